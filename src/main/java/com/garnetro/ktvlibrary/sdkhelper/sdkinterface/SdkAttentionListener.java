/*
 * Single callback telling the library whether a follow or unfollow request succeeded.
 */
package com.garnetro.ktvlibrary.sdkhelper.sdkinterface;

public interface SdkAttentionListener {
    void onAttentionOk(boolean isSuccess);
}
