package com.garnetro.mizhi.model.callback;

/**
 * A request's failure: the message to show.
 */
public interface BaseCallback {
    void showError(String error);
}
