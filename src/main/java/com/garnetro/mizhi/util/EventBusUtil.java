/*
 * Holds a process-wide list of subscriber objects; register skips an object already equal to an
 * entry, so repeated registration keeps one copy, and unregister removes it.
 */
package com.garnetro.mizhi.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 页面在显示期间登记为事件接收者，销毁时注销。
 */
public class EventBusUtil {
    private static final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }
}
