package com.garnetro.mizhi.view.common.listener;

/**
 * A long press on a row asks to delete the item at position. A list whose rows are not the
 * user's own (another user's forwards) keeps the default: the long press does nothing.
 */
public interface OnItemDeleteListener {

    default void confirmDelete(int position) {
    }
}
