/*
 * Both calls post under one tag made at construction and report to ClubAttentionView. The list
 * load sends page parameters with size "20" and returns the Gson-parsed bean with the page index;
 * the follow change reuses the club parameters and follow URL of ConversationPresenterImpl and
 * adds act.
 */
package com.garnetro.mizhi.presenter.attention.impl;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.ClubAttentionBean;
import com.garnetro.mizhi.presenter.attention.ClubAttentionContract;
import com.garnetro.mizhi.presenter.club.impl.ConversationPresenterImpl;
import com.garnetro.mizhi.view.user.contract.ClubAttentionView;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.Call;

/**
 * The clubs I follow, 20 a page, and following or unfollowing one of them. Code "203" (the session
 * ended) goes to onLoginInvalid.
 */
public class ClubAttentionPresenter implements ClubAttentionContract {
    public static final String clubFollowListUrl = ApiUrls.baseUrl + "/mobileapi/v2/club/clubFollowList.php";
    private ClubAttentionView view;
    /**
     * Creation time in milliseconds, shared by both kinds of request of this presenter.
     */
    private String tag = String.valueOf(System.currentTimeMillis());

    public ClubAttentionPresenter(ClubAttentionView view) {
        this.view = view;
    }

    @Override
    public void loadClubAttention(final int pageIndex) {
        HttpPoster.post(tag, clubFollowListUrl, RequestParams.pageParams(pageIndex, "20"), new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                view.onClubAttentionLoaded(gson.fromJson(response, ClubAttentionBean.class), pageIndex);
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                if ("203".equals(msg)) {
                    view.onLoginInvalid();
                } else {
                    // Any other code goes to onLoadFailed with the server's message text.
                    view.onLoadFailed(content);
                }
            }
        });
    }

    @Override
    public void changeAttention(String clubId, final boolean isFollow) {
        Map<String, String> params = ConversationPresenterImpl.clubParams(clubId);
        // act is "1" to follow and "0" to unfollow; isFollow is also handed back so the view knows
        // which change finished.
        params.put("act", isFollow ? "1" : "0");
        HttpPoster.post(tag, ConversationPresenterImpl.clubFollowUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // optString gives an empty string when content is absent; a reply that is not
                    // a JSON object throws and is reported with the parse failure message instead.
                    view.onAttentionChanged(new JSONObject(response).optString("content"), isFollow);
                } catch (Exception e) {
                    view.onAttentionFailed("电波解析失败");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                view.onAttentionFailed(content);
            }
        });
    }
}
