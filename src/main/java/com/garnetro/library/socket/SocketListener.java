/*
 * Receives results and failures from the connector, reader and writer threads; either argument may
 * be null.
 */
package com.garnetro.library.socket;

/**
 * 公共接口
 */
public interface SocketListener {
    void onResult(Request2 request2, ResponseReader reader);
    void onFailure(Request2 request2, ResponseReader reader);
}
