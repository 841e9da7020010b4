package com.garnetro.mizhi.presenter.message;

import com.garnetro.mizhi.model.javabean.NewMessageBean;

/**
 * The unread counts of the logged-in user.
 */
public interface UnreadContract {

    interface UnreadView {
        void onNewMessage(NewMessageBean message);
    }

    interface UnreadPresenter {
        void loadNewMessage();
    }
}
