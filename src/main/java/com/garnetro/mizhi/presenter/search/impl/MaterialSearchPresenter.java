/*
 * Runs two independent searches under one requestTag. searchMaterial posts type, keyword, page and
 * size to the material search URL; searchMix posts keyword, page and size to the coop search URL.
 * Each success is parsed with GsonUtils into its bean and passed on with a count of 1. Each
 * failure goes first to UserSession.handleErrorFlag and then to the matching error callback.
 */
package com.garnetro.mizhi.presenter.search.impl;

import com.garnetro.ktvlibrary.util.GsonUtils;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.model.javabean.SearchMixBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.search.MaterialSearchContract;

import okhttp3.Call;

/**
 * 搜索素材和求合体，每页结果交给view，所有请求共用一个tag，destroy时一并取消
 */
public class MaterialSearchPresenter implements MaterialSearchContract.MixSearchPresenterCallback {

    private MaterialSearchContract.MixSearchView view;
    /**
     * Time-based, so each presenter's destroy passes only its own tag to cancelTag.
     */
    private String requestTag = String.valueOf(System.currentTimeMillis());

    public MaterialSearchPresenter(MaterialSearchContract.MixSearchView view) {
        this.view = view;
    }

    @Override
    public void searchMaterial(String type, String keyword, int page, String size) {
        // The four-argument keywordSearchParams adds the material type; searchMix uses the
        // three-argument form without it.
        HttpPoster.post(requestTag, ApiUrls.searchMaterialUrl, RequestParams.keywordSearchParams(type, keyword, page, size), new JsonResultCallback() {
            @Override
            public void onSuccess(String result) {
                view.showMaterialResult(GsonUtils.fromJson(result, PublishMaterialListBean.class), 1);
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                UserSession.handleErrorFlag(flag, content);
                view.onMaterialError(flag, content);
            }
        });
    }

    @Override
    public void searchMix(String keyword, int page, String size) {
        HttpPoster.post(requestTag, ApiUrls.searchCoopUrl, RequestParams.keywordSearchParams(keyword, page, size), new JsonResultCallback() {
            @Override
            public void onSuccess(String result) {
                view.showMixResult(GsonUtils.fromJson(result, SearchMixBean.class), 1);
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                UserSession.handleErrorFlag(flag, content);
                view.onMixError(flag, content);
            }
        });
    }

    @Override
    public void destroy() {
        // destroy only cancels by tag; the view field stays set.
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
