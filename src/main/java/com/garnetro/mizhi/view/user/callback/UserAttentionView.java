/*
 * Callbacks for a paged user attention list: show a page with its number, an error, hide loading.
 */
package com.garnetro.mizhi.view.user.callback;

import com.garnetro.mizhi.model.javabean.UserAttentionBean;

public interface UserAttentionView
{
    /**
     * 数据接口
     */
    void showList(UserAttentionBean bean , int currentPage);

    /**
     * 显示错误
     */
    void showError(String msg);

    /**
     * 等待布局隐藏
     */
    void hideLoading();
}
