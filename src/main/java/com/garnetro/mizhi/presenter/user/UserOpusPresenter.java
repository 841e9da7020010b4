/*
 * Loads a page of a user's works and shows it through a HomeOpusView. loadOpus posts the uid, page
 * and page size, and a non-null body goes to parseOpus. parseOpus shows the list or the empty
 * state. An empty uid, a network failure and a body without a list all end in showEmpty. cancel()
 * drops pending requests by tag.
 */
package com.garnetro.mizhi.presenter.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.presenter2.MixFollowView;
import com.garnetro.mizhi.view.user.callback.HomeOpusView;
import com.garnetro.util.L;

import okhttp3.Call;

/**
 * Description: 获取用户的作品
 */
public class UserOpusPresenter implements MixFollowView {

    /**
     * This per-instance tag is the construction time in milliseconds. It also serves as the log
     * tag for the response.
     */
    private String requestTag = String.valueOf(System.currentTimeMillis());

    private HomeOpusView view;

    public UserOpusPresenter(HomeOpusView view) {
        this.view = view;
    }

    /**
     * 请求用户的作品
     *
     * @param uid  用户uid
     * @param page 页码
     */
    @Override
    public void loadOpus(String uid, final int page, String psize) {
        // A null or empty uid skips the request and shows the empty state at once.
        if (!TextUtils.isEmpty(uid)) {
            HttpPoster.post(requestTag, ApiUrls.userOpusUrl, RequestParams.uidPageParams(uid, page, psize),
                    new JsonResultCallback() {

                        /**
                         * 请求的是第几页的数据
                         */
                        int currentPage = page;

                        @Override
                        public void onSuccess(String resStr) {
                            // A null body is dropped without any view call.
                            if (resStr != null) {
                                L.info(requestTag, "用户的作品=====" + resStr);
                                parseOpus(resStr, currentPage);
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception e, String code, String content) {
                            // The failure code and message are ignored, and the view just shows
                            // the empty state.
                            view.showEmpty();

                        }
                    });
        } else {
            view.showEmpty();
        }
    }

    /**
     * 解析数据
     *
     * @param jsonStr 要解析的json数据
     * @param page    第几页
     */
    private void parseOpus(String jsonStr, int page) {
        Gson gson = new Gson();
        try {
            HomeOpusBean bean = gson.fromJson(jsonStr, HomeOpusBean.class);
            // A body with no content or no list is shown as empty rather than as an error.
            if (bean == null || bean.getContent() == null || bean.getContent().getList() == null) {
                view.showEmpty();

            } else {
                view.showList(bean, page);
            }
        } catch (Exception e) {
            // Parse exceptions are only logged, and the view gets no call.
            L.error("mine", "获取用户的作品数据解析异常");
            e.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        // Drops pending work-list requests posted with this tag.
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
