package com.garnetro.mizhi.presenter2;

/**
 * The calls that the screens make on UserInfoPresenter2, typed by this name.
 */
public interface MixToggleView {
    void loadUserInfo();
    void cancelUserInfo();
}
