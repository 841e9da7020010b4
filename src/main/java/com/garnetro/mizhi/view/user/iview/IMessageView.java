package com.garnetro.mizhi.view.user.iview;

import com.garnetro.mizhi.model.javabean.NewMessageBean;

/**
 * Unread message counts, or the request's error code and message.
 */
public interface IMessageView {
    void onMessageContentLoaded(NewMessageBean.content messageContent);

    void onRequestError(String errorCode, String errorMessage);
}
