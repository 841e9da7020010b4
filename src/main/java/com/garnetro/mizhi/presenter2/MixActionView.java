package com.garnetro.mizhi.presenter2;

/**
 * Reports the outcome of an action on an item by id.
 */
public interface MixActionView {
    void showActionResult(String id, int action, String message);
    void onActionStart();

}
