/*
 * Sends a fire-and-forget click report: the three values are posted as form parameters to the
 * count URL. Both callbacks are empty, so the caller sees neither success nor failure.
 */
package com.garnetro.mizhi.presenter.stat.impl;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.presenter.stat.TrackContract;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Sends one click count (type, id, uid) to the count service; the answer is not used.
 */
public class TrackerImpl implements TrackContract.Tracker {

    @Override
    public void reportEntry(String type, String id, String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("id", id);
        params.put("uid", uid);
        // The class's simple name is the tag, the same for every instance and every report.
        HttpPoster.post(TrackerImpl.class.getSimpleName(), ApiUrls.countClickUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
            }
        });
    }
}
