/*
 * Loads one page of the signed-in user's team dubs by posting uid, page and size to
 * ApiUrls.userCoopsUrl. A parsed answer goes to Callback with the list, the requested page and the
 * parsed total; a parse failure or a network failure goes to PageCallback.onLoadError instead.
 * Requests carry a caller tag, and cancel with the same tag stops them through OkHttpManager.
 */
package com.garnetro.mizhi.model.manager;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.callback.PageCallback;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.TeamDubBean;
import com.garnetro.mizhi.model.remote.UserSession;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Team dubs (团队配音): the mixes the signed-in user takes part in, a page at a time.
 */
public class TeamDubRequester {

    public interface Callback {
        void onDataLoaded(List<TeamDubBean> items, int page, int totalPages);
    }

    private final Callback callback;
    private final PageCallback pageCallback;

    public TeamDubRequester(Callback callback, PageCallback pageCallback) {
        this.callback = callback;
        this.pageCallback = pageCallback;
    }

    /**
     * The page reported back is this argument, not the page field of the answer.
     */
    public void request(String tag, final int page, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserSession.getUid());
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        HttpPoster.post(tag, ApiUrls.userCoopsUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Only the content object is parsed; if page_total is not an integer, e.g.
                    // "3.0", parseInt throws and the catch reports a parse error instead of
                    // calling back.
                    TeamDubBean.Page content = gson.fromJson(new JSONObject(response).getJSONObject("content").toString(), TeamDubBean.Page.class);
                    callback.onDataLoaded(content.list, page, Integer.parseInt(content.page_total));
                } catch (Exception e) {
                    pageCallback.onLoadError("电波解析失败");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                // A null content falls back to a generic connection message.
                pageCallback.onLoadError(content == null ? "网络连接失败" : content);
            }
        });
    }

    public void cancel(String tag) {
        OkHttpManager.getInstance().cancelTag(tag);
    }
}
