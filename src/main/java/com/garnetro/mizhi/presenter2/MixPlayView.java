package com.garnetro.mizhi.presenter2;

/**
 * The calls that the screens make on UserFansPresenter, typed by this name.
 */
public interface MixPlayView {
    void loadFans(int page, String psize, String uid);
    void cancel();
}
