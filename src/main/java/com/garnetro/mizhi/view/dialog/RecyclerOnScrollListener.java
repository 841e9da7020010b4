/*
 * Calls onLoadMore from the scroll events of a RecyclerView with a LinearLayoutManager once the
 * list nears its end, guarded by a loading flag. Subclasses implement onLoadMore. Callers set the
 * flag with startLoading or an alias while a page loads, and clear it with stopLoading or an alias
 * when done. While the flag is set, the end-of-list check does not fire again.
 */
package com.garnetro.mizhi.view.dialog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * description：recyclerview 抽象类，用来加载更多
 */

public abstract class RecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = RecyclerOnScrollListener.class.getSimpleName();

    private LinearLayoutManager layoutManager;

    private boolean loading = false;
    /**
     * How many items beyond the visible range still count as near the end.
     */
    private int visibleThreshold = 3;

    public RecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void startLoading() {
        loading = true;
    }

    // The names the list screens use for startLoading.
    public void onLoadStarted() {
        startLoading();
    }

    public void setLoading() {
        startLoading();
    }

    public void startLoadMore() {
        startLoading();
    }

    public void showLoadMore() {
        startLoading();
    }

    public void stopLoading() {
        loading = false;
    }

    // The names the list screens use for stopLoading.
    public void finishLoading() {
        stopLoading();
    }

    public void hideLoading() {
        stopLoading();
    }

    public void hideLoadMore() {
        stopLoading();
    }

    public void onLoadFinished() {
        stopLoading();
    }

    public void reset() {
        stopLoading();
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (layoutManager == null) {
            throw new RuntimeException("LinearLayoutManager must not be null in RecyclerOnScrollListener");
        }
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // Fires when the off-screen item count is at most first visible + 1 + threshold. Example:
        // 20 items, 8 children, first visible 8 gives 12 <= 12, so it fires; first visible 7 gives
        // 12 <= 11, so it doesn't. dy is not checked, so upward scrolls fire too.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + 1) + visibleThreshold) {
            // 滚动到底后触发
            onLoadMore();
        }
    }

    /**
     * Called on every qualifying scroll event until loading is set, so an implementation should
     * call startLoading first.
     */
    public abstract void onLoadMore();

    // The visible range of the list, for rebinding it once scrolling settles.
    protected int getFirstVisibleItem() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    protected int getFirstVisiblePosition() {
        return getFirstVisibleItem();
    }

    protected int getVisibleItemCount() {
        // Counts both ends of the range: first 4 and last 9 give 6.
        return layoutManager.findLastVisibleItemPosition() - getFirstVisibleItem() + 1;
    }

}
