/*
 * Single-method interface that CooperatePresenter, LiveChatPresenter and LivePresenter extend to
 * gain onRelease.
 */
package com.garnetro.mizhi.cache;

public interface ReleasableView {
    void onRelease();
}
