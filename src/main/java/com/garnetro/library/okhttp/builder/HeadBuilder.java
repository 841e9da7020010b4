/*
 * Builds a HEAD request from the GetBuilder's url, tag, params and headers through OtherRequest.
 */
package com.garnetro.library.okhttp.builder;

import com.garnetro.library.okhttp.request.OtherRequest;
import com.garnetro.library.okhttp.request.RequestCall;

public class HeadBuilder extends GetBuilder
{
    @Override
    public RequestCall build()
    {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers).build();
    }
}
