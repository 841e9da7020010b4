package com.garnetro.mizhi.dub.base;

/**
 * Common side of every dubbing view: it is handed the presenter that drives it.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
