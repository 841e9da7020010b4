/*
 * Each of the three calls builds a string map, posts it under one fixed tag and turns the reply
 * into view callbacks; besides the view, that tag is the only state they share. Both list loads
 * hand the requested page back on success and on failure, so the view can tell which page arrived
 * or failed.
 */
package com.garnetro.mizhi.mvp.home.presenter;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.AttentionFragmentListBean;
import com.garnetro.mizhi.model.javabean.HotRecommendUserListBean;
import com.garnetro.mizhi.mvp.home.AttentionContract;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads the followed users' posts and the recommended users, and follows a recommended user. All
 * requests carry the tag "AttentionDynamicFragment", which the fragment cancels.
 */
public class AttentionPresenter implements AttentionContract.Presenter {
    /**
     * Being a constant, it is the same for every instance, so cancelling it stops the requests of
     * all AttentionPresenter objects at once.
     */
    private static final String TAG = "AttentionDynamicFragment";
    private AttentionContract.View view;

    public AttentionPresenter(AttentionContract.View view) {
        this.view = view;
    }

    @Override
    public void loadAttentionList(String lastId, final int page, int size) {
        Map<String, String> map = new HashMap<>();
        map.put("lastid", lastId);
        map.put("page", Integer.toString(page));
        map.put("size", Integer.toString(size));
        HttpPoster.post(TAG, ApiUrls.messageGetUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                AttentionFragmentListBean bean = new Gson().fromJson(response, AttentionFragmentListBean.class);
                // A reply that parses to null or has no content goes to the error callback with
                // code "-2", so the view meets one error path for parse and network failures
                // alike.
                if (bean != null && bean.content != null) {
                    view.onLoadAttentionListSuccess(bean, page);
                } else {
                    view.onLoadAttentionListError("-2", "电波解析失败", page);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
                // "401" is the server's answer for a lost login.
                if ("401".equals(code)) {
                    view.showNeedLogin();
                }
                // Reached for 401 as well, after showNeedLogin, so the list error callback fires
                // with its page on every failure.
                view.onLoadAttentionListError(code, content, page);
            }
        });
    }

    @Override
    public void loadRecommendUsers(int size) {
        Map<String, String> map = new HashMap<>();
        map.put("size", Integer.toString(size));
        HttpPoster.post(TAG, ApiUrls.hotRecUserUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                HotRecommendUserListBean bean = new Gson().fromJson(response, HotRecommendUserListBean.class);
                // All three levels must be present; otherwise the error callback gets a null call
                // and a null exception with code "-2".
                if (bean != null && bean.content != null && bean.content.list != null) {
                    view.onLoadRecommendUsersSuccess(bean.content.list);
                } else {
                    view.onLoadRecommendUsersError(null, null, "-2", "电波解析失败");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
                view.onLoadRecommendUsersError(call, e, code, content);
            }
        });
    }

    @Override
    public void performAction(final int position, String uid) {
        Map<String, String> map = new HashMap<>();
        map.put("tuid", uid);
        HttpPoster.post(TAG, ApiUrls.addFollowUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                // The reply body is not read; any success removes the row at the position captured
                // when the follow was sent.
                view.onItemRemoved(position);
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
                view.onRequestError(code, content);
            }
        });
    }
}
