package com.garnetro.mizhi.presenter.contract;

/**
 * Searches materials for the material tab of the search screen, one page at a time.
 */
public interface SearchFodderPresenter {

    void search(String keyword, int page, String size);

    void destroy();
}
