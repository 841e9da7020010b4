/*
 * Fetches one join request by id and posts an accept or refuse through the same endpoint and
 * parameter map that ClubNoticePresenter uses. Each post gets a new tag built from the current
 * time in milliseconds, and no tag is kept for later use. Failures hand only the server's content
 * text to the view; the failure code is never inspected here.
 */
package com.garnetro.mizhi.presenter.club.impl;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.ClubNoticeDetailsBean;
import com.garnetro.mizhi.presenter.club.ClubNoticeDetailsContract;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * One join request by its id, and accepting or refusing it.
 */
public class ClubNoticeDetailsPresenter {
    public static final String applyDetailUrl = ApiUrls.baseUrl + "/mobileapi/v2/club/applyDetail.php";
    private ClubNoticeDetailsContract.ClubNoticeDetailsContractView view;

    public ClubNoticeDetailsPresenter(ClubNoticeDetailsContract.ClubNoticeDetailsContractView view) {
        this.view = view;
    }

    /**
     * Sends only the id field. On success the whole body is parsed into ClubNoticeDetailsBean for
     * the view; on failure the content text goes to onLoadError.
     */
    public void loadDetails(String messageId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", messageId);
        HttpPoster.post(String.valueOf(System.currentTimeMillis()), applyDetailUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                view.showDetails(gson.fromJson(response, ClubNoticeDetailsBean.class));
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                view.onLoadError(content);
            }
        });
    }

    public void handleApply(String id, String uid, String groupId, String action, String reason) {
        // Uses ClubNoticePresenter's URL and applyParams, so both screens send the same id, tuid,
        // club_id, act and reason fields. On success the view gets only the text that
        // ConversationPresenterImpl.contentOf extracts, which is empty when the body is not JSON.
        HttpPoster.post(String.valueOf(System.currentTimeMillis()), ClubNoticePresenter.handleApplyUrl, ClubNoticePresenter.applyParams(id, uid, groupId, action, reason), new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                view.onActionSuccess(ConversationPresenterImpl.contentOf(response));
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                // Every failure, whether from an accept or a refuse, goes to onRefuseError.
                view.onRefuseError(content);
            }
        });
    }
}
