/*
 * loadVoiceShow posts the category id, sort, page and cursor to the role ranking works URL and
 * passes the parsed FanjuVoiceShowBean with the page number to showData. On failure, only the
 * message goes to showError. detach clears the view and cancels by the request tag.
 */
package com.garnetro.mizhi.presenter.home.impl;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.FanjuVoiceShowBean;
import com.garnetro.mizhi.presenter.home.VoiceShowContract;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads the works of one role category (1 famous roles, 2 new fanju) by sort, page and cursor.
 */
public class VoiceShowPresenterImpl implements VoiceShowContract.VoiceShowPresenter {
    private VoiceShowContract.VoiceShowView view;
    /**
     * A timestamp string fixed per instance; each loadVoiceShow post and detach use it.
     */
    private String requestTag = System.currentTimeMillis() + "";

    public VoiceShowPresenterImpl(VoiceShowContract.VoiceShowView view) {
        this.view = view;
    }

    @Override
    public void loadVoiceShow(int categoryId, String sortType, final int page, String lastId) {
        Map<String, String> params = new HashMap<>();
        // The int category id is sent as text under "id"; for example, 2 becomes "2".
        params.put("id", String.valueOf(categoryId));
        params.put("sort", sortType);
        params.put("page", String.valueOf(page));
        // The cursor goes out as given, null included, alongside the page number.
        params.put("lastid", lastId);
        HttpPoster.post(requestTag, ApiUrls.roleRankOpusUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                FanjuVoiceShowBean bean = new Gson().fromJson(response, FanjuVoiceShowBean.class);
                // No null or empty check: the bean reaches showData as parsed, with the requested
                // page.
                if (view != null) view.showData(bean, page);
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
                // Only the content string reaches showError; the error code is dropped.
                if (view != null) view.showError(content);
            }
        });
    }

    @Override
    public void detach() {
        // Nulling the view before cancelling keeps late callbacks away from it.
        view = null;
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
