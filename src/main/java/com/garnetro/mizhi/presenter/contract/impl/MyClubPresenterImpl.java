/*
 * Posts club requests under one timestamp tag and passes the answers to MyClubContract.View.
 * loadMyClubs only asks createCheckUrl whether a club may be created; loadPage fetches a page of
 * myClubListUrl, 20 entries each, as MyClubBean; follow sends act "1" or "0" for a club and
 * returns the answer's content text with the list position. Failures with code "203" go to
 * onAuthError; other failures go to onLoadFailed for the two loads and to showMessage for follow.
 */
package com.garnetro.mizhi.presenter.contract.impl;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.MyClubBean;
import com.garnetro.mizhi.presenter.club.impl.ConversationPresenterImpl;
import com.garnetro.mizhi.presenter.contract.MyClubContract;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.Call;

/**
 * My club and a page of the other clubs; whether I may create a club; and
 * following a club from the list. Code "203" (the session ended) goes to onAuthError.
 */
public class MyClubPresenterImpl implements MyClubContract.Presenter {
    public static final String myClubListUrl = ApiUrls.baseUrl + "/mobileapi/v2/club/myClubList.php";
    public static final String createCheckUrl = ApiUrls.baseUrl + "/mobileapi/v2/club/createCheck.php";
    private MyClubContract.View view;
    private String tag = String.valueOf(System.currentTimeMillis());

    public MyClubPresenterImpl(MyClubContract.View view) {
        this.view = view;
    }

    @Override
    public void loadMyClubs() {
        HttpPoster.post(tag, createCheckUrl, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Allowed only when content.can_create is exactly "1"; a missing key gives ""
                    // and therefore false.
                    view.setCreateClubAllowed("1".equals(new JSONObject(response).getJSONObject("content").optString("can_create")));
                } catch (Exception e) {
                    // A parse failure reports creation as not allowed instead of raising an error.
                    view.setCreateClubAllowed(false);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                reportError(msg, content);
            }
        });
    }

    @Override
    public void loadPage(int page) {
        // pageParams receives the page and the fixed size "20".
        HttpPoster.post(tag, myClubListUrl, RequestParams.pageParams(page, "20"), new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                view.onMyClubsLoaded(gson.fromJson(response, MyClubBean.class));
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                reportError(msg, content);
            }
        });
    }

    @Override
    public void follow(String clubId, boolean isFollow, final int position) {
        // clubParams supplies the club fields, and act is added to the map it returns.
        Map<String, String> params = ConversationPresenterImpl.clubParams(clubId);
        params.put("act", isFollow ? "1" : "0");
        HttpPoster.post(tag, ConversationPresenterImpl.clubFollowUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // optString gives "" when content is absent, so only invalid JSON reaches the
                    // catch.
                    view.onItemUpdated(new JSONObject(response).optString("content"), position);
                } catch (Exception e) {
                    view.showMessage("电波解析失败");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                // Same "203" rule as reportError, but other failures go to showMessage instead of
                // onLoadFailed.
                if ("203".equals(msg)) {
                    view.onAuthError(content);
                } else {
                    view.showMessage(content);
                }
            }
        });
    }

    /**
     * Shared failure path of loadMyClubs and loadPage.
     */
    private void reportError(String code, String content) {
        if ("203".equals(code)) {
            view.onAuthError(content);
        } else {
            view.onLoadFailed(content);
        }
    }
}
