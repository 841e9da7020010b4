package com.garnetro.library.okhttp.basecallback;

import okhttp3.Response;

/** Hands the response body to onResponse as a String. */
public abstract class StringCallback extends BaseCallback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }
}
