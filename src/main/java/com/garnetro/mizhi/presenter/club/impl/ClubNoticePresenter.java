/*
 * Lists a club's join requests and accepts or refuses them, sending every failure through
 * reportError. loadNotices starts from the club_id map that ConversationPresenterImpl.clubParams
 * builds, then adds page and size. handleApply builds its body with applyParams, which
 * ClubNoticeDetailsPresenter also calls. Successful answers are parsed with the callback's gson
 * into ClubNoticeBean or BaseResponse and passed straight to the view.
 */
package com.garnetro.mizhi.presenter.club.impl;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.BaseResponse;
import com.garnetro.mizhi.model.javabean.ClubNoticeBean;
import com.garnetro.mizhi.presenter.club.ClubNoticeContract;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * A club's join requests, 20 a page, newest first, and accepting or refusing one. Code "203"
 * (not logged in) asks the view for the login dialog.
 */
public class ClubNoticePresenter {
    public static final String applyListUrl = ApiUrls.baseUrl + "/mobileapi/v2/club/applyList.php";
    /**
     * Public so that ClubNoticeDetailsPresenter posts its accept and refuse to this same endpoint.
     */
    public static final String handleApplyUrl = ApiUrls.baseUrl + "/mobileapi/v2/club/handleApply.php";
    private ClubNoticeContract.ClubNoticeContractView view;

    public ClubNoticePresenter(ClubNoticeContract.ClubNoticeContractView view) {
        this.view = view;
    }

    /**
     * page is sent exactly as the caller's string. Only size is fixed here. A null groupId becomes
     * an empty club_id in clubParams.
     */
    public void loadNotices(String groupId, String page) {
        Map<String, String> params = ConversationPresenterImpl.clubParams(groupId);
        params.put("page", page);
        params.put("size", "20");
        HttpPoster.post(String.valueOf(System.currentTimeMillis()), applyListUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                view.showNotices(gson.fromJson(response, ClubNoticeBean.class));
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                reportError(msg, content);
            }
        });
    }

    public void handleApply(String id, String uid, String groupId, String action, String reason) {
        HttpPoster.post(String.valueOf(System.currentTimeMillis()), handleApplyUrl, applyParams(id, uid, groupId, action, reason), new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                view.onJoinResult(gson.fromJson(response, BaseResponse.class));
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                reportError(msg, content);
            }
        });
    }

    /**
     * code is the msg argument of onFailure. Only "203" opens the login dialog. Any other value,
     * null included, shows the content text: a failure with msg "500" goes to
     * showMessage(content).
     */
    private void reportError(String code, String content) {
        if ("203".equals(code)) {
            view.showLoginDialog();
        } else {
            view.showMessage(content);
        }
    }

    /**
     * action "1" accepts, "2" refuses with the reason.
     */
    static Map<String, String> applyParams(String id, String uid, String groupId, String action, String reason) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("tuid", uid);
        params.put("club_id", groupId);
        params.put("act", action);
        params.put("reason", reason);
        return params;
    }
}
