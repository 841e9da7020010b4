/*
 * Generic single callback; CooperateView binds T to CooperatePresenter, so its onResult receives
 * the presenter.
 */
package com.garnetro.mizhi.cache;

public interface ViewBinder<T> {
    void onResult(T data);
}
