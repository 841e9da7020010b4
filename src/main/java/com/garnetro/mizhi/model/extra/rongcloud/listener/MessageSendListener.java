/*
 * Passes the target id of each sent RongIM message to L.error under the rong_cloud tag.
 */
package com.garnetro.mizhi.model.extra.rongcloud.listener;

import com.garnetro.util.L;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

/**
 * 融云消息发送监听：记录发出的消息
 */
public class MessageSendListener implements RongIM.OnSendMessageListener {
    private static String TAG = "rong_cloud";

    @Override
    public void onSent(Message message) {
        L.error(TAG, "-------融云消息已发送-------------" + message.getTargetId());
    }
}
