package com.garnetro.mizhi.view.common.callback;

import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;

/**
 * Told one page of the material search, or that the search gave nothing.
 */
public interface PublishMaterialCallback {

    void onMaterialStart();

    void onMaterialLoaded(PublishMaterialListBean bean, int page);
}
