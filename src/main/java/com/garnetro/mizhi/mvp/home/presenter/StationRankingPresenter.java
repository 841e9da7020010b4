/*
 * loadRankingList posts page and size to the station ranking endpoint and gives the view the
 * Gson-parsed list with the page number it asked for. Requests carry one tag made at construction;
 * detach nulls the view and cancels that tag, and each callback checks the view first, so nothing
 * reaches a detached screen.
 */
package com.garnetro.mizhi.mvp.home.presenter;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.StationRankingVideoListBean;
import com.garnetro.mizhi.mvp.home.StationRankingContract;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads the pages of the station ranking.
 */
public class StationRankingPresenter implements StationRankingContract.Presenter {
    private StationRankingContract.View view;
    /**
     * One value per presenter, from the creation milliseconds, so detach can cancel every pending
     * page request by it.
     */
    private String requestTag = System.currentTimeMillis() + "";

    public StationRankingPresenter(StationRankingContract.View view) {
        this.view = view;
    }

    @Override
    public void loadRankingList(final int page, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        HttpPoster.post(requestTag, ApiUrls.stationRankUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                // page is the final argument captured per call, so an out-of-order reply still
                // names its own page.
                if (view != null) view.onLoadRankingListSuccess(new Gson().fromJson(response, StationRankingVideoListBean.class), page);
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
                if (view != null) view.onLoadRankingListError(code, content);
            }
        });
    }

    @Override
    public void detach() {
        view = null;
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
