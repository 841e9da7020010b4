/*
 * Model behind the user's mix list. loadMixes and deleteMix post under a tag given by the caller,
 * and results go to Callback. Failures go through Result to the BaseCallback, and detach cancels
 * everything posted under that tag, so the caller should pass the same tag to all three.
 */
package com.garnetro.mizhi.model.impl;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.callback.BaseCallback;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.TeamDubBean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The signed-in user's own mix requests (我的求合体): paged list and delete.
 */
public class UserMixModel {

    public interface Callback {
        void showMixList(List<TeamDubBean> mixes, int page, int pageCount);
        void showEmpty();
        void removeMix(String mid);
        void closePage();
    }

    private final Callback callback;
    private final BaseCallback errorCallback;

    public UserMixModel(Callback callback, BaseCallback errorCallback) {
        this.callback = callback;
        this.errorCallback = errorCallback;
    }

    public void loadMixes(String tag, final int page, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        HttpPoster.post(tag, ApiUrls.myCoopAltUrl, params, new Result() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Only the content object is parsed into TeamDubBean.Page; a missing content
                    // key throws and is reported below.
                    TeamDubBean.Page content = gson.fromJson(new JSONObject(response).getJSONObject("content").toString(), TeamDubBean.Page.class);
                    if (content.list == null) {
                        callback.showEmpty();
                    } else {
                        // page_total arrives as a string; a non-numeric value throws and is
                        // reported as a parse failure.
                        callback.showMixList(content.list, page, Integer.parseInt(content.page_total));
                    }
                } catch (Exception e) {
                    // Catches anything in the block, including exceptions thrown by showMixList or
                    // showEmpty themselves.
                    errorCallback.showError("电波解析失败");
                }
            }
        });
    }

    public void deleteMix(String tag, final String mid) {
        Map<String, String> params = new HashMap<>();
        params.put("id", mid);
        params.put("type", "3");
        HttpPoster.post(tag, ApiUrls.delVideoUrl, params, new Result() {
            @Override
            public void onSuccess(String response) {
                // The entry is removed only after the server reports success.
                callback.removeMix(mid);
            }
        });
    }

    public void detach(String tag) {
        OkHttpManager.getInstance().cancelTag(tag);
    }

    /**
     * Errors are shown; an expired login ("203") also closes the page, whose list is the user's own.
     */
    private abstract class Result extends JsonResultCallback {
        @Override
        public void onFailure(Call call, Exception e, String flag, String content) {
            // A null content falls back to a fixed network failure message.
            errorCallback.showError(content == null ? "网络连接失败" : content);
            if ("203".equals(flag)) {
                callback.closePage();
            }
        }
    }
}
