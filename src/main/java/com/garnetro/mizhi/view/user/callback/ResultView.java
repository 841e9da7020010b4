/*
 * Callbacks for an operation that reports a result with a message, shows and hides loading, and
 * signals completion.
 */
package com.garnetro.mizhi.view.user.callback;

public interface ResultView
{
    /**
     * 显示结果
     */
    void showResult(String result , String message);

    /**
     * 隐藏正在加载的布局
     */
    void hideLoading();

    /**
     * 显示正在加载的布局
     */
    void showLoading();

    /**
     * 完成后的操作
     */
    void onComplete();
}
