/*
 * Callbacks for a paged opus list: show a page with its number, error, success, hide loading and
 * an empty state.
 */
package com.garnetro.mizhi.view.user.callback;

import com.garnetro.mizhi.model.javabean.HomeOpusBean;

public interface OpusActionView
{
    /**
     * 数据展示
     */
    void showList(HomeOpusBean bean ,  int currentPage);

    /**
     * 显示错误
     */
    void showError(String msg);

    /**
     * 显示成功
     */
    void showSuccess(String msg);

    /**
     * 隐藏加载
     */
    void hideLoading();

    /**
     * 显示为空
     */
    void showEmpty();
}
