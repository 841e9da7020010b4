package com.garnetro.mizhi.view.common.callback;

/**
 * Told which list position the user picked.
 */
public interface PositionCallback {

    void onPositionSelected(int position);
}
