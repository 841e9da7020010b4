/*
 * Lists the channels through which the SDK is reached; it has a single constant.
 */
package com.garnetro.ktvlibrary.sdkhelper;

//接入渠道
public enum  AccessChannel {
    CHANNEL_TINGJIAN
}
