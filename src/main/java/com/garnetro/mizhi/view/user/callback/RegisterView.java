package com.garnetro.mizhi.view.user.callback;

/**
 * Progress and result of registering with a phone number and password.
 */
public interface RegisterView {
    void showLoading();

    void hideLoading();

    void onRegisterSuccess();

    void onNetworkError();
}
