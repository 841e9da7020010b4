package com.garnetro.mizhi.view.listener;

import android.support.v7.widget.LinearLayoutManager;

import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;

/**
 * Load-more listener of the list screens: RecyclerOnScrollListener under the name they use.
 */
public abstract class LoadMoreScrollListener extends RecyclerOnScrollListener {

    public LoadMoreScrollListener(LinearLayoutManager layoutManager) {
        super(layoutManager);
    }
}
