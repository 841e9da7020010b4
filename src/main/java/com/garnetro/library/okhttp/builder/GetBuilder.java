/*
 * Builds GET requests. The params go into a LinkedHashMap, so they reach the query string in
 * insertion order. build passes the url, tag, params and headers to an OtherRequest, with no body
 * and no content.
 */
package com.garnetro.library.okhttp.builder;

import com.garnetro.library.okhttp.request.OtherRequest;
import com.garnetro.library.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/** A GET request; the params go into the query string. */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {
    @Override
    public RequestCall build() {
        return new OtherRequest(null, null, "GET", url, tag, params, headers).build();
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        // Copies the map, so later changes to the caller's map do not reach the request; null
        // clears all params.
        this.params = params == null ? null : new LinkedHashMap<>(params);
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        // A repeated key replaces its earlier value instead of adding a second query parameter.
        params.put(key, val);
        return this;
    }

    public GetBuilder addParams(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                addParams(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }
}
