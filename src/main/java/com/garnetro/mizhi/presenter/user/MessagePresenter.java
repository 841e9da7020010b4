package com.garnetro.mizhi.presenter.user;

/**
 * Loads the unread message counts.
 */
public interface MessagePresenter {
    void onMessageRead();
}
