package com.garnetro.mizhi.presenter.user;

/**
 * Registers an account: the phone number is the account name.
 */
public interface RegisterContract {
    void register(String phone, String password);
}
