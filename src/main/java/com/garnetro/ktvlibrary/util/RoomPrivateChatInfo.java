/*
 * Holder for a private-chat unique_id, created in RoomInfoControl's constructor.
 */
package com.garnetro.ktvlibrary.util;

/***
 * 房间私聊数据
 */
public class RoomPrivateChatInfo {
    private String unique_id;
}
