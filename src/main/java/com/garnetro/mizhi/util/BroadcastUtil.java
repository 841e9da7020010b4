/*
 * Routes register, unregister and send calls to one LocalBroadcastManager obtained from the
 * application context that ToastUtil supplies. registerReceiver, unregisterReceiver and
 * sendBroadcast each forward to the short-named method next to them.
 */
package com.garnetro.mizhi.util;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 应用内广播（登录成功、草稿、上传等），只在本进程内收发。
 */
public class BroadcastUtil {

    private static LocalBroadcastManager manager() {
        return LocalBroadcastManager.getInstance(ToastUtil.appContext());
    }

    public static void register(BroadcastReceiver receiver, IntentFilter filter) {
        manager().registerReceiver(receiver, filter);
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        register(receiver, filter);
    }

    public static void unregister(BroadcastReceiver receiver) {
        manager().unregisterReceiver(receiver);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        unregister(receiver);
    }

    public static void send(Intent intent) {
        // Delivery is queued: matching receivers run later on the main thread, not before send
        // returns.
        manager().sendBroadcast(intent);
    }

    public static void sendBroadcast(Intent intent) {
        send(intent);
    }
}
