/*
 * Posts draft-list and draft-delete requests through HttpPoster and hands each result to a
 * DraftContract.View. Every request carries the same tag, so destroy cancels everything this
 * instance started. A list success is parsed with Gson into DraftVideoInfoBean, and a delete
 * success reads the "content" string. Parse errors are reported with the code "-2" and a fixed
 * parse-failure text. List failures go to onLoadFailed and delete failures go to onErrorMessage,
 * which keeps the two paths on separate view methods.
 */
package com.garnetro.mizhi.presenter.user.impl;

import com.google.gson.Gson;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.DraftVideoInfoBean;
import com.garnetro.mizhi.presenter.user.DraftContract;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 草稿箱 (server): loads the drafts page by page and deletes one. The page index comes back with
 * the page.
 */
public class DraftPresenter implements DraftContract.Presenter {

    /**
     * The tag comes from the creation time in milliseconds and groups all of this presenter's
     * requests for cancelTag.
     */
    private String requestTag = String.valueOf(System.currentTimeMillis());
    private DraftContract.View view;

    public DraftPresenter(DraftContract.View view) {
        this.view = view;
    }

    @Override
    public void loadDrafts(final int pageIndex, String size) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageIndex));
        params.put("size", size);
        HttpPoster.post(requestTag, ApiUrls.draftListUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Catches any exception, not only JSON errors, so both a malformed body and a
                    // throw from onDraftsLoaded end up as a load failure with code "-2".
                    view.onDraftsLoaded(new Gson().fromJson(result, DraftVideoInfoBean.class), pageIndex);
                } catch (Exception e) {
                    view.onLoadFailed("-2", "电波解析失败");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                view.onLoadFailed(flag, message);
            }
        });
    }

    @Override
    public void deleteDraft(String draftId) {
        Map<String, String> params = new HashMap<>();
        params.put("draftid", draftId);
        HttpPoster.post(requestTag, ApiUrls.delDraftUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The server's "content" string becomes the delete message; a body without
                    // that field throws JSONException and is reported as "-2".
                    view.onDraftDeleted(new JSONObject(result).getString("content"));
                } catch (JSONException e) {
                    view.onErrorMessage("-2", "电波解析失败");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                view.onErrorMessage(flag, message);
            }
        });
    }

    @Override
    public void destroy() {
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
