/*
 * Declares one nested listener whose single callback receives its content as a String.
 */
package com.garnetro.mizhi.cache;

public interface ContentContract {
    interface ContentListener {
        void onContentLoaded(String content);
    }
}
