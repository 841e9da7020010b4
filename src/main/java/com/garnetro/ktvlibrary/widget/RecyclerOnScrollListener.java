/*
 * Scroll listener for a list laid out by a LinearLayoutManager that calls onLoadMore as the user
 * nears the end. A loading flag blocks repeat calls while a page loads. Callers set the flag with
 * loadingStart and clear it with loadingComplete; if it is never set, onLoadMore fires on every
 * scroll event near the end.
 */
package com.garnetro.ktvlibrary.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * description：RecyclerView加载更多滑动监听
 */

public abstract class RecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    /**
     * 是否正在加载
     */
    private boolean loading = false;
    /**
     * 距离底部还有几个item时，开始加载新的数据
     */
    private int count_preload = 3;
    private LinearLayoutManager mLinearLayoutManager;
    public static String TAG = RecyclerOnScrollListener.class.getSimpleName();

    public RecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        mLinearLayoutManager = linearLayoutManager;
    }

    /**
     * 预加载数量
     */
    public void setPreLoadCount(int count) {
        // Zero or negative counts are ignored, and the previous value stays (3 by default).
        if (count > 0) {
            count_preload = count;
        }
    }

    public void loadingStart() {
        this.loading = true;
    }

    public void loadingComplete() {
        this.loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (null == mLinearLayoutManager) {
            throw new RuntimeException("LinearLayoutManager must not be null in RecyclerOnScrollListener");
        }
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        // E.g. total 20, 5 children visible, first visible at 11, preload 3: 20 - 5 = 15 and 11 +
        // 1 + 3 = 15, so onLoadMore runs; with the first visible at 10 it would not.
        if (!loading
                && totalItemCount - visibleItemCount <= firstVisibleItem + 1 + count_preload) {
            // 滑动到底,执行加载
            onLoadMore();
        }
    }

    public abstract void onLoadMore();

    protected int getFirstVisibleItem() {
        return mLinearLayoutManager.findFirstVisibleItemPosition();
    }

    protected int getLastVisibleItem() {
        return mLinearLayoutManager.findLastVisibleItemPosition();
    }

    protected int getNotifyItemCount() {
        // Counts the visible positions inclusively; first 4 and last 9 give 6.
        return getLastVisibleItem() - getFirstVisibleItem() + 1;
    }

}
