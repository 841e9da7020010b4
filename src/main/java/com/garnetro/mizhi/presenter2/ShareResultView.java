package com.garnetro.mizhi.presenter2;

/**
 * The calls that the screens make on AttentionPresenter, typed by this name.
 */
public interface ShareResultView {
    void loadAttentions(int page, String uid);
    void cancelRequests();
}
