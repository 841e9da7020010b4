/*
 * Callbacks for a screen that shows a page of published material or an empty state.
 */
package com.garnetro.mizhi.view.user.callback;

import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;

public interface PublishMaterialView
{
    /**
     * 显示空数据
     */
    void showEmpty();

    void showList(PublishMaterialListBean bean , int page);

}
