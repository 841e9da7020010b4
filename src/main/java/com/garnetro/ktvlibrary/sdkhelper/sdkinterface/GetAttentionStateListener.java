/*
 * Single callback that receives a room id, handed to RoomEventListener.onGetAttentionState.
 */
package com.garnetro.ktvlibrary.sdkhelper.sdkinterface;

public interface GetAttentionStateListener {
    void onGetAttentionState(String rid);
}
