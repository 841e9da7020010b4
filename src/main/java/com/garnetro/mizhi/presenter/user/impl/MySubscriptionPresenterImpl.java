/*
 * Loads the subscribed labels and unsubscribes one through HttpPoster, reporting to a
 * MySubscriptionView under a single time-based tag that detach cancels. The page parameters come
 * from RequestParams.pageParams with a constant size string, and the label id comes from
 * RequestParams.idParams. Both requests send flag "203" to onLoginExpired and every other failure
 * to showError. A list body that parses to null, or that has no content, goes to onEmptyResult. An
 * exception during parsing goes to showError. Both of these cases use the same fixed text.
 */
package com.garnetro.mizhi.presenter.user.impl;

import com.google.gson.Gson;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.MySuvscriptionBean;
import com.garnetro.mizhi.presenter.user.MySubscriptionContract;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的标签: loads the subscribed labels 20 a page and unsubscribes one. 203 means the ticket
 * expired.
 */
public class MySubscriptionPresenterImpl implements MySubscriptionContract.MySubscriptionPresenter {

    private String requestTag = String.valueOf(System.currentTimeMillis());
    private MySubscriptionContract.MySubscriptionView view;

    public MySubscriptionPresenterImpl(MySubscriptionContract.MySubscriptionView view) {
        this.view = view;
    }

    @Override
    public void loadSubscriptions(final int pageIndex) {
        HttpPoster.post(requestTag, ApiUrls.subscribeListUrl, RequestParams.pageParams(pageIndex, "20"), new JsonResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    MySuvscriptionBean bean = new Gson().fromJson(result, MySuvscriptionBean.class);
                    // Gson returns null for an empty body, so an empty response lands here rather
                    // than in the catch; a bean without content is treated the same way.
                    if (bean == null || bean.getContent() == null) {
                        view.onEmptyResult("电波解析失败");
                    } else {
                        // pageIndex is the value captured when the request was sent, not anything
                        // read from the response.
                        view.showSubscriptions(bean, pageIndex);
                    }
                } catch (Exception e) {
                    // Reached on a Gson parse exception, and also on any exception thrown from
                    // inside onEmptyResult or showSubscriptions.
                    view.showError("电波解析失败");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                if ("203".equals(flag)) {
                    view.onLoginExpired(message);
                } else {
                    view.showError(message);
                }
            }
        });
    }

    @Override
    public void unsubscribe(String labelId) {
        HttpPoster.post(requestTag, ApiUrls.delSubscribeUrl, RequestParams.idParams(labelId), new JsonResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The server's "content" text becomes the success message; a body without that
                    // field is reported through showError.
                    view.onUnsubscribeSuccess(new JSONObject(result).getString("content"));
                } catch (JSONException e) {
                    view.showError("电波解析失败");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                if ("203".equals(flag)) {
                    view.onLoginExpired(message);
                } else {
                    view.showError(message);
                }
            }
        });
    }

    @Override
    public void detach() {
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
