/*
 * Creates or edits a club. Both paths build the same name, cover, banner and intro params, edit
 * adding club_id, then share save, which shows loading and posts with a tag made from the current
 * time in milliseconds. The id read from content.id goes to onClubSaved; parse failures go to
 * onClubSaveFailed, and network failures hide loading first, then go to onNotLogin for code "203"
 * or onClubSaveFailed otherwise.
 */
package com.garnetro.mizhi.mvp.club.impl;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.mvp.club.ClubCreateContract;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Creates a club, or saves an edited one; the server answers with the club's id. Code "203"
 * (not logged in) asks the view for the login dialog.
 */
public class ClubCreatePresenterImpl {
    public static final String createClubUrl = ApiUrls.baseUrl + "/mobileapi/v2/club/createClub.php";
    public static final String editClubUrl = ApiUrls.baseUrl + "/mobileapi/v2/club/editClub.php";
    private ClubCreateContract.ClubCreateView view;

    public ClubCreatePresenterImpl(ClubCreateContract.ClubCreateView view) {
        this.view = view;
    }

    public void createClub(String name, String cover, String banner, String intro) {
        save(createClubUrl, clubParams(name, cover, banner, intro));
    }

    public void editClub(String clubId, String name, String cover, String banner, String intro) {
        Map<String, String> params = clubParams(name, cover, banner, intro);
        params.put("club_id", clubId);
        save(editClubUrl, params);
    }

    private void save(String url, Map<String, String> params) {
        view.showLoading();
        // A fresh millisecond timestamp as tag means the caller holds no tag to cancel this
        // request by.
        HttpPoster.post(String.valueOf(System.currentTimeMillis()), url, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Expects content.id in the answer; a missing content or id throws and becomes
                    // the parse-failure message.
                    view.onClubSaved(new JSONObject(response).getJSONObject("content").getString("id"));
                } catch (Exception e) {
                    view.onClubSaveFailed("电波解析失败");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                view.hideLoading();
                if ("203".equals(msg)) {
                    view.onNotLogin();
                } else {
                    // content is the server's message and passes to the view unchanged, even if
                    // null.
                    view.onClubSaveFailed(content);
                }
            }
        });
    }

    private static Map<String, String> clubParams(String name, String cover, String banner, String intro) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("cover", cover);
        params.put("banner", banner);
        params.put("intro", intro);
        return params;
    }
}
