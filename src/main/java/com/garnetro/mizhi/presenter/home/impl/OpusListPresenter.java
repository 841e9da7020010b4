/*
 * loadOpusList posts category, sort, type, page and page size to the category works list URL, the
 * same URL and keys that TabOpusPresenterImpl uses. The parsed HomeMoreTabOpusBean goes to the
 * view with the requested page, and a failure sends only the message. destroy clears the view and
 * cancels by the request tag.
 */
package com.garnetro.mizhi.presenter.home.impl;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HomeMoreTabOpusBean;
import com.garnetro.mizhi.presenter.home.OpusListContract;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads the works of one category of the category detail screen by sort, a page at a time.
 */
public class OpusListPresenter implements OpusListContract.Presenter {
    private OpusListContract.View view;
    /**
     * The construction time as text, tagging every post and used by destroy to cancel them.
     */
    private String requestTag = System.currentTimeMillis() + "";

    public OpusListPresenter(OpusListContract.View view) {
        this.view = view;
    }

    @Override
    public void loadOpusList(final int page, String categoryId, String sortType, String type, String pageSize) {
        Map<String, String> params = new HashMap<>();
        // categoryId is sent under "category", and the string pageSize under "size" as given.
        params.put("category", categoryId);
        params.put("sort", sortType);
        params.put("type", type);
        params.put("page", String.valueOf(page));
        params.put("size", pageSize);
        HttpPoster.post(requestTag, ApiUrls.categoryOpusListUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                HomeMoreTabOpusBean bean = new Gson().fromJson(response, HomeMoreTabOpusBean.class);
                // The page given to loadOpusList comes back with the bean, which is not checked
                // for null or empty.
                if (view != null) view.onOpusListLoaded(bean, page);
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
                // The failure code is discarded.
                if (view != null) view.onOpusListFailed(content);
            }
        });
    }

    @Override
    public void destroy() {
        // Clearing the view first means any callback still pending finds no view.
        view = null;
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
