/*
 * Loads pages of the user's praise messages and passes them to a MyPraiseView. loadMyPraise posts
 * to messageListUrl under the fixed tag "my_praise", and handlePraiseResult parses the body with
 * Gson into a MyPraiseBean. Failures hide loading and hand the flag and the message to
 * UserSession.handleErrorFlag. cancelRequests has an empty body, so it cancels nothing.
 */
package com.garnetro.mizhi.presenter.user;

import com.google.gson.Gson;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.MyPraiseBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter2.MixActionView;
import com.garnetro.mizhi.view.user.callback.MyPraiseView;
import com.garnetro.util.L;

import okhttp3.Call;

/**
 * 我的点赞
 */
public class MyPraisePresenter implements MixActionView {

    private MyPraiseView view;

    public MyPraisePresenter(MyPraiseView view) {
        this.view = view;
    }
    /**
     * 我的点赞
     */
    @Override
    public void loadMyPraise(String mizhiId, final int page, String pageSize) {
        // The page size is passed through as a string, and the fourth argument, the type value, is
        // an empty string.
        HttpPoster.post("my_praise", ApiUrls.messageListUrl, RequestParams.typePageParams(mizhiId, page, pageSize,""), new JsonResultCallback() {
            // Keeps the requested page so showList gets the page this response answers.
            int pageIndex = page;

            @Override
            public void onSuccess(String mb) {
                if (mb != null) {
                    L.error("mine", "我的赞=====" + mb);
                    handlePraiseResult(mb, pageIndex);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                view.hideLoading();
                UserSession.handleErrorFlag(flag, message);
            }
        });
    }
    /**
     * 处理点赞结果
     */
    private void handlePraiseResult(String json, int page) {
        Gson gson = new Gson();
        try {
            MyPraiseBean bean = gson.fromJson(json, MyPraiseBean.class);
            // A bean without content or list only hides loading; a parse exception is logged and
            // the view is not called.
            if (bean != null && bean.getContent() != null && bean.getContent().getList() != null) {
                view.showList(bean, page);
            } else {
                view.hideLoading();
            }
        } catch (Exception e) {
            L.error("mine", "我的消息数据解析异常");
            e.printStackTrace();
        }
    }

    @Override
    public void cancelRequests() {

    }
}
