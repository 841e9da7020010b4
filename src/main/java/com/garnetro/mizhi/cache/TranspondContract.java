/*
 * A user search by keyword, page, click id and showAll flag, with cancelRequests.
 */
package com.garnetro.mizhi.cache;

/**
 * Searches users (SearchUserPresenter).
 */
public interface TranspondContract {
    void cancelRequests();

    void searchUsers(String keyword, int page, String clickId, boolean showAll);
}
