/*
 * Reports a video watch time by posting the user id, the video id, the time and the a_2.a() value.
 * It sends only for a non-empty video id, a time of at least 5 and a non-empty a_2.a() result, and
 * otherwise returns silently.
 */
package com.garnetro.mizhi.model.remote;

import android.text.TextUtils;

import com.ishumei.dfp.a_2;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 上报视频观看时长
 */

public class WatchTimeModel {

	public void countWatchTime(final String vid, long time) {

		// Example: a time of 4 returns without sending, while 5 is sent as "5" in ptm.
		if (TextUtils.isEmpty(vid) || time < 5) {
			return;
		}

		if (TextUtils.isEmpty(a_2.a())) {
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", UserSession.getUid());
		params.put("vid", vid);
		params.put("ptm", Long.toString(time));
		params.put("smdevice", a_2.a());
		HttpPoster.post(String.valueOf(System.currentTimeMillis()), ApiUrls.playtimeUrl, params, new JsonResultCallback() {

			// Neither outcome reaches the caller; both are only logged.
			@Override
			public void onSuccess(String response) {
				L.info("VideoDetailModelImpl", "countWatchTime response :" + response);
			}

			@Override
			public void onFailure(Call call, Exception e, String flag, String message) {
				L.error("VideoDetailModelImpl", "countWatchTime flag :" + flag);
			}
		});
	}
}
