package com.garnetro.mizhi.view.common.listener;

/**
 * Told which list item was tapped.
 */
public interface ItemClickListener {

    void onItemClick(int position);
}
