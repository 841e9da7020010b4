package com.garnetro.ktvlibrary.bean;

import com.garnetro.ktvlibrary.retrofit.response.base.BaseOKResponse;

/**
 * Answer of ApiRetrofit.getRoundToken: nothing reads more than its content.
 */
public class RoundTokenResponse extends BaseOKResponse {
}
