package com.garnetro.library.okhttp.basecallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * parseNetworkResponse runs on the network thread and turns a successful response into the
 * object that onResponse gets on the main thread; any failure reaches onError there.
 */
public abstract class BaseCallback {
    public abstract Object parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(Object response);
}
