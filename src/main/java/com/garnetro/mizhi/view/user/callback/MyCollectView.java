/*
 * Callbacks for a paged collect list plus four kinds of string message: error, success, warning
 * and plain message.
 */
package com.garnetro.mizhi.view.user.callback;

import com.garnetro.mizhi.model.javabean.MyCollectBean;

public interface MyCollectView
{
    void showList(MyCollectBean bean , int currentPage);

    /**
     * 显示错误
     */
    void showError(String message);

    /**
     * 显示成功
     */
    void showSuccess(String msg);

    void showWarning(String msg);

    void showMessage(String msg);
}
