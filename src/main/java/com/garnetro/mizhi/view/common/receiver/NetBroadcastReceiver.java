/*
 * Listens for connectivity-change broadcasts, reads the current network state through NetworkUtil
 * and forwards it to every registered NetworkListener. onReceive only posts a message, and the
 * Handler delivers it to the listeners on the looper of the thread that created the receiver. The
 * listener list is static, so it is shared by every receiver instance and outlives them; callers
 * pair addListener with removeListener.
 */
package com.garnetro.mizhi.view.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.garnetro.util.NetworkUtil;

import java.util.ArrayList;

/**
 * 描述: 网络连接监听器
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    /** 网络连接变化Handler **/
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.arg1 carries the state computed in onReceive; with no listeners the message is
            // simply dropped.
            if (listeners.size() > 0) {
                for (NetworkListener listener : listeners){
                    listener.onNetworkChanged(msg.arg1);
                }
            }

        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Posting through the handler instead of calling listeners here means they run after
            // onReceive returns, on the handler's looper.
            int networkState = NetworkUtil.getNetworkState(context);
            Message msg = handler.obtainMessage();
            msg.arg1 = networkState;
            handler.sendMessage(msg);
        }
    }

    /** 网络连接监听器接口 **/
    public interface NetworkListener {
        void onNetworkChanged(int networkState);
    }

    /** 网络连接监听器集合 **/
    private static ArrayList<NetworkListener> listeners = new ArrayList<NetworkListener>();

    /** 添加网络连接监听器 **/
    public static void addListener(NetworkListener listener) {
        // Duplicates are ignored, so a listener gets one callback per change however often it is
        // added.
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    /** 移除网络连接监听器 **/
    public static void removeListener(NetworkListener listener) {
        if(listeners.contains(listener)){
            listeners.remove(listener);
        }
    }
}
