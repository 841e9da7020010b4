/*
 * Callback for an asynchronous data task, reporting its start, a string result, a socket result,
 * progress counts and failure.
 */
package com.garnetro.mizhi.model;

import com.garnetro.mizhi.model.remote.SocketModel;

public interface DataCallback {
    void onStart();

    void onSuccess(String data);

    void onResult(String type, SocketModel.SocketListener listener);

    void onProgress(String process, String total);

    void onFailure(String msg);

}
