package com.garnetro.mizhi.presenter.contract;

/**
 * Searches users for the user tab of the search screen, one page at a time.
 */
public interface SearchUpPresenter {

    void search(String keyword, int page, String size, String uid);

    void destroy();
}
