package com.garnetro.mizhi.view.common.listener;

/**
 * Asked for the next page when the list reaches its end.
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
