/*
 * Callbacks for starting a live room: the new room id, or an error.
 */
package com.garnetro.ktvlibrary.sdkhelper.sdkinterface;

public interface CreateLiveRoomListener {
    void onCreateLiveRoomSuccess(String rid);
    void onCreateLiveRoomFail(String errorMsg);
}
