package com.garnetro.mizhi.view.common.listener;

/**
 * Told that the row at position was tapped.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
