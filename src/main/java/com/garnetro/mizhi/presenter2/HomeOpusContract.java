/*
 * Declares the liked-opus list contract: the presenter loads a user's likes by page, cancels a
 * like by opus id and cancels pending requests, and the view gets page data, failures and
 * like-cancel outcomes.
 */
package com.garnetro.mizhi.presenter2;

import com.garnetro.mizhi.model.javabean.HomeOpusBean;

/**
 * Liked-opus list contract. 203 (ticket expired) reaches onLoginExpired.
 */
public interface HomeOpusContract {
    interface HomeOpusView {
        void showOpusList(HomeOpusBean data, int page);

        void loadFailed();

        void onLoginExpired(String message);

        void onCancelLikeSuccess(String message);

        void onCancelLikeFailed(String flag, String message);
    }

    interface HomeOpusPresenter {

        void loadLikes(String uid, int page);

        void cancelLike(String opusId);

        void cancelRequests();
    }
}
