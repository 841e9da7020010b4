package com.garnetro.mizhi.view.common.callback;

import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;

/**
 * The material search results page: a loaded page of materials, or a failed request.
 */
public interface SearchFodderView {

    void onMaterialListLoaded(PublishMaterialListBean originalMaterialListInfo, int page);

    void onLoadFailed();
}
