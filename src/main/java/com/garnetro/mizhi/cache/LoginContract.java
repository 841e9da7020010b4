package com.garnetro.mizhi.cache;

/**
 * This contract has a single call, and login takes no arguments.
 */
public interface LoginContract {
    void login();
}
