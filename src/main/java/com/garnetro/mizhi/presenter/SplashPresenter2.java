/*
 * Makes two launch-time requests: loadBootScreen fetches the boot screen image, and
 * reportAppLaunch sends a launch count. Each request gets a fresh timestamp tag and the class
 * keeps no request state, so neither request can be cancelled through this class. Failures of both
 * are ignored.
 */
package com.garnetro.mizhi.presenter;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.ishumei.dfp.a_2;
import com.garnetro.ktvlibrary.util.GsonUtils;
import com.garnetro.mizhi.cache.ContentContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.BootScreenBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SplashPresenter2 {
    private ContentContract.ContentListener view;

    public SplashPresenter2(ContentContract.ContentListener view) {
        this.view = view;
    }

    public void loadBootScreen() {
        HttpPoster.post(String.valueOf(System.currentTimeMillis()), ApiUrls.bootScreenUrl, new JsonResultCallback() {

            @Override
            public void onSuccess(String s) {
                L.info("SplashActivityPresenterImpl", "response: " + s);
                BootScreenBean bootScreenBean;
                try {
                    bootScreenBean = GsonUtils.fromJson(s, BootScreenBean.class);
                    // Only the first list entry's pic is used, and only when it is non-empty; an
                    // empty list or a blank pic leaves the view uncalled.
                    if (bootScreenBean != null && bootScreenBean.content != null && bootScreenBean.content.list != null &&
                            bootScreenBean.content.list.size() > 0 && !TextUtils.isEmpty(bootScreenBean.content.list.get(0).pic)) {
                        view.onContentLoaded(bootScreenBean.content.list.get(0).pic);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String message) {
            }
        });
    }

    public void reportAppLaunch() {
        // The value from a_2.a() is sent as the smdevice parameter.
        String deviceId = a_2.a();
        String uid = UserSession.getUid();

        // Empty values are sent as "0", so both parameters are always present; for example, an
        // empty uid is sent as uid "0".
        deviceId = TextUtils.isEmpty(deviceId) ? "0" : deviceId;
        uid = TextUtils.isEmpty(uid) ? "0" : uid;

        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("smdevice", deviceId);

        HttpPoster.post(String.valueOf(System.currentTimeMillis()), ApiUrls.countIndexUrl, params, new JsonResultCallback() {

            @Override
            public void onSuccess(String s) {
                // The reply is only logged, and nothing is reported to the view.
                L.error("SplashActivityPresenterImpl", "app启动次数统计: " + s);
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String message) {
            }
        });
    }
}
