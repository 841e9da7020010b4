package com.garnetro.mizhi.model.extra.rongcloud.listener;

import io.rong.imkit.RongIM;

/**
 * 聊天界面监听：点击按融云的默认处理
 */
public class MyConversationBehaviorListener implements RongIM.ConversationBehaviorListener {
}
