/*
 * Registers a push registration id for a user by posting both to the subscribe-status URL; the
 * outcome is only logged. The request tag is computed once, when the class loads, from the current
 * time, so every instance and every call shares it.
 */
package com.garnetro.mizhi.presenter;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.cache.ClickContract;
import com.garnetro.util.L;

import okhttp3.Call;

public class PushPresenter implements ClickContract {
    private final static String tag = String.valueOf(System.currentTimeMillis());
    @Override
    public void onResult(final String registrationId, String user) {
        String url = ApiUrls.subscribeStatusUrl;

        // Nothing is returned to the caller or retried; success and failure differ only in log
        // level and text.
        HttpPoster.post(tag,url, RequestParams.deviceTokenParams(registrationId, user), new JsonResultCallback() {
            @Override
            public void onSuccess(String data) {
                L.error(tag,"极光推送====="+data);
            }
            @Override
            public void onFailure(Call call, Exception e, String error_code, String error_message) {
                L.info(tag, "极光推送失败---flag----" + error_code + "------content------------" + error_message);
            }
        });
    }
}
