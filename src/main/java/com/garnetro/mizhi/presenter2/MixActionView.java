package com.garnetro.mizhi.presenter2;

/**
 * The calls that the screens make on MyPraisePresenter, typed by this name.
 */
public interface MixActionView {
    void loadMyPraise(String mizhiId, int page, String pageSize);
    void cancelRequests();
}
