/*
 * loadPage posts category, sort, type, page and page size to the category works list URL and hands
 * the parsed HomeMoreTabOpusBean with its page number to the view. On failure, only the message is
 * passed on. Callbacks check the view, which detachView clears before cancelling by the request
 * tag.
 */
package com.garnetro.mizhi.presenter.home.impl;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HomeMoreTabOpusBean;
import com.garnetro.mizhi.presenter.home.TabOpusContract;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads the works of one category of the more-categories grid by sort, a page at a time.
 */
public class TabOpusPresenterImpl implements TabOpusContract.TabOpusPresenter {
    private TabOpusContract.TabOpusView view;
    /**
     * Fixed at construction from the clock; every loadPage post and detachView use this one tag.
     */
    private String requestTag = System.currentTimeMillis() + "";

    public TabOpusPresenterImpl(TabOpusContract.TabOpusView view) {
        this.view = view;
    }

    @Override
    public void loadPage(final int page, String categoryId, String sortType, String type, String pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("category", categoryId);
        params.put("sort", sortType);
        params.put("type", type);
        // Only page is converted to text; categoryId, sortType, type and pageSize are sent exactly
        // as passed, null included.
        params.put("page", String.valueOf(page));
        params.put("size", pageSize);
        HttpPoster.post(requestTag, ApiUrls.categoryOpusListUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                HomeMoreTabOpusBean bean = new Gson().fromJson(response, HomeMoreTabOpusBean.class);
                // pageNum on the view is the page this request asked for, so a late reply can
                // still be placed correctly.
                if (view != null) view.onOpusLoaded(bean, page);
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
                // The code is not passed on, only the content string.
                if (view != null) view.onLoadFailed(content);
            }
        });
    }

    @Override
    public void detachView() {
        // Order matters: the view is cleared before cancelling, so nothing reaches it afterwards.
        view = null;
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
