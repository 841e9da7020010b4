/*
 * Declares a single callback, onResult, that receives two Strings.
 */
package com.garnetro.mizhi.cache;

public interface ClickContract {
    void onResult(String select, String url);
}
