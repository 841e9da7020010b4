/*
 * Passes every received RongIM message's target id and remaining count to L.error, and forwards
 * only chatroom CustomMessage content to RongMessageManager.
 */
package com.garnetro.mizhi.model.extra.rongcloud.listener;

import com.garnetro.ktvlibrary.agora.RongMessageManager;
import com.garnetro.mizhi.model.extra.rongcloud.message.CustomMessage;
import com.garnetro.util.L;

import org.json.JSONException;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * 融云消息接收监听：记录收到的消息，显示交给融云的会话界面；KTV 房间聊天室的消息交给 RongMessageManager
 */
public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    private static String TAG = "rong_cloud";

    @Override
    public boolean onReceived(Message message, int left) {
        L.error(TAG, "-------收到融云消息-------------" + message.getTargetId() + "---剩余:" + left);
        // Both checks are needed: the cast below holds only for CustomMessage, and only chatroom
        // messages belong to a room.
        if (message.getConversationType() == Conversation.ConversationType.CHATROOM && message.getContent() instanceof CustomMessage) {
            try {
                RongMessageManager.getInstance().onGetRongMessage(((CustomMessage) message.getContent()).getCotent());
            } catch (JSONException e) {
                L.error(TAG, "房间消息格式不对:" + e.getMessage());
            }
            // True even when the content failed to parse, since it was still a room message; every
            // other message returns false.
            return true;
        }
        return false;
    }
}
