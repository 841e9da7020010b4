/*
 * Declares two listener interfaces; onNewMessage receives a NewMessageBean, while onMessageEvent
 * gets an event type and its data as Strings.
 */
package com.garnetro.mizhi.cache;

import com.garnetro.mizhi.model.javabean.NewMessageBean;

public interface MessageContract {

    interface MessageListener {
        void onNewMessage(NewMessageBean data);
        void onMessageEvent(String eventType, String data);
    }

    interface MessageReadCallback {
        void onMessageRead();
    }
}
