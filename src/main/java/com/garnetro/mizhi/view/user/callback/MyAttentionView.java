/*
 * Callbacks for a paged attention list: show a page with its number, show an error, hide loading.
 */
package com.garnetro.mizhi.view.user.callback;

import com.garnetro.mizhi.model.javabean.MyAttentionBean;

public interface MyAttentionView
{
    /**
     * 展示列表数据
     */
    void showList(MyAttentionBean bean, int currentPage);

    /**
     * 显示错误
     */
    void showError(String msg);

    /**
     * 隐藏正在加载的布局
     */
    void hideLoading();
}
