/*
 * loadMaterialList posts mix id, page and size to the video material list endpoint and returns the
 * Gson-parsed page with its number. All requests share one tag; detach clears the view and cancels
 * that tag, and both callbacks test the view for null so a reply delivered after detach is
 * dropped.
 */
package com.garnetro.mizhi.mvp.home.presenter;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.MaterialListBean;
import com.garnetro.mizhi.mvp.home.MaterialListContract;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads the pages of one material mix.
 */
public class MaterialListPresenter implements MaterialListContract.Presenter {
    private MaterialListContract.View view;
    /**
     * Creation time in milliseconds, shared by every request of this instance so one cancel in
     * detach covers them all.
     */
    private String requestTag = System.currentTimeMillis() + "";

    public MaterialListPresenter(MaterialListContract.View view) {
        this.view = view;
    }

    @Override
    public void loadMaterialList(String mixId, final int page, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("id", mixId);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        HttpPoster.post(requestTag, ApiUrls.videoMaterialListUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                if (view != null) view.onLoadMaterialListSuccess(new Gson().fromJson(response, MaterialListBean.class), page);
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
                if (view != null) view.onLoadMaterialListError(code, content);
            }
        });
    }

    @Override
    public void detach() {
        // Cleared first, so a callback that still runs after the cancel finds null and returns.
        view = null;
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
