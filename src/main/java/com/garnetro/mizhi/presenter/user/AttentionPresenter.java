/*
 * Loads one page of the user's followed accounts (我的关注) into a MyAttentionView. loadAttentions
 * posts the page and uid built by RequestParams.pageParams. parseAttentions turns a successful
 * reply into a MyAttentionBean with Gson, and failures are routed by their flag. Every request is
 * posted under requestTag, which cancelRequests passes to OkHttpManager to drop pending calls.
 */
package com.garnetro.mizhi.presenter.user;

import com.google.gson.Gson;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.MyAttentionBean;
import com.garnetro.mizhi.presenter2.ShareResultView;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.user.callback.MyAttentionView;
import com.garnetro.util.L;

import okhttp3.Call;

/**
 * 我的关注
 */

public class AttentionPresenter implements ShareResultView {

    /**
     * The clock value is set once per instance at construction, so this presenter's requests can
     * be cancelled as a group. Two instances created in the same millisecond would share it.
     */
    private String requestTag = String.valueOf(System.currentTimeMillis());

    private MyAttentionView view;

    public AttentionPresenter(MyAttentionView view) {
        this.view = view;
    }

    @Override
    public void loadAttentions(final int page, String uid) {

        HttpPoster.post(requestTag, ApiUrls.followListUrl, RequestParams.pageParams(page, uid),
                new JsonResultCallback() {
                    // Keeps the requested page with the callback, so the parsed list is reported
                    // against the page that was asked for.
                    int currentPage = page;

                    @Override
                    public void onSuccess(String result) {
                        L.info("mine", "我的关注数据====" + result);
                        parseAttentions(result, currentPage);

                    }

                    @Override
                    public void onFailure(Call call, Exception e, String flag, String errorMessage) {
                        // 203 means the ticket expired: hideLoading ends the session. 401/402 also
                        // toast the message. All other flags only report the error to the view.
                        if ("203".equals(flag)) {
                            view.hideLoading();
                        } else if ("401".equals(flag) || "402".equals(flag)) {
                            ToastUtil.show(errorMessage);
                            view.showError(errorMessage);
                        } else {
                            view.showError(errorMessage);
                        }
                    }
                });
    }


    /**
     * The reply is accepted only when the bean, its content and its list are all non-null;
     * otherwise the view gets a parse-failure message. A Gson exception is only logged, and the
     * view gets no call in that case.
     */
    private void parseAttentions(String result, int loadPage) {
        Gson gson = new Gson();
        try {
            MyAttentionBean myAttentionBean = gson.fromJson(result, MyAttentionBean.class);
            if (myAttentionBean != null && myAttentionBean.getContent() != null && myAttentionBean.getContent().getList() != null) {
                view.showList(myAttentionBean, loadPage);
            } else {
                view.showError("电波解析失败");
            }
        } catch (Exception e) {
            L.error("mine", "我的作品解析异常");
            e.printStackTrace();
        }
    }

    @Override
    public void cancelRequests() {
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
