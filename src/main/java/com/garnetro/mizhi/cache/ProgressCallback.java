/*
 * Reports progress as a String plus an int percent, and errors as a String plus an int code.
 */
package com.garnetro.mizhi.cache;

public interface ProgressCallback {
    void onProgress(String bytes, int percent);
    void onError(String error, int code);
}
