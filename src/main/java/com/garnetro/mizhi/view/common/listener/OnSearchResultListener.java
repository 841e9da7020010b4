package com.garnetro.mizhi.view.common.listener;

import com.garnetro.mizhi.model.javabean.SearchWorksBean;

/**
 * Told of a loaded page of searched works.
 */
public interface OnSearchResultListener {

    void onSearchResult(SearchWorksBean result, int page);
}
