/*
 * loadVoiceShow sends the list type, page and page size as text to the label video list URL. It
 * delivers the parsed HomeVoiceShowBean with the page number through onVoiceShowLoaded. A failure
 * calls the view's no-argument onLoadFailed. destroy clears the view and cancels by the request
 * tag.
 */
package com.garnetro.mizhi.presenter.home.impl;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HomeVoiceShowBean;
import com.garnetro.mizhi.presenter.home.VoiceShowContract;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads one of the typed voice-show lists (1 to 3 voice show, 4 to 6 enjoy) a page at a time.
 */
public class VoiceShowPresenter implements VoiceShowContract.Presenter {
    private VoiceShowContract.View2 view;
    /**
     * A clock-based tag taken at construction, shared by every load and by destroy.
     */
    private String requestTag = System.currentTimeMillis() + "";

    public VoiceShowPresenter(VoiceShowContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadVoiceShow(int type, final int page, int pageSize) {
        Map<String, String> params = new HashMap<>();
        // All three ints become decimal text; for example, type 4, page 1 and size 20 send "4",
        // "1" and "20".
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        HttpPoster.post(requestTag, ApiUrls.labelVideoListUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                HomeVoiceShowBean bean = new Gson().fromJson(response, HomeVoiceShowBean.class);
                // The page passed on is the one requested, and the bean may be null.
                if (view != null) view.onVoiceShowLoaded(bean, page);
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
                // Neither the code nor the content reaches the view; it learns only that the load
                // failed.
                if (view != null) view.onLoadFailed();
            }
        });
    }

    @Override
    public void destroy() {
        // The view goes null before the tag is cancelled, so late replies are ignored.
        view = null;
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
