package com.garnetro.mizhi.view.common.callback;

/**
 * Told that a list request failed.
 */
public interface LoadView {

    void onLoadFailed();
}
