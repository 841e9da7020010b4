/*
 * Forwards RongIM unread counts to one listener, and compares observers by that listener's
 * identity.
 */
package com.garnetro.mizhi.model.extra.rongcloud.observer;

import io.rong.imkit.manager.IUnReadMessageObserver;

/**
 * 融云未读消息数观察者：把未读数交给页面。两个观察者的页面相同时视为同一个，
 * 所以页面可以用新建的观察者注销。
 */
public class UnreadMessageObserver implements IUnReadMessageObserver {

    public interface UnreadMessageListener {
        void onUnreadCountChanged(int count);
    }

    public interface Callback extends UnreadMessageListener {
    }

    private final UnreadMessageListener listener;

    public UnreadMessageObserver(UnreadMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCountChanged(int count) {
        listener.onUnreadCountChanged(count);
    }

    @Override
    public boolean equals(Object o) {
        // Uses ==, not equals, so two observers match only when they hold the very same listener
        // object, whichever subclass each one is.
        return o instanceof UnreadMessageObserver && ((UnreadMessageObserver) o).listener == listener;
    }

    @Override
    public int hashCode() {
        // The listener's identity hash keeps hashCode consistent with equals.
        return System.identityHashCode(listener);
    }
}
