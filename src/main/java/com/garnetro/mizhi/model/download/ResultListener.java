/*
 * Single-method listener that receives one result string.
 */
package com.garnetro.mizhi.model.download;

public interface ResultListener {

    void onResult(String result);
}
