/*
 * Fetches one page of a user's cooperation list and hands the parsed result to a MixContract view.
 * loadMix posts the page and uid, and the callback passes the response body to parseMix along with
 * the page it asked for. parseMix either shows the list or reports an error. A network failure
 * sends the server's message straight to view.showError.
 */
package com.garnetro.mizhi.presenter.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.MixBean;
import com.garnetro.mizhi.presenter2.MixContract;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Description: 用户个人主页vp中的合作
 */
public class MixPresenter implements MixContract.MixPresenter {

    /**
     * Every request this presenter posts carries this tag, which is the construction time in
     * milliseconds.
     */
    private String requestTag = String.valueOf(System.currentTimeMillis());

    private MixContract.MixView view;

    public MixPresenter(MixContract.MixView view) {
        this.view = view;
    }

    /**
     * 请求合作列表数据
     *
     * @param uid  用户uid
     * @param page 页码
     */
    @Override
    public void loadMix(String uid, final int page) {
        // A null or empty uid sends nothing and calls no view method.
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> params = new HashMap<>();
            params.put("page", String.valueOf(page));
            params.put("uid", uid);
            HttpPoster.post(requestTag, ApiUrls.userCoopsUrl, params,
                    new JsonResultCallback() {

                        /** 请求的是第几页的数据 */
                        int currentPage = page;

                        @Override
                        public void onSuccess(String resStr) {
                            L.info("用户合配", "-----response---------" + resStr);
                            // Each callback keeps the page of its own request, so replies to
                            // overlapping requests are still matched to the right page.
                            parseMix(resStr, currentPage);

                        }

                        @Override
                        public void onFailure(Call call, Exception e, String code, String content) {
                            view.showError(content);
                        }
                    });

        }
    }

    private void parseMix(String jsonStr, int page) {
        Gson gson = new Gson();
        try {
            MixBean bean = gson.fromJson(jsonStr, MixBean.class);
            // A body that parses but has no content or no list counts as a failure. Gson also
            // returns null for an empty body, so that case lands here too.
            if (bean == null || bean.getContent() == null || bean.getContent().getList() == null) {
                view.showError("电波解析失败");
            } else {
                view.showMixList(bean, page);
            }
        } catch (Exception e) {
            // Malformed JSON throws inside fromJson and is only printed, and the view gets no
            // call.
            e.printStackTrace();
        }
    }
}
