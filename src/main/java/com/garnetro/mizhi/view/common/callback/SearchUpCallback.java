package com.garnetro.mizhi.view.common.callback;

import com.garnetro.mizhi.model.javabean.SearchUpBean;

/**
 * Told one page of the user search, or that the search gave nothing.
 */
public interface SearchUpCallback {

    void onSearchStart();

    void onSearchUpLoaded(SearchUpBean bean, int page);
}
