/*
 * Sends one PageStatParams record to the user-action endpoint as a fire-and-forget POST. report
 * drops stay-time events that have no duration, requires a current or from page, then posts.
 * Responses and failures are only logged, and any exception is caught and printed, so callers
 * never see an error.
 */
package com.garnetro.mizhi.view.common.analytics;

import android.text.TextUtils;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.util.L;

import okhttp3.Call;

public class StatReporter {

    private static volatile StatReporter instance;

    private StatReporter() {
    }

    public static StatReporter getInstance() {
        if (instance == null) {
            synchronized (StatReporter.class) {
                if (instance == null)
                    instance = new StatReporter();
            }
        }
        return instance;
    }

    public void report(final PageStatParams params) {
        try {
            // a stay-time event is only sent when it carries a non-zero duration
            if ("staytime".equals(params.getEvent())) {
                // Returns when stay time is empty or exactly "0"; for example "0" or "" is dropped
                // and "12" is sent. Other events skip this check.
                if (!(!TextUtils.isEmpty(params.getStayTime()) && !params.getStayTime().equals("0")))
                    return;
            }

            if (!TextUtils.isEmpty(params.getCurrentPage()) || !TextUtils.isEmpty(params.getFromPage())) {

                // The same fields go out twice, in the URL query and in the post body map; the
                // first argument is the current time in milliseconds.
                HttpPoster.post(String.valueOf(System.currentTimeMillis()), params.buildUrl(ApiUrls.userActionCountUrl),
                        params.toMap(), new JsonResultCallback() {
                            @Override
                            public void onSuccess(String data) {
                                L.error("统计","-----------response--------------" + data );
                            }

                            @Override
                            public void onFailure(Call call, Exception e, String flag, String msg) {
                                L.error("统计","-----------FlagError---------" + flag + "----content--------" + msg);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
