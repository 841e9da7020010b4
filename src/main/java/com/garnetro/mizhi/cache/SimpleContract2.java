/*
 * Flat interface with a no-argument onStart and an onResult taking three Strings.
 */
package com.garnetro.mizhi.cache;

public interface SimpleContract2 {
    void onStart();

    void onResult(String category, String url, String action);
}
