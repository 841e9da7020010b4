/*
 * Callbacks for a paged user fans list: show a page with its number, an error, hide loading.
 */
package com.garnetro.mizhi.view.user.callback;

import com.garnetro.mizhi.model.javabean.UserFansBean;

public interface UserFansView
{
    /**
     * 数据
     */
    void showList(UserFansBean bean , int currentPage);

    /**
     * 显示错误
     */
    void showError(String msg);

    void hideLoading();
}
