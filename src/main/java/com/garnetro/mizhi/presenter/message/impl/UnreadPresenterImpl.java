/*
 * Posts to the new-message URL with no parameters and passes the parsed NewMessageBean to the view
 * on success.
 */
package com.garnetro.mizhi.presenter.message.impl;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.NewMessageBean;
import com.garnetro.mizhi.presenter.message.UnreadContract;

import okhttp3.Call;

/**
 * Reads the unread counts; a failed read leaves the view as it is.
 */
public class UnreadPresenterImpl implements UnreadContract.UnreadPresenter {
    private UnreadContract.UnreadView view;

    public UnreadPresenterImpl(UnreadContract.UnreadView view) {
        this.view = view;
    }

    @Override
    public void loadNewMessage() {
        // The tag is the time of this call, so each request gets its own, and no field keeps it
        // for a later cancelTag.
        HttpPoster.post(String.valueOf(System.currentTimeMillis()), ApiUrls.newMessageWatchUrl, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                view.onNewMessage(gson.fromJson(response, NewMessageBean.class));
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
            }
        });
    }
}
