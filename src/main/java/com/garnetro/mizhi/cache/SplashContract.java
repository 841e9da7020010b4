package com.garnetro.mizhi.cache;

/**
 * Note that imgUrl is declared as an int, not a String.
 */
public interface SplashContract {
    void loadScreen();

    void onScreenResult(String worksId, int imgUrl, String title);
}
