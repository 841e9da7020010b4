package com.garnetro.mizhi.view.common.listener;

/**
 * Told which list item was tapped or long-pressed.
 */
public interface ItemClickListener {

    void onItemClick(int position);

    default void onItemLongClick(int position) {
    }
}
