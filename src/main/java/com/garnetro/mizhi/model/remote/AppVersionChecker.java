/*
 * Asks the server whether a newer app build exists and reports the outcome to a
 * PlayerActionListener. onSelected posts the caller's current code under the key "ac", and the
 * callback reads the reply's "app" object to choose at most one listener call. It calls
 * onPlayStart when the server's appCode equals the current code, and onPublish with the release
 * fields when the code differs and "appURL" is present. It calls onSegmentChange with "-1" on a
 * network error and "-2" when the data cannot be parsed.
 */
package com.garnetro.mizhi.model.remote;

import android.text.TextUtils;

import com.garnetro.library.okhttp.basecallback.StringCallback;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.cache.PlayerContract;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取服务器最新的版本信息
 */

public class AppVersionChecker implements PlayerContract.SelectionListener {

    /**
     * Set once in the constructor and never cleared in this class, so a reply that arrives late
     * still reaches it.
     */
    private PlayerContract.PlayerActionListener view;
    private static final String TAG = AppVersionChecker.class.getSimpleName();

    public AppVersionChecker(PlayerContract.PlayerActionListener view) {
        this.view = view;
    }

    @Override
    public void onSelected(final String currentCode) {
        Map<String, String> params = new HashMap<>();
        params.put("ac", currentCode);
        // The tag is the current time in milliseconds and is not kept anywhere here.
        HttpPoster.post(String.valueOf(System.currentTimeMillis()), ApiUrls.phoneOutputUrl, params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                L.error(TAG, "---FlagError---");
                view.onSegmentChange("-1", "获取数据失败");
            }

            @Override
            public void onResponse(Object response) {
                parseResponse((String) response);
            }

            public void parseResponse(String dataTemp) {
                try {
                    JSONObject object = new JSONObject(dataTemp);
                    // getJSONObject throws JSONException when "app" is missing, so that case lands
                    // in the catch below and reports "-2".
                    JSONObject app = object.getJSONObject("app");
                    if (app != null) {
                        String appCode = app.getString("appCode");
                        L.info(TAG, "---getAppInfo---currentCode:" + currentCode + "---appCode:" + appCode + "---response---" + dataTemp);
                        // Plain string comparison, and currentCode must be non-null. With "12" and
                        // "12" the listener gets onPlayStart; with "12" and "13" control goes to
                        // the update branch.
                        if (currentCode.equals(appCode)) {
                            view.onPlayStart();
                        } else if (!TextUtils.isEmpty(appCode)) {
                            // If the response has no "appURL" key, no callback runs at all.
                            if (app.has("appURL") && app.getString("appURL") != null) {
                                // Each getString throws on a missing key, so a reply that has
                                // appURL but lacks, for example, "title" ends in the catch with
                                // "-2" and no onPublish.
                                String appNumber = app.getString("appNumber");
                                String appURL = app.getString("appURL");
                                String description = app.getString("description");
                                String isForce = app.getString("isForce");
                                String title = app.getString("title");
                                String version = app.getString("version");
                                view.onPublish(appCode, appNumber, appURL, description, isForce, title, version);
                            }

                        } else {
                            view.onSegmentChange("-2", "电波解析失败");
                        }
                    } else {
                        view.onSegmentChange("-2", "电波解析失败");
                    }
                } catch (JSONException e) {
                    view.onSegmentChange("-2", "电波解析失败");
                    e.printStackTrace();
                }
            }
        });

    }
}
