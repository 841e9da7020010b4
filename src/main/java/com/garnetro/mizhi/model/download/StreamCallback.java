/*
 * Returns the response body's byte stream unread as the parsed result; nothing here closes it, so
 * the receiver must read and close it.
 */
package com.garnetro.mizhi.model.download;

import com.garnetro.library.okhttp.basecallback.BaseCallback;

import java.io.InputStream;

import okhttp3.Response;

public abstract class StreamCallback extends BaseCallback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseStream(response);
    }

    public InputStream parseStream(Response response) throws Exception {
        InputStream inputStream = response.body().byteStream();
        return inputStream;

    }

}
