package com.garnetro.mizhi.presenter2;

/**
 * Shows or hides a loading indicator.
 */
public interface ShareLoadView {
    void showLoading();
    void hideLoading();
}
