package com.garnetro.mizhi.view.common.callback;

import com.garnetro.mizhi.model.javabean.SearchWorksBean;

/**
 * Told one page of the works search, or that the search gave nothing.
 */
public interface SearchWorksCallback {

    void onSearchWorksStart();

    void onSearchWorksLoaded(SearchWorksBean bean, int page);
}
