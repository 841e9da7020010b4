package com.garnetro.library.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.garnetro.library.okhttp.basecallback.BaseCallback;
import com.garnetro.library.okhttp.builder.GetBuilder;
import com.garnetro.library.okhttp.builder.PostFormBuilder;
import com.garnetro.library.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * One OkHttpClient for the whole app. Requests are built with get() / post(), run on OkHttp's
 * threads, and their results reach the callback on the main thread through getDelivery().
 */
public class OkHttpManager {
    private static volatile OkHttpManager mInstance;
    private volatile OkHttpClient mOkHttpClient;
    private final Handler mDelivery;

    public OkHttpManager(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient == null ? new OkHttpClient() : okHttpClient;
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static OkHttpManager getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpManager.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpManager(null);
                }
            }
        }
        return mInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * The timeouts apply to every request started afterwards. The new client shares the old one's
     * connection pool and dispatcher, so cancelTag still reaches requests already running.
     */
    public void setConnectTimeout(long timeout, TimeUnit unit) {
        mOkHttpClient = mOkHttpClient.newBuilder().connectTimeout(timeout, unit).build();
    }

    public void setReadTimeout(long timeout, TimeUnit unit) {
        mOkHttpClient = mOkHttpClient.newBuilder().readTimeout(timeout, unit).build();
    }

    public void setWriteTimeout(long timeout, TimeUnit unit) {
        mOkHttpClient = mOkHttpClient.newBuilder().writeTimeout(timeout, unit).build();
    }

    /** A Handler on the main thread. */
    public Handler getDelivery() {
        return mDelivery;
    }

    /**
     * The body is parsed by the callback on the calling OkHttp thread; onResponse and onError
     * run on the main thread. A response code outside 200..299 is an error.
     */
    public void execute(RequestCall requestCall, final BaseCallback callback) {
        final Call call;
        try {
            call = requestCall.buildCall();
        } catch (RuntimeException e) {
            sendFailResult(null, e, callback);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResult(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object o = null;
                try {
                    if (!response.isSuccessful()) {
                        sendFailResult(call, new IOException("request failed, response code is: " + response.code()), callback);
                        return;
                    }
                    o = callback == null ? null : callback.parseNetworkResponse(response);
                    sendSuccessResult(o, callback);
                } catch (Exception e) {
                    sendFailResult(call, e, callback);
                } finally {
                    // A body handed back as its stream (StreamCallback) is the callback's to close.
                    if (response.body() != null && !(o instanceof java.io.InputStream)) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void sendFailResult(final Call call, final Exception e, final BaseCallback callback) {
        if (callback == null) return;
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
            }
        });
    }

    private void sendSuccessResult(final Object object, final BaseCallback callback) {
        if (callback == null) return;
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object);
            }
        });
    }

    /** Cancels every queued or running request whose tag equals the given one. */
    public void cancelTag(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
