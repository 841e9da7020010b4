package com.garnetro.mizhi.model.extra.rongcloud.listener;

import com.garnetro.util.L;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 融云消息接收监听：记录收到的消息，显示交给融云的会话界面
 */
public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    private static String TAG = "rong_cloud";

    @Override
    public boolean onReceived(Message message, int left) {
        L.error(TAG, "-------收到融云消息-------------" + message.getTargetId() + "---剩余:" + left);
        return false;
    }
}
