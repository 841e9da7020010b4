/*
 * Fetches the upload server address and stores it in the static MyApplication.channel, where other
 * code can read it. A flag of "001" with non-empty content stores that content. Any other flag, a
 * JSON error or a network failure stores an empty string.
 */
package com.garnetro.mizhi.model.remote;

import android.text.TextUtils;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.util.L;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUpLoadUrlModel {

	/**
	 * 获取服务地址
	 */
	public static void requestUploadUrl() {

		HttpPoster.post(String.valueOf(System.currentTimeMillis()), ApiUrls.uploaderDomainUrl, new JsonResultCallback() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject object = new JSONObject(response);
					String flag = object.getString("flag");
					if (!TextUtils.isEmpty(flag) && "001".equals(flag)) {
						String content = object.getString("content");
						// A "001" response with empty content writes nothing, so channel keeps
						// whatever value it had before.
						if (!TextUtils.isEmpty(content)) {
							saveUploadUrl(content);
						}
					} else {
						saveUploadUrl("");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					saveUploadUrl("");
				}
			}

			@Override
			public void onFailure(Call call, Exception e, String flag, String message) {
				saveUploadUrl("");
			}
		});
	}

	/**
	 * Every outcome passes through this one assignment and log line.
	 */
	private static void saveUploadUrl(String uploadUrl) {
		MyApplication.channel = uploadUrl;
		L.error("GetUpLoadUrlModel", uploadUrl);
	}
}
