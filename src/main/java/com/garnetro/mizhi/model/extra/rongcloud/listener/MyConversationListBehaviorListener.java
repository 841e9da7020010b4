package com.garnetro.mizhi.model.extra.rongcloud.listener;

import io.rong.imkit.RongIM;

/**
 * 会话列表界面监听：点击按融云的默认处理
 */
public class MyConversationListBehaviorListener implements RongIM.ConversationListBehaviorListener {
}
