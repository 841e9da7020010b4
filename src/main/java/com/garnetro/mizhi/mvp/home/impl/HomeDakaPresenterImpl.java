/*
 * Each loadDaka call posts its page number to the club list endpoint and, on a reply, parses it
 * with Gson into HomeDakaBean and passes it to the view with that same page number.
 */
package com.garnetro.mizhi.mvp.home.impl;

import com.garnetro.mizhi.contract.home.HomeDakaContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HomeDakaBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads the clubs list a page at a time; the page comes back with the data, and a failure shows
 * the empty state.
 */
public class HomeDakaPresenterImpl implements HomeDakaContract.HomeDakaPresenter {
    private HomeDakaContract.HomeDakaView view;
    /**
     * Fixed at construction from the current milliseconds, so every request sent by one presenter
     * carries the same tag.
     */
    private String requestTag = System.currentTimeMillis() + "";

    public HomeDakaPresenterImpl(HomeDakaContract.HomeDakaView view) {
        this.view = view;
    }

    @Override
    public void loadDaka(final int tag) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(tag));
        HttpPoster.post(requestTag, ApiUrls.clubListUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                // The page argument is captured per call, so the view gets the page that was asked
                // for even if a later load answers first.
                view.showDaka(new Gson().fromJson(response, HomeDakaBean.class), tag);
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
                view.showEmpty();
            }
        });
    }
}
