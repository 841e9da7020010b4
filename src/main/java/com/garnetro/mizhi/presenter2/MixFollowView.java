package com.garnetro.mizhi.presenter2;

/**
 * The calls that the screens make on UserOpusPresenter, typed by this name.
 */
public interface MixFollowView {
    void loadOpus(String uid, int page, String psize);
    void cancel();
}
