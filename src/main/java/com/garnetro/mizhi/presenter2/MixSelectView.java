package com.garnetro.mizhi.presenter2;

/**
 * The calls that the screens make on UserAttentionPresenter, typed by this name.
 */
public interface MixSelectView {
    void loadAttention(int page, String psize, String uid);
    void cancel();
}
