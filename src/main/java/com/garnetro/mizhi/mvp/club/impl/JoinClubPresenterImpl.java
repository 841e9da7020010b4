/*
 * Applies to join a club by posting club_id and the message as notes to joinClubUrl, tagged with
 * the current time in milliseconds. Success hands the view the message extracted by
 * ConversationPresenterImpl.contentOf; a failure with code "203" first asks for the login dialog.
 */
package com.garnetro.mizhi.mvp.club.impl;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.mvp.club.JoinClubContract;
import com.garnetro.mizhi.presenter.club.impl.ConversationPresenterImpl;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Sends an application to join a club; the club's owner answers it from the club's notices.
 */
public class JoinClubPresenterImpl implements JoinClubContract.JoinClubPresenter {
    public static final String joinClubUrl = ApiUrls.baseUrl + "/mobileapi/v2/club/joinClub.php";
    private JoinClubContract.JoinClubView view;

    public JoinClubPresenterImpl(JoinClubContract.JoinClubView view) {
        this.view = view;
    }

    @Override
    public void joinClub(String clubId, String message) {
        Map<String, String> params = new HashMap<>();
        params.put("club_id", clubId);
        params.put("notes", message);
        HttpPoster.post(String.valueOf(System.currentTimeMillis()), joinClubUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                view.onJoinSuccess(ConversationPresenterImpl.contentOf(response));
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                if ("203".equals(msg)) {
                    view.showLoginDialog();
                }
                // Not in an else branch: a "203" failure also reaches onJoinFailed, so the view
                // gets both calls, login dialog first.
                view.onJoinFailed(content);
            }
        });
    }
}
