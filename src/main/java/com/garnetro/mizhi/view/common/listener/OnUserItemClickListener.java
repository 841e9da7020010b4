package com.garnetro.mizhi.view.common.listener;

import com.garnetro.mizhi.view.common.callback.PositionCallback;

/**
 * Told which list item was tapped; adapters that report a PositionCallback hand it on here.
 */
public interface OnUserItemClickListener extends PositionCallback {

    void onItemClick(int position);

    @Override
    default void onPositionSelected(int position) {
        onItemClick(position);
    }
}
