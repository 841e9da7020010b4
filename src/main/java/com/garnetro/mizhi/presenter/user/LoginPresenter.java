package com.garnetro.mizhi.presenter.user;

/**
 * Account and password login.
 */
public interface LoginPresenter {
    void login(String account, String password);

    void destroy();
}
