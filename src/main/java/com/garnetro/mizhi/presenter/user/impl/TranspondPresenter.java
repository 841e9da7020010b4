/*
 * Loads one page of forward messages for a given type through HttpPoster and passes the parsed
 * MyTranspondBean and page number to a TranspondContract.View2. The parameters sent are type,
 * page, size and lastid. Every failure, whether from parsing or from the request, reaches the view
 * as a single message through onLoadError, with no flag kept. destroy cancels by the time-based
 * tag fixed at construction.
 */
package com.garnetro.mizhi.presenter.user.impl;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.MyTranspondBean;
import com.garnetro.mizhi.presenter.user.TranspondContract;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 用户转发: loads the forward messages page by page, of one type or all ("-1").
 */
public class TranspondPresenter implements TranspondContract.Presenter {

    private String requestTag = String.valueOf(System.currentTimeMillis());
    private TranspondContract.View2 view;

    public TranspondPresenter(TranspondContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadTranspondList(String type, final int page, String size, String lastId) {
        Map<String, String> params = new HashMap<>();
        // type is sent unchanged, so the same call serves a single type and the all-types value.
        params.put("type", type);
        params.put("page", String.valueOf(page));
        params.put("size", size);
        params.put("lastid", lastId);
        HttpPoster.post(requestTag, ApiUrls.messageForwardListUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    view.onLoadSuccess(gson.fromJson(result, MyTranspondBean.class), page);
                } catch (Exception e) {
                    view.onLoadError("电波解析失败");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                // The flag is dropped here, so an expired ticket reaches the view like any other
                // error message.
                view.onLoadError(message);
            }
        });
    }

    @Override
    public void destroy() {
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
