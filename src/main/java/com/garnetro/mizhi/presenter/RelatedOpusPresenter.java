/*
 * Loads works related to one video and shows them. loadData posts the video id as "vid". A reply
 * is parsed with Gson into a HomeOpusBean and shown only when it carries a list. Parse and request
 * failures go to showError.
 */
package com.garnetro.mizhi.presenter;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.cache.HomeContract;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 相关作品
 */
public class RelatedOpusPresenter implements HomeContract.HomePresenterApi {

    private HomeContract.HomeView view;
    private String videoId;
    private String requestId;

    public RelatedOpusPresenter(HomeContract.HomeView view, String videoId) {
        this.view = view;
        this.videoId = videoId;
        // A tag made from the creation time in milliseconds, passed with each request.
        requestId = Long.toString(System.currentTimeMillis());
    }

    @Override
    public void loadData() {
        loadRelated();
    }

    private void loadRelated() {
        // With no video id nothing is requested and the view gets no call.
        if (!TextUtils.isEmpty(videoId)) {
            Map<String, String> params = new HashMap<>();
            params.put("vid", videoId);
            HttpPoster.post(requestId, ApiUrls.relOpusListUrl, params, new JsonResultCallback() {
                @Override
                public void onSuccess(String json) {
                    try {
                        L.error("VideoDetailsIntroduce", "---视频相关作品------" + json);
                        HomeOpusBean opusBean = gson.fromJson(json, HomeOpusBean.class);
                        // A reply with no content or no list is dropped silently; the view gets
                        // neither the list nor an error.
                        if (opusBean != null && opusBean.getContent() != null && opusBean
                                .getContent().getList() != null) {
                            view.showOpusList(opusBean);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        view.showError("电波解析失败");
                    }
                }

                @Override
                public void onFailure(Call call, Exception e, String errorCode, String errorMessage) {
                    view.showError(errorMessage);

                }
            });
        }
    }
}
