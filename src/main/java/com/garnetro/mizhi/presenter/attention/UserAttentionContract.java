package com.garnetro.mizhi.presenter.attention;

/**
 * Loads a page of the users I follow.
 */
public interface UserAttentionContract {

    void loadUserAttention(int pageIndex, String size);
}
