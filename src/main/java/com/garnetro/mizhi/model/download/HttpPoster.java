/*
 * Shortcut for POST requests: each call adds the user-agent headers and common parameters from
 * RequestParams, then the caller's params and tag, and runs the request with the given callback.
 */
package com.garnetro.mizhi.model.download;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.library.okhttp.basecallback.BaseCallback;
import com.garnetro.mizhi.model.constant.RequestParams;

import java.util.Map;

/**
 * 网络请求类
 */
public class HttpPoster {

    public static void post(String tag,String url, Map<String, String> params, BaseCallback callback) {
        OkHttpManager.post().headers(RequestParams.userAgentParams()).params(RequestParams.commonParams()).url(url).addParams(params).tag(tag).build().execute(callback);
    }

    /**
     * Same request with null passed as the extra parameters.
     */
    public static void post(String tag,String url, BaseCallback callback) {
        post(tag,url, null, callback);
    }
}
