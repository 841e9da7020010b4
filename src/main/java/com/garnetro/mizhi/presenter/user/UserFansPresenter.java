/*
 * Loads pages of a user's fans and shows them through a UserFansView. loadFans posts the uid with
 * the page and page size. parseFans builds a UserFansBean and either shows it or reports a parse
 * error. A request failure is routed by the server's code. cancel() drops pending requests by this
 * presenter's tag.
 */
package com.garnetro.mizhi.presenter.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.UserFansBean;
import com.garnetro.mizhi.presenter2.MixPlayView;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.user.callback.UserFansView;
import com.garnetro.util.L;

import okhttp3.Call;

/**
 * Description: 获取用户的粉丝
 */
public class UserFansPresenter implements MixPlayView {

    /**
     * This per-instance tag is the construction time in milliseconds.
     */
    private String requestTag = String.valueOf(System.currentTimeMillis());

    private UserFansView view;

    public UserFansPresenter(UserFansView view) {
        this.view = view;
    }

    /**
     * 请求粉丝
     *
     * @param page 页数
     * @param uid  要请求的数据的用户id
     */
    @Override
    public void loadFans(final int page, String psize, String uid) {

        // A null or empty uid posts nothing and calls no view method.
        if (!TextUtils.isEmpty(uid)) {
            HttpPoster.post(requestTag, ApiUrls.userFansListUrl, RequestParams.tuidPageParams(uid, page, psize),
                    new JsonResultCallback() {

                        /** 请求的是第几页的数据 */
                        int currentPage = page;

                        @Override
                        public void onSuccess(String resStr) {
                            L.error("mine", "用户的粉丝数据====" + resStr);
                            // The body is not checked for null first. Gson turns a null body into
                            // a null bean, which shows the fixed error text.
                            parseFans(resStr, currentPage);
                        }

                        @Override
                        public void onFailure(Call call, Exception e, String code, String content) {
                            // Code "203" only hides loading. Codes "401" and "402" show the
                            // content as a toast and on the view, and every other code shows it on
                            // the view alone. For example, code "500" with content Y calls only
                            // view.showError(Y).
                            if ("203".equals(code)) {
                                view.hideLoading();
                            } else if ("401".equals(code) || "402".equals(code)) {
                                ToastUtil.show(content);
                                view.showError(content);
                            } else {
                                view.showError(content);
                            }
                        }
                    });
        }
    }

    /**
     * 解析数据
     *
     * @param jsonStr 要解析的json数据
     * @param page    第几页
     */
    private void parseFans(String jsonStr, int page) {
        Gson gson = new Gson();
        try {
            UserFansBean bean = gson.fromJson(jsonStr, UserFansBean.class);
            // A missing content or list is treated as a parse failure with a fixed message.
            if (bean == null || bean.getContent() == null || bean.getContent().getList() == null) {
                view.showError("电波解析失败");
            } else {
                view.showList(bean, page);
            }
        } catch (Exception e) {
            // A thrown parse exception is only logged, and no view method runs.
            L.error("mine", "我的作品解析异常");
            e.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        // Drops pending fan-list requests posted with this tag.
        OkHttpManager.getInstance().cancelTag(requestTag);
    }

}
