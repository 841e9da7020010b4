/*
 * Fetches two ranking details, works by day and users by act, and passes each parsed bean to a
 * HomeRankDetailCallback. Failures go to a ResultListener as a single message string. Both
 * listeners may be null, in which case that outcome is dropped. The caller supplies the request
 * tag on each call.
 */
package com.garnetro.mizhi.model.remote;

import com.garnetro.mizhi.contract.home.HomeRankDetailContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.download.ResultListener;
import com.garnetro.mizhi.model.javabean.HomeRankOpusDetailsBean;
import com.garnetro.mizhi.model.javabean.HomeRankUserDetailsBean;
import com.garnetro.ktvlibrary.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 首页排行榜单个详情页 model层
 */

public class HomeRankDetailModel {
    private static final String TAG = HomeRankDetailModel.class.getSimpleName();
    private HomeRankDetailContract.HomeRankDetailCallback rankView;
    /**
     * Receives only text: the fixed "电波解析失败-01" for a parse error, or the callback's content on a
     * network failure.
     */
    private ResultListener errorReporter;

    public HomeRankDetailModel(HomeRankDetailContract.HomeRankDetailCallback rankView, ResultListener errorReporter) {
        this.rankView = rankView;
        this.errorReporter = errorReporter;
    }

    /**
     * 排行榜-获取作品排行详情
     *
     * @param requestTag
     * @param day
     */
    public void loadHomeRankOpusDetails(Object requestTag, int day) {
        Map<String, String> map = new HashMap<>();
        // day is sent as decimal text, so 7 becomes "7".
        map.put("day", String.valueOf(day));
        // requestTag is cast to String, so it must be a String or null; any other type throws
        // ClassCastException before the request is sent.
        HttpPoster.post((String) requestTag, ApiUrls.opusLoveRankUrl, map, new JsonResultCallback() {

            @Override
            public void onSuccess(String response) {
                try {
                    HomeRankOpusDetailsBean homeRankOpusDetailsBean = GsonUtils.fromJson(response, HomeRankOpusDetailsBean.class);
                    if (rankView != null) {
                        // Whatever fromJson returns is passed on without a null check.
                        rankView.onOpusDetails(homeRankOpusDetailsBean);
                    }
                } catch (Exception e) {
                    if (errorReporter != null) {
                        errorReporter.onResult("电波解析失败-01");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                if (errorReporter != null) {
                    errorReporter.onResult(content);
                }
            }
        });
    }

    /**
     * 排行榜-获取用户排行详情
     *
     * @param requestTag
     * @param act   动作
     */
    public void loadHomeRankUserDetails(Object requestTag, String act) {
        Map<String, String> map = new HashMap<>();
        // act is sent unchanged as the "act" parameter.
        map.put("act", act);
        // The same String cast rule for requestTag applies here.
        HttpPoster.post((String) requestTag, ApiUrls.materialUserRankUrl, map, new JsonResultCallback() {

            @Override
            public void onSuccess(String response) {
                try {
                    HomeRankUserDetailsBean homeRankUserDetailsBean = GsonUtils.fromJson(response, HomeRankUserDetailsBean.class);
                    if (rankView != null) {
                        // As with works, the bean is forwarded even if fromJson returned null.
                        rankView.onUserDetails(homeRankUserDetailsBean);
                    }
                } catch (Exception e) {
                    // A failure inside onUserDetails is also reported here as "电波解析失败-01".
                    if (errorReporter != null) {
                        errorReporter.onResult("电波解析失败-01");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                if (errorReporter != null) {
                    errorReporter.onResult(content);
                }
            }
        });
    }
}
