/*
 * Shared fluent setters for the request builders. T is the concrete builder, so chained calls keep
 * its type, e.g. get().url(u).addParams(k, v).
 */
package com.garnetro.library.okhttp.builder;

import com.garnetro.library.okhttp.request.RequestCall;

import java.util.Map;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T headers(Map<String, String> headers) {
        // The headers map is stored as given, not copied.
        this.headers = headers;
        return (T) this;
    }

    public abstract RequestCall build();
}
