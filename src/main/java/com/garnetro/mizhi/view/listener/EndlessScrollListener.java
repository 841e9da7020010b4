package com.garnetro.mizhi.view.listener;

import android.support.v7.widget.LinearLayoutManager;

import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;

/**
 * Load-more listener of the list screens: RecyclerOnScrollListener under the name they use.
 */
public abstract class EndlessScrollListener extends RecyclerOnScrollListener {

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        super(layoutManager);
    }

    public void showLoading() {
        startLoading();
    }
}
