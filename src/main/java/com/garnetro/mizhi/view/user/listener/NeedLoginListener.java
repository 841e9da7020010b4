package com.garnetro.mizhi.view.user.listener;

/**
 * 需要登录时回调（如 ticket 失效）
 */
public interface NeedLoginListener {
    void needLogin();
}
