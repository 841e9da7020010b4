/*
 * An UnreadMessageObserver for the Mine page; its Listener adds nothing to UnreadMessageListener.
 */
package com.garnetro.mizhi.model.extra.rongcloud.observer;

/**
 * “我的”页面的未读消息数观察者
 */
public class UnreadCountObserver extends UnreadMessageObserver {

    public interface Listener extends UnreadMessageListener {
    }

    public UnreadCountObserver(Listener listener) {
        super(listener);
    }
}
