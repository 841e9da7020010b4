/*
 * Posts a paged cooperation query for a vid and role name, then hands the result to two listeners.
 * The parsed UserCooperateBean goes to the CooperateCallback, and a failure sends a fixed message
 * to the ResultListener. release clears both listener fields, so the null checks in the response
 * handlers drop any answer that arrives after release. release also cancels in-flight requests by
 * tag, so callers should pass it the same tag they gave requestUserCooperate.
 */
package com.garnetro.mizhi.model.remote;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.download.ResultListener;
import com.garnetro.mizhi.model.javabean.UserCooperateBean;
import com.garnetro.ktvlibrary.util.GsonUtils;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class CooperateModel
{
    public static final String TAG = CooperateModel.class.getSimpleName();
    private CooperateCallback callback;
    private ResultListener view;

    public CooperateModel(ResultListener view, CooperateCallback callback)
    {
        this.view = view;
        this.callback = callback;
    }

    public void requestUserCooperate(String tag, String vid, String todorolename, int page)
    {
        Map<String, String> map = new HashMap<>();
        map.put("vid", vid);
        map.put("todorolename", todorolename);
        // The page number is sent as its decimal string, so page 3 goes out as "3".
        map.put("page", String.valueOf(page));
        HttpPoster.post(tag, ApiUrls.selectUserCooperateUrl, map, new JsonResultCallback()
        {
            @Override
            public void onSuccess(String result)
            {
                if (callback != null)
                    callback.onCooperateLoaded(GsonUtils.fromJson(result, UserCooperateBean.class));
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content)
            {
                // After release has nulled view, a failure is neither logged nor reported.
                if (view != null)
                {
                    L.error(TAG, flag + " ------------- " + content);
                    view.onResult("你已进入异次元");
                }
            }
        });
    }

    public void release(Object tag)
    {
        callback = null;
        view = null;
        OkHttpManager.getInstance().cancelTag(tag);
    }

    public interface CooperateCallback
    {
        void onCooperateLoaded(UserCooperateBean response);
    }
}
