package com.garnetro.mizhi.view.common.callback;

import com.garnetro.mizhi.model.javabean.SearchUpBean;

/**
 * Told of a loaded page of searched users, or of a failed request.
 */
public interface OnUpDataListener {

    void onDataLoaded(SearchUpBean data, int flag);

    void onDataError();
}
