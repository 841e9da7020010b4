package com.garnetro.mizhi.dub.base;

/**
 * Common side of every dubbing presenter: the view releases it when it goes away.
 */
public interface BasePresenter {
    void onRelease();
}
