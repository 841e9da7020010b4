/*
 * Loads club info and follows or unfollows a club. Both requests send the club_id map from
 * clubParams. All posts share one tag that is fixed when the presenter is built, so destroy can
 * cancel every call still in flight through OkHttpManager and clear the view. Each callback checks
 * the view first, so an answer that arrives after destroy is dropped. The static helpers
 * clubParams and contentOf are also used by the club notice and material presenters.
 */
package com.garnetro.mizhi.presenter.club.impl;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.ClubInfoBean;
import com.garnetro.mizhi.presenter.club.ConversationContract;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads a club's details and follows or unfollows it. A club the server no longer has (code
 * "402") closes the page with the server's text.
 */
public class ConversationPresenterImpl implements ConversationContract.ConversationPresenter {
    public static final String clubInfoUrl = ApiUrls.baseUrl + "/mobileapi/v2/club/clubInfo.php";
    public static final String clubFollowUrl = ApiUrls.baseUrl + "/mobileapi/v2/club/clubFollow.php";
    private ConversationContract.ConversationView view;
    /**
     * One tag per instance, taken from the clock at construction. Every post uses it, so the
     * single cancelTag in destroy reaches all of them.
     */
    private String tag = String.valueOf(System.currentTimeMillis());

    public ConversationPresenterImpl(ConversationContract.ConversationView view) {
        this.view = view;
    }

    @Override
    public void loadClubInfo(String clubId) {
        HttpPoster.post(tag, clubInfoUrl, clubParams(clubId), new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                if (view != null) {
                    view.showClubInfo(gson.fromJson(response, ClubInfoBean.class));
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                if (view == null) return;
                // msg carries the server code here. Only "402" closes the page. Any other failure
                // shows the content text and leaves the page open.
                if ("402".equals(msg)) {
                    view.onFinishWithMessage(content);
                } else {
                    view.onError(content);
                }
            }
        });
    }

    @Override
    public void setFollow(String clubId, final boolean follow) {
        Map<String, String> params = clubParams(clubId);
        // act is "1" to follow and "0" to unfollow. follow is final so the callback can return the
        // requested state along with the result text.
        params.put("act", follow ? "1" : "0");
        HttpPoster.post(tag, clubFollowUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                if (view != null) {
                    view.onFollowResult(contentOf(response), follow);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                if (view != null) {
                    view.onError(content);
                }
            }
        });
    }

    @Override
    public void destroy() {
        // The view is cleared first, so a callback that still runs after cancellation finds null
        // and does nothing.
        view = null;
        OkHttpManager.getInstance().cancelTag(tag);
    }

    /**
     * Returns a new mutable map on each call, so callers can add page, size or act. A null clubId
     * is sent as an empty string rather than left out.
     */
    public static Map<String, String> clubParams(String clubId) {
        Map<String, String> params = new HashMap<>();
        params.put("club_id", clubId == null ? "" : clubId);
        return params;
    }

    /**
     * The text content of a "001" answer.
     */
    public static String contentOf(String response) {
        try {
            // optString returns an empty string when content is absent, and text that is not a
            // JSON object falls into the catch. Both cases therefore yield an empty string.
            return new org.json.JSONObject(response).optString("content");
        } catch (org.json.JSONException e) {
            return "";
        }
    }
}
