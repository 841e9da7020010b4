/*
 * Builds a request for any HTTP method given as a string. buildRequestBody picks the body. When
 * there is no body, buildRequest moves the params into the query string, then sets the method.
 */
package com.garnetro.library.okhttp.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request of any method. GET and HEAD put the params in the query string; the other methods
 * send the given body, else the content as text, else the params as a form.
 */
public class OtherRequest extends OkHttpRequest {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    private final RequestBody requestBody;
    private final String method;
    private final String content;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        super(url, tag, params, headers);
        this.requestBody = requestBody;
        this.method = method;
        this.content = content;
    }

    @Override
    protected RequestBody buildRequestBody() {
        // OkHttp rejects a body for GET or HEAD; this null is also what moves the params into the
        // URL in buildRequest.
        if ("GET".equals(method) || "HEAD".equals(method)) {
            return null;
        }
        if (requestBody != null) {
            return requestBody;
        }
        if (content != null) {
            return RequestBody.create(MEDIA_TYPE_PLAIN, content);
        }
        // Fallback form body, where a null value is sent as an empty string: {a=1, b=null} gives
        // a=1&b=.
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.build();
    }

    @Override
    protected Request buildRequest(Request.Builder builder, RequestBody requestBody) {
        if (requestBody == null && params != null) {
            // HttpUrl.get throws IllegalArgumentException on a malformed url, which execute
            // reports through onError.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Each pair is encoded and appended after any query the url already has, e.g.
                // "?x=1" with {a=b} gives "?x=1&a=b".
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.url(urlBuilder.build());
        }
        return builder.method(method, requestBody).build();
    }
}
