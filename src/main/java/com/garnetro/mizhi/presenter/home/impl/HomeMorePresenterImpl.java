/*
 * loadData posts to the more-category URL and hands the parsed HomeMoreBean to the view, or the
 * failure content to onLoadFailed. Both callbacks check the view, which detachView clears before
 * cancelling by the request tag.
 */
package com.garnetro.mizhi.presenter.home.impl;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HomeMoreBean;
import com.garnetro.mizhi.presenter.home.HomeMoreContract;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads the grid of more categories.
 */
public class HomeMorePresenterImpl implements HomeMoreContract.HomeMorePresenter {
    private HomeMoreContract.HomeMoreView view;
    /**
     * Built from the construction time; loadData posts under it and detachView cancels by it.
     */
    private String requestTag = System.currentTimeMillis() + "";

    public HomeMorePresenterImpl(HomeMoreContract.HomeMoreView view) {
        this.view = view;
    }

    @Override
    public void loadData() {
        // The map stays empty, so the request carries no parameters.
        Map<String, String> params = new HashMap<>();

        HttpPoster.post(requestTag, ApiUrls.moreCategoryUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                HomeMoreBean bean = new Gson().fromJson(response, HomeMoreBean.class);
                // The bean goes to the view as parsed, with no empty check, so the view must cope
                // with a null bean or a null list.
                if (view != null) view.onDataLoaded(bean);
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
                if (view != null) view.onLoadFailed(content);
            }
        });
    }

    @Override
    public void detachView() {
        // After this, a reply still in flight finds the view null.
        view = null;
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
