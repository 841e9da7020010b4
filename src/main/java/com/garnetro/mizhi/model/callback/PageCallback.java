package com.garnetro.mizhi.model.callback;

/**
 * A paged list's failure: the message to show.
 */
public interface PageCallback {
    void onLoadError(String message);
}
