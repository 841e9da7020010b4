package com.garnetro.mizhi.view.common.listener;

/**
 * Told that the follow button of the row at position was tapped.
 */
public interface OnUserAttentionListener {

    void onUserAttentionClick(int position);
}
