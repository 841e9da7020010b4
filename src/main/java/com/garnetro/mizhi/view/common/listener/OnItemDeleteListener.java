package com.garnetro.mizhi.view.common.listener;

/**
 * A long press on a row asks to delete the item at position.
 */
public interface OnItemDeleteListener {

    void confirmDelete(int position);
}
