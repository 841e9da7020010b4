/*
 * Loads one page of a club's works, 20 at a time: the club params from ConversationPresenterImpl
 * plus page and size, with the parsed HomeOpusBean or the error text handed to the view. detach
 * clears view and cancels the requests under tag. Both callbacks check view for null, so an answer
 * that arrives after detach is dropped.
 */
package com.garnetro.mizhi.presenter.contract.impl;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.presenter.club.impl.ConversationPresenterImpl;
import com.garnetro.mizhi.presenter.contract.OpusContract;

import java.util.Map;

import okhttp3.Call;

/**
 * The works of a club's members (ApiUrls.clubOpusUrl), 20 a page.
 */
public class OpusPresenter implements OpusContract.Presenter {
    private OpusContract.View view;
    private String tag = String.valueOf(System.currentTimeMillis());

    public OpusPresenter(OpusContract.View view) {
        this.view = view;
    }

    @Override
    public void loadData(String clubId, int page) {
        Map<String, String> params = ConversationPresenterImpl.clubParams(clubId);
        // The page number is sent as a string and the size is fixed at "20" for every page.
        params.put("page", String.valueOf(page));
        params.put("size", "20");
        HttpPoster.post(tag, ApiUrls.clubOpusUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                if (view != null) view.onLoadSuccess(gson.fromJson(response, HomeOpusBean.class));
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                if (view != null) view.onLoadError(content);
            }
        });
    }

    @Override
    public void detach() {
        // Clearing view first is enough on its own to stop late answers, since both callbacks test
        // it before use.
        view = null;
        OkHttpManager.getInstance().cancelTag(tag);
    }
}
