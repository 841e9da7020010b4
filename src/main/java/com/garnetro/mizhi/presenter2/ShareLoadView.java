package com.garnetro.mizhi.presenter2;

/**
 * The calls that the screens make on LogoutPresenter, typed by this name.
 */
public interface ShareLoadView {
    void logout();
    void cancelRequests();
}
