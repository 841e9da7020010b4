package com.garnetro.mizhi.view.user.views;

/**
 * Result of the account and password login.
 */
public interface LoginView {
    void onLoginFailed();

    void onLoginSuccess(String message);
}
