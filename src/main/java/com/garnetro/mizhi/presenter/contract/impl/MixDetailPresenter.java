/*
 * Sends the mix page's requests through HttpPoster and turns each answer into a view call. Every
 * request is posted under one requestTag, so detach can ask OkHttpManager to cancel them together
 * and then clear view. The shared inner Callback drops answers once view is null, parses the
 * answer's "content" object for onContent, and keeps the raw text in body, which requestMixDetails
 * and requestOpusList parse whole with gson. Any exception thrown inside onContent becomes a
 * stopRefreshing call and a fixed error toast.
 */
package com.garnetro.mizhi.presenter.contract.impl;

import android.app.Activity;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.MixDetailsBean;
import com.garnetro.mizhi.model.javabean.MixOpusListBean;
import com.garnetro.mizhi.presenter.contract.MixDetailContract;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads a mix request's details page: the mix (videoDetail, type 3), the works that joined it
 * (getCoopOpus), its share link (getShareUrl) and the owner's closing of the mix (closeCoop).
 */
public class MixDetailPresenter implements MixDetailContract.Presenter {

    /**
     * Millisecond timestamp used as the tag of every request here, so the single cancelTag call in
     * detach reaches all of them.
     */
    private final String requestTag = String.valueOf(System.currentTimeMillis());
    /**
     * Not final because detach sets it to null; Callback checks it before any answer is used.
     */
    private MixDetailContract.View view;

    public MixDetailPresenter(MixDetailContract.View view) {
        this.view = view;
    }

    /**
     * Body shared by the share, detail and status requests: the mix id plus type "3".
     * requestOpusList and selectChannel build their own maps because they send no type or a
     * different one.
     */
    private static Map<String, String> idParams(String mixId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", mixId);
        params.put("type", "3");
        return params;
    }

    @Override
    public void requestShareInfo(String mixId) {
        HttpPoster.post(requestTag, ApiUrls.shareLinkUrl, idParams(mixId), new Callback() {
            @Override
            void onContent(JSONObject content) throws Exception {
                // getString throws when "shareurl" is missing, and Callback turns that into the
                // error toast; a missing "isForward" falls back to "1".
                view.setShareInfo(content.getString("shareurl"), content.optString("isForward", "1"));
            }
        });
    }

    @Override
    public void requestMixDetails(String mixId) {
        HttpPoster.post(requestTag, ApiUrls.videoDetailUrl, idParams(mixId), new Callback() {
            @Override
            void onContent(JSONObject content) {
                view.stopRefreshing();
                // Parses body, the whole response, rather than content, so MixDetailsBean is
                // mapped from the full answer.
                view.bindMixDetails(gson.fromJson(body, MixDetailsBean.class));
            }
        });
    }

    @Override
    public void requestOpusList(String mixId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", mixId);
        HttpPoster.post(requestTag, ApiUrls.coopOpusUrl, params, new Callback() {
            @Override
            void onContent(JSONObject content) {
                // A null content or list in the parsed bean throws here, and Callback catches it
                // and shows the error toast; refreshing is not stopped on success.
                view.showOpusList(gson.fromJson(body, MixOpusListBean.class).content.list);
            }
        });
    }

    @Override
    public void requestMixStatus(String mixId) {
        // Same request as requestMixDetails, but only coopstatus and title are read; optString
        // gives "" for a missing key instead of failing.
        HttpPoster.post(requestTag, ApiUrls.videoDetailUrl, idParams(mixId), new Callback() {
            @Override
            void onContent(JSONObject content) {
                view.onMixEvent(content.optString("coopstatus"), content.optString("title"));
            }
        });
    }

    /**
     * The owner's options: the channel is the reason the mix is closed with; a closed mix takes no
     * more works.
     */
    @Override
    public void selectChannel(Activity activity, String mixId, String channel) {
        Map<String, String> params = new HashMap<>();
        params.put("id", mixId);
        // The chosen channel travels as the type field of the close request.
        params.put("type", channel);
        HttpPoster.post(requestTag, ApiUrls.closeCoopUrl, params, new Callback() {
            @Override
            void onContent(JSONObject content) {
                // Marks the mix as closed locally with status "1" without loading it again.
                view.updateCoopStatus("1");
                view.showToast("求合体已结束");
            }
        });
    }

    /**
     * No screen of the app edits a published mix request, so this opens none.
     */
    @Override
    public void editMix(String mixId) {
    }

    @Override
    public void detach() {
        // Cancels the tagged requests before view is cleared; an answer already on its way still
        // reaches Callback, which returns early on the null view.
        OkHttpManager.getInstance().cancelTag(requestTag);
        view = null;
    }

    /**
     * Hands the answer's content to onContent while the page is attached; "203" asks for a new
     * login, other errors are shown.
     */
    private abstract class Callback extends JsonResultCallback {
        /**
         * Raw response text, set just before onContent runs so subclasses can parse the full
         * answer.
         */
        String body;

        abstract void onContent(JSONObject content) throws Exception;

        @Override
        public void onSuccess(String response) {
            if (view == null) return;
            body = response;
            try {
                // A missing "content" object throws JSONException here and takes the same error
                // path as a failure inside onContent.
                onContent(new JSONObject(response).getJSONObject("content"));
            } catch (Exception e) {
                view.stopRefreshing();
                view.showToast("电波解析失败");
            }
        }

        @Override
        public void onFailure(Call call, Exception e, String flag, String content) {
            if (view == null) return;
            view.stopRefreshing();
            // Flag "203" opens the notice dialog instead of a toast; any other failure shows the
            // server's text, or a fixed network text when that is null.
            if ("203".equals(flag)) {
                view.showNoticeDialog();
            } else {
                view.showToast(content == null ? "网络连接失败" : content);
            }
        }
    }
}
