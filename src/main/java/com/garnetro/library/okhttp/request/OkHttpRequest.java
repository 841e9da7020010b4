/*
 * Holds the url, tag, params and headers common to every request type. generateRequest turns them
 * into an OkHttp Request: it sets the url and tag, adds the headers, then asks the subclass first
 * for a body and then for the method.
 */
package com.garnetro.library.okhttp.request;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The parts of a request that every builder collects; subclasses give the method and body. */
public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(Request.Builder builder, RequestBody requestBody);

    public RequestCall build() {
        return new RequestCall(this);
    }

    /** Throws IllegalArgumentException when the url is missing or malformed. */
    public Request generateRequest() {
        // A null url fails here with IllegalArgumentException; OkHttpManager.execute catches it as
        // a RuntimeException and reports it through onError.
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Each map entry becomes one header line.
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        builder.headers(headerBuilder.build());
        // The body is built first and passed in, so buildRequest can choose the method or URL from
        // whether a body exists.
        return buildRequest(builder, buildRequestBody());
    }
}
