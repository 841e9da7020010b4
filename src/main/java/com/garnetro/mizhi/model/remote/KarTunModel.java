/*
 * Reports a video by vid to the video lock error endpoint and fires KarTunCallback.onKarTun once
 * any response comes back; an error is only logged, and the listener hears nothing.
 */
package com.garnetro.mizhi.model.remote;

import android.text.TextUtils;

import com.garnetro.library.okhttp.basecallback.StringCallback;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.util.L;

import java.util.Map;

import okhttp3.Call;

/**
 * CheckKarTunModel
 */
public class KarTunModel
{
    private KarTunCallback listener;

    public KarTunModel(KarTunCallback listener)
    {
        this.listener = listener;
    }

    public void checkKarTun(String vid)
    {
        Map map = RequestParams.commonParams();
        map.put("vid", vid);
        // Both checks must hold, so a stored uid is left out while LoginSuccess is false.
        if (!TextUtils.isEmpty(UserSession.getUid()) && UserSession.isLoggedIn())
            map.put("uid", UserSession.getUid());

        // Each call gets its own tag, built from the current time in milliseconds.
        HttpPoster.post(System.currentTimeMillis() + "", ApiUrls.videoLockErrorUrl, map, new StringCallback()
        {
            @Override
            public void onResponse(Object response)
            {
                L.info("CheckKarTunModel", "onResponse");
                listener.onKarTun();
            }

            @Override
            public void onError(Call call, Exception e)
            {
                L.error("CheckKarTunModel", "onError");
            }
        });
    }

    public interface KarTunCallback
    {
        void onKarTun();
    }
}
