/*
 * Posts the label list and per-label video requests, both tagged with the constant TAG, and
 * forwards parsed beans to View2. Labels are delivered only when bean, content and list are all
 * non-null. Each video answer first stops refreshing; a first page with no items shows the
 * no-content view, and the answer's lastid goes back to the view. Failures go to handleFailure,
 * where "401" asks for login and other texts are toasted.
 */
package com.garnetro.mizhi.presenter.contract.impl;

import android.view.View;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.SubscribeItemBean;
import com.garnetro.mizhi.model.javabean.SubscribeListBean;
import com.garnetro.mizhi.presenter.contract.SubscribeContract2;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads the subscribed labels and the videos of one label (label "0": all of them), lastid paged.
 */
public class SubscribeListPresenter implements SubscribeContract2.Presenter {
    /**
     * Fixed string used as the request tag, shared by every instance of this presenter.
     */
    private static final String TAG = "AttentionSubscribeFragment";
    private SubscribeContract2.View2 view;

    public SubscribeListPresenter(SubscribeContract2.View2 view) {
        this.view = view;
    }

    @Override
    public void loadLabels() {
        HttpPoster.post(TAG, ApiUrls.subscribeListUrl, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                SubscribeListBean bean = new Gson().fromJson(response, SubscribeListBean.class);
                // A partial answer is dropped without any error or toast.
                if (bean != null && bean.content != null && bean.content.list != null) {
                    view.onLabelsLoaded(bean.content.list);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
                handleFailure(code, content);
            }
        });
    }

    @Override
    public void loadVideos(final String labelId, String contentType, String sortType, final int page, String lastId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", labelId);
        params.put("type", contentType);
        params.put("sort", sortType);
        params.put("page", String.valueOf(page));
        // lastid is the cursor from the previous answer; each answer's own lastid is handed to
        // onVideosLoaded for the next request.
        params.put("lastid", lastId);
        HttpPoster.post(TAG, ApiUrls.subscribeVideoListUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                view.setRefreshing(false);
                SubscribeItemBean bean = new Gson().fromJson(response, SubscribeItemBean.class);
                // A null bean or content counts as a failed load, but no toast is shown.
                if (bean == null || bean.content == null) {
                    view.onLoadFailed();
                    return;
                }
                // Only page 1 can show the empty view: page 1 with 0 items gives VISIBLE, while
                // page 2 with 0 items gives GONE and still reaches onVideosLoaded.
                boolean empty = page == 1 && (bean.content.list == null || bean.content.list.isEmpty());
                view.setNoContentVisibility(empty ? View.VISIBLE : View.GONE);
                view.onVideosLoaded(bean.content.list, bean.content.lastid, page, labelId);
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
                view.setRefreshing(false);
                // onLoadFailed comes before handleFailure, so a "401" both fails the load and asks
                // for login.
                view.onLoadFailed();
                handleFailure(code, content);
            }
        });
    }

    /**
     * "401" is a lost login; other errors with a text are shown.
     */
    private void handleFailure(String code, String content) {
        if ("401".equals(code)) {
            view.onNeedLogin();
        } else if (content != null) {
            view.showToast(content);
        }
    }
}
