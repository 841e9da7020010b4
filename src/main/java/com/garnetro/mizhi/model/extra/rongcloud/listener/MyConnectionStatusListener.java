/*
 * Passes each RongIM connection status change to L.error under the rong_cloud tag.
 */
package com.garnetro.mizhi.model.extra.rongcloud.listener;

import com.garnetro.util.L;

import io.rong.imlib.RongIMClient;

/**
 * 融云连接状态监听：记录连接状态的变化
 */
public class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {
    private static String TAG = "rong_cloud";

    @Override
    public void onChanged(ConnectionStatus status) {
        L.error(TAG, "-------融云连接状态-------------" + status);
    }
}
