/*
 * Fetches the user's emblems and wears one, reporting to an EmblemContract.Presenter, which is the
 * screen side here. Loading parses the body into EmblemBean with Gson, while wearing ignores the
 * body and only signals success. Both requests share one time-based tag, and both failure paths go
 * through onRequestFailed, which separates the expired-ticket code from every other flag.
 */
package com.garnetro.mizhi.presenter.user.impl;

import com.google.gson.Gson;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.EmblemBean;
import com.garnetro.mizhi.presenter.user.EmblemContract;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的徽章: loads the growth and event emblems and wears one. 203 means the ticket expired.
 */
public class EmblemPresenter implements EmblemContract.View2 {

    private String requestTag = String.valueOf(System.currentTimeMillis());
    private EmblemContract.Presenter view;

    public EmblemPresenter(EmblemContract.Presenter view) {
        this.view = view;
    }

    @Override
    public void loadEmblems() {
        // Uses the HttpPoster overload without a parameter map, so no arguments are sent from
        // here.
        HttpPoster.post(requestTag, ApiUrls.myEmblemUrl, new JsonResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Any exception, including one thrown inside onEmblemLoaded, is caught and
                    // reported as the fixed parse-failure text.
                    view.onEmblemLoaded(new Gson().fromJson(result, EmblemBean.class));
                } catch (Exception e) {
                    view.onError("电波解析失败");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                onRequestFailed(flag, message);
            }
        });
    }

    @Override
    public void wearEmblem(String emblemId) {
        Map<String, String> params = new HashMap<>();
        params.put("emblemid", emblemId);
        HttpPoster.post(requestTag, ApiUrls.wearEmblemUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String result) {
                // The response body is not read, so any success counts as the emblem being worn.
                view.onEmblemSuccess();
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                onRequestFailed(flag, message);
            }
        });
    }

    /**
     * Flag "203" goes to onFinishWithMessage and any other flag goes to onError, each with the
     * server's message unchanged.
     */
    private void onRequestFailed(String flag, String message) {
        if ("203".equals(flag)) {
            view.onFinishWithMessage(message);
        } else {
            view.onError(message);
        }
    }
}
