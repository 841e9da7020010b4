package com.garnetro.ktvlibrary.retrofit.base;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the OkHttp client that ApiRetrofit builds its Retrofit on.
 */
public class BaseApiRetrofit {

    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    public OkHttpClient getClient() {
        return mClient;
    }
}
