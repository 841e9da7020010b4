package com.garnetro.mizhi.cache;

/**
 * onRefresh and transpond share one contract, and messageType is an int here.
 */
public interface TranspondContract {
    void onRefresh();

    void transpond(String message, int messageType, String msgId, boolean b);
}
