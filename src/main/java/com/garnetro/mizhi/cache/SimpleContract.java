/*
 * Flat interface of three void methods, of which loadRoom and onResult each take one String.
 */
package com.garnetro.mizhi.cache;

public interface SimpleContract {
    void onStart();
    void loadRoom(String roomId);
    void onResult(String result);
}
