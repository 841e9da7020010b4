/*
 * Bridges NewMessagePresenter's MessageListener to an IMessageView. The content of a new-message
 * bean goes to onMessageContentLoaded, and the type and data of any message event go to
 * onRequestError.
 */
package com.garnetro.mizhi.presenter.user.impl;

import android.content.Context;

import com.garnetro.mizhi.cache.MessageContract;
import com.garnetro.mizhi.model.javabean.NewMessageBean;
import com.garnetro.mizhi.presenter.NewMessagePresenter;
import com.garnetro.mizhi.presenter.user.MessagePresenter;
import com.garnetro.mizhi.view.user.iview.IMessageView;

/**
 * NewMessagePresenter for the "Mine" tab: the counts, or the error code and message.
 */
public class MessagePresenterImpl extends NewMessagePresenter implements MessagePresenter {

    public MessagePresenterImpl(Context context, final IMessageView view) {
        super(new MessageContract.MessageListener() {
            @Override
            public void onNewMessage(NewMessageBean data) {
                // Only the bean's content field is forwarded; data must be non-null or this line
                // throws a NullPointerException.
                view.onMessageContentLoaded(data.content);
            }

            @Override
            public void onMessageEvent(String eventType, String data) {
                view.onRequestError(eventType, data);
            }
        });
    }
}
