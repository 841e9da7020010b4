/*
 * Lets builders take parameters as a map or one pair.
 */
package com.garnetro.library.okhttp.builder;

import java.util.Map;

public interface HasParamsable
{
    OkHttpRequestBuilder params(Map<String, String> params);
    OkHttpRequestBuilder addParams(String key, String val);
}
