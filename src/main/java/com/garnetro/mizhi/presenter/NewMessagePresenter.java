/*
 * Requests new-message state from the server and hands the result to a MessageListener. Each
 * onMessageRead call posts to newMessageWatchUrl under a fresh millisecond tag and parses the
 * reply into a NewMessageBean. It calls onNewMessage when a bean with non-null content comes back.
 */
package com.garnetro.mizhi.presenter;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.NewMessageBean;
import com.garnetro.mizhi.cache.MessageContract.MessageListener;
import com.garnetro.mizhi.cache.MessageContract.MessageReadCallback;
import com.garnetro.util.L;

import okhttp3.Call;

public class NewMessagePresenter implements MessageReadCallback {
    private MessageListener view;

    public NewMessagePresenter(MessageListener view) {
        this.view = view;
    }

    @Override
    public void onMessageRead() {
        HttpPoster.post(String.valueOf(System.currentTimeMillis()), ApiUrls.newMessageWatchUrl, new JsonResultCallback() {
            @Override
            public void onSuccess(String s) {
                L.info("MainActivity", "---new message:" + s);
                try {
                    NewMessageBean newMessage = gson.fromJson(s, NewMessageBean.class);
                    if (newMessage != null && newMessage.content != null) {
                        view.onNewMessage(newMessage);
                    } else {
                        // A null bean or null content is reported with flag and content both set
                        // to "-2".
                        view.onMessageEvent("-2", "-2");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String s, String content) {
                L.error("MainActivity", "---new message ---FlagError  flag:" + s + "---content:" + content);
                view.onMessageEvent(s, content);
            }
        });
    }

}
