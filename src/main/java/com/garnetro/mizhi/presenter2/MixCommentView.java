package com.garnetro.mizhi.presenter2;

/**
 * The calls that the screens make on UserHomepagePresenter, typed by this name.
 */
public interface MixCommentView {
    void loadHomepage(String uid);
    void cancel();
    void showBlacklistDialog(String uid);
    void checkBlacklistStatus(String uid);
}
