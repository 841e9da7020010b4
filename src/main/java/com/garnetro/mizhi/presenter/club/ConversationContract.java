/*
 * The view receives the club's details, the outcome of following and errors; the presenter loads
 * details, sets the follow state and is released by destroy.
 */
package com.garnetro.mizhi.presenter.club;

import com.garnetro.mizhi.model.javabean.ClubInfoBean;

/**
 * A club's page: its details and following it.
 */
public interface ConversationContract {

    interface ConversationView {
        void showClubInfo(ClubInfoBean clubInfo);

        void onFinishWithMessage(String msg);

        void onFollowResult(String res, boolean isFollowed);

        void onMessageResult(String eventId, String name);

        void onError(String msg);
    }

    interface ConversationPresenter {
        void loadClubInfo(String clubId);

        void setFollow(String clubId, boolean follow);

        void destroy();
    }
}
