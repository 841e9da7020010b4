package com.garnetro.mizhi.view.ktv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.GetAttentionStateListener;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.RoomEventListener;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.SdkAttentionListener;
import com.garnetro.mizhi.view.ktv.activity.SelectSongMaterialActivity;

import io.rong.imlib.RongIMClient;

/**
 * The app's side of a KTV room: the room's chat room is joined with its channel (its messages reach
 * the room through MyReceiveMessageListener); choosing a song opens the app's own song-material
 * picker for the room; sharing and following (the user card's follow state too) stay with the KTV library.
 */
public class KtvRoomEventListener implements RoomEventListener {
    private final Context context;

    public KtvRoomEventListener(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onJoinChannel(String rid) {
        RongIMClient.getInstance().joinChatRoom(rid, -1, null);
    }

    @Override
    public void onLeaveChannel(String rid) {
        RongIMClient.getInstance().quitChatRoom(rid, null);
    }

    @Override
    public boolean onClickShare(String title, String content, String rid, Activity activity) {
        return false;
    }

    @Override
    public boolean onClickChooseSong(String rid) {
        Intent intent = new Intent(context, SelectSongMaterialActivity.class);
        intent.putExtra("rid", rid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean onGetAttentionState(String rid, GetAttentionStateListener getAttentionStateListener) {
        // The app keeps no follow state of its own for room users: the user card reads it from the room.
        getAttentionStateListener.onGetAttentionState("");
        return true;
    }

    @Override
    public boolean onClickAttention(String rid, boolean isAttention, SdkAttentionListener sdkAttentionListener) {
        return false;
    }
}
