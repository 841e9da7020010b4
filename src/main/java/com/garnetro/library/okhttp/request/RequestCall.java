/*
 * Wraps one OkHttpRequest so it can become an OkHttp Call on the client held by OkHttpManager, or
 * be handed with a callback to OkHttpManager to run.
 */
package com.garnetro.library.okhttp.request;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.library.okhttp.basecallback.BaseCallback;

import okhttp3.Call;

/** A built request, ready to run through OkHttpManager. */
public class RequestCall {
    private final OkHttpRequest okHttpRequest;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public Call buildCall() {
        return OkHttpManager.getInstance().getOkHttpClient().newCall(okHttpRequest.generateRequest());
    }

    public void execute(BaseCallback callback) {
        OkHttpManager.getInstance().execute(this, callback);
    }
}
