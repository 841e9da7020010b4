/*
 * Hooks the host app implements for room activity: channel join and leave, plus share,
 * choose-song, follow-state and follow actions, the last two replying through listeners passed in.
 */
package com.garnetro.ktvlibrary.sdkhelper.sdkinterface;

import android.app.Activity;

public interface RoomEventListener {
    void onJoinChannel(String rid);
    void onLeaveChannel(String rid);
    boolean onClickShare(String title, String content, String rid, Activity activity);
    boolean onClickChooseSong(String rid);
    boolean onGetAttentionState(String rid,GetAttentionStateListener getAttentionStateListener);
    boolean onClickAttention(String rid,boolean isAttention,SdkAttentionListener sdkAttentionListener);
}
