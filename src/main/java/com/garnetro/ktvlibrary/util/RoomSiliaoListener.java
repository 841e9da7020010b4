/*
 * Keeps a process-wide list of private-chat listeners. Each dispatched uid, name and portrait goes
 * to every registered listener, in registration order. The list is static, so a listener stays
 * registered until removeRoomSiLiaoListener is called with it.
 */
package com.garnetro.ktvlibrary.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类描述： 房间内的私聊分发listener
 */
public class RoomSiliaoListener {
    /**
     * 监听集合
     */
    private static List<SiLiaoListener> siLiaoList = new ArrayList<>();

    /**
     * 注册私聊监听
     *
     * @param siLiaoListener
     */
    public static void registerRoomSiLiaoListener(SiLiaoListener siLiaoListener) {
        // Null listeners are ignored, and so are duplicates as judged by equals, so one listener
        // is called at most once per dispatch.
        if (null == siLiaoListener || siLiaoList.contains(siLiaoListener)) {
            return;
        }
        siLiaoList.add(siLiaoListener);
    }

    /**
     * 处理接收到私聊，接受UID，用户名，头像
     *
     * @param uid
     * @param name
     * @param portrait
     */
    public static void dispatchSiLiaoListener(String uid, String name, String portrait) {
        for (SiLiaoListener listener : siLiaoList) {
            if (null == listener) {
                continue;
            }
            listener.onClickSiLiao(uid, name, portrait);
        }

    }

    /**
     * 移除房间私聊监听
     *
     * @param siLiaoListener
     */
    public static void removeRoomSiLiaoListener(SiLiaoListener siLiaoListener) {
        if (null == siLiaoListener) {
            return;
        }
        // Removing a listener that was never registered does nothing.
        if (siLiaoList.contains(siLiaoListener)) {
            siLiaoList.remove(siLiaoListener);
        }
    }

    /**
     * 私聊监听，监听到私聊，拿到对方的头像，昵称等等
     */
    public interface SiLiaoListener {
        void onClickSiLiao(String uid, String name, String portrait);
    }
}
