/*
 * A works search by keyword, page number and click id, plus destroy.
 */
package com.garnetro.mizhi.cache;

/**
 * Searches works (SearchWorksPresenter).
 */
public interface MessageContract2 {
    void destroy();

    void requestSearchWorks(String keyword, int page, String clickId);
}
