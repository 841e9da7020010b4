/*
 * Posts the account and password to the login URL. On success it stores the returned uid and
 * ticket in UserSession, marks the session logged in, broadcasts "LoginSuccess" and then tells the
 * view. A parse error and a request failure both collapse into a bare onLoginFailed, with no code
 * or message. Requests use the fixed tag "account_login", so destroy cancels every pending request
 * sent with that tag, from any instance.
 */
package com.garnetro.mizhi.presenter.user.impl;

import android.content.Intent;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.user.LoginPresenter;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.view.user.views.LoginView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with account and password; the ticket is kept in UserSession as the third-party login
 * keeps it, and the "LoginSuccess" broadcast tells the open screens.
 */
public class LoginPresenterImpl implements LoginPresenter {

    /**
     * The tag is a constant rather than a per-instance time value, so it is shared by every
     * LoginPresenterImpl.
     */
    private static final String TAG = "account_login";
    private LoginView view;

    public LoginPresenterImpl(LoginView view) {
        this.view = view;
    }

    @Override
    public void login(String account, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        HttpPoster.post(TAG, ApiUrls.loginUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // All fields come from the "content" object. A missing "ticket" throws after
                    // setUid has already run, which leaves the uid stored but the session not
                    // marked logged in.
                    JSONObject content = new JSONObject(result).getJSONObject("content");
                    UserSession.setUid(content.getString("uid"));
                    UserSession.setEncPass(content.getString("ticket"));
                    UserSession.setLoggedIn(true);
                    // The session is fully written before the broadcast, so receivers that read
                    // UserSession see the new uid and ticket.
                    BroadcastUtil.send(new Intent("LoginSuccess"));
                    view.onLoginSuccess(content.getString("uid"));
                } catch (JSONException e) {
                    view.onLoginFailed();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                view.onLoginFailed();
            }
        });
    }

    @Override
    public void destroy() {
        OkHttpManager.getInstance().cancelTag(TAG);
    }
}
