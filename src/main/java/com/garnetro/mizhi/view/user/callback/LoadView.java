/*
 * Callbacks for a post failure, loading end, an error message and an empty state.
 */
package com.garnetro.mizhi.view.user.callback;

public interface LoadView
{
    void onPostFailed();

    void hideLoading();

    void showError(String msg);

    /**
     * 显示空
     */
    void showEmpty();

}
