package com.garnetro.mizhi.cache;

/**
 * Loads the hot search keywords (HotSearchPresenter).
 */
public interface LoginContract {
    void loadHotKeywords();
}
