/*
 * Callbacks for a paged system-message list: show a page, error, success and hide loading.
 */
package com.garnetro.mizhi.view.user.callback;

import com.garnetro.mizhi.model.javabean.SystemMessageBean;

public interface SystemMessageView
{
    void showList(SystemMessageBean bean , int currentPage);

    void showError(String msg);

    void showSuccess(String msg);

    void hideLoading();
}
