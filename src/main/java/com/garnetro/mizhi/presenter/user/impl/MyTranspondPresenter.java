/*
 * Loads the user's forwards page by page and deletes one, reporting to MyTranspondContract.View
 * under one time-based tag that detach cancels. A page request sends page, size and lastid, and
 * the body is parsed with Gson into MyTranspondBean and passed on with the requested page index. A
 * delete sends msgid and shows the server's "content" text. Both paths route "203" to
 * onLoginExpired. Load errors use showError while delete errors use showMessage, which keeps a
 * failed page and a failed delete on separate view methods.
 */
package com.garnetro.mizhi.presenter.user.impl;

import com.google.gson.Gson;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.MyTranspondBean;
import com.garnetro.mizhi.presenter.user.MyTranspondContract;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的转发: loads the forwards page by page and deletes one. 203 means the ticket expired.
 */
public class MyTranspondPresenter implements MyTranspondContract.Presenter {

    private String requestTag = String.valueOf(System.currentTimeMillis());
    private MyTranspondContract.View view;

    public MyTranspondPresenter(MyTranspondContract.View view) {
        this.view = view;
    }

    @Override
    public void loadItems(final int pageIndex, String size, String lastId) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageIndex));
        params.put("size", size);
        // HashMap accepts a null lastId, so a null is put into the map here rather than rejected.
        params.put("lastid", lastId);
        HttpPoster.post(requestTag, ApiUrls.myMessageForwardListUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Any exception, including one thrown inside showItems, is caught and reported
                    // as the fixed parse-failure text through showError.
                    view.showItems(new Gson().fromJson(result, MyTranspondBean.class), pageIndex);
                } catch (Exception e) {
                    view.showError("电波解析失败");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                if ("203".equals(flag)) {
                    view.onLoginExpired(message);
                } else {
                    view.showError(message);
                }
            }
        });
    }

    @Override
    public void delete(String msgId) {
        Map<String, String> params = new HashMap<>();
        params.put("msgid", msgId);
        HttpPoster.post(requestTag, ApiUrls.delMessageUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    view.onDeleteSuccess(new JSONObject(result).getString("content"));
                } catch (JSONException e) {
                    // A delete whose body lacks "content" is reported through showMessage, not
                    // showError, in line with the other delete failures.
                    view.showMessage("电波解析失败");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                if ("203".equals(flag)) {
                    view.onLoginExpired(message);
                } else {
                    view.showMessage(message);
                }
            }
        });
    }

    @Override
    public void detach() {
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
