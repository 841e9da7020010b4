package com.garnetro.mizhi.view.common.callback;

import com.garnetro.mizhi.model.javabean.SearchMaterialBean;

/**
 * Told of a loaded page of searched materials, or of a failed request.
 */
public interface OnMaterialDataListener {

    void onDataLoaded(SearchMaterialBean data, int flag);

    void onDataError();
}
