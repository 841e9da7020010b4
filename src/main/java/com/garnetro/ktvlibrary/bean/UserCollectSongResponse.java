package com.garnetro.ktvlibrary.bean;

import com.garnetro.ktvlibrary.retrofit.response.base.BaseOKResponse;

/**
 * Answer of ApiRetrofit.getUserCollectSong: nothing reads more than its content.
 */
public class UserCollectSongResponse extends BaseOKResponse {
}
