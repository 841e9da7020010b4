/*
 * Callbacks a comment-message screen receives: a page of results with its number, error and
 * success messages, loading end and an empty result.
 */
package com.garnetro.mizhi.view.user.callback;

import com.garnetro.mizhi.model.javabean.CommenMessageBean;

public interface CommentMessageView
{
    void showList(CommenMessageBean commenMessageBean , int currentPage);

    void showError(String msg);

    void showSuccess(String msg);

    void hideLoading();

    /**
     * 刷新时没有数据了
     */
    void showEmpty();
}
