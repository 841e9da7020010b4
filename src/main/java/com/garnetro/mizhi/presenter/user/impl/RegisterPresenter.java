/*
 * Posts the phone number and password to the register URL. It shows a loading state first and
 * hides it on every outcome before any other callback. Success ignores the body and only calls
 * onRegisterSuccess. A failure with flag "-1" goes to onNetworkError, and any other failure is
 * shown as a toast of the server message.
 */
package com.garnetro.mizhi.presenter.user.impl;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.presenter.user.RegisterContract;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.user.activity.RegisterActivity;
import com.garnetro.mizhi.view.user.callback.RegisterView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Registers under RegisterActivity's request tag, which the screen cancels when it closes. A
 * refusal from the server (the number is taken) is shown as its text.
 */
public class RegisterPresenter implements RegisterContract {

    private RegisterView view;

    public RegisterPresenter(RegisterView view) {
        this.view = view;
    }

    @Override
    public void register(String phone, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        // Loading is shown before the post is queued, so each callback hides it as its first step.
        view.showLoading();
        HttpPoster.post(RegisterActivity.REQUEST_TAG, ApiUrls.registerUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String result) {
                view.hideLoading();
                view.onRegisterSuccess();
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                view.hideLoading();
                if ("-1".equals(flag)) {
                    view.onNetworkError();
                } else {
                    // This toast does not go through RegisterView, so for such a failure a view
                    // that only watches its own callbacks sees hideLoading and nothing else.
                    ToastUtil.show(message);
                }
            }
        });
    }
}
