/*
 * Asks the server for a share link for an item and hands it to the ShareResultListener.
 * onShareResult posts the type and id, and onDismiss cancels whatever is still pending under this
 * instance's tag.
 */
package com.garnetro.mizhi.presenter;

import android.text.TextUtils;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.cache.ShareContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareUrlPresenter implements ShareContract.ShareDialogCallback {
	private String requestTag = String.valueOf(System.currentTimeMillis());

	private ShareContract.ShareResultListener shareView;

	public ShareUrlPresenter(ShareContract.ShareResultListener view) {
		this.shareView = view;
	}

	@Override
	public void onShareResult(String id, String type) {
		Map<String, String> params = new HashMap<>();
		params.put("type", type);
		params.put("id", id);
		HttpPoster.post(requestTag, ApiUrls.shareLinkUrl, params, new JsonResultCallback() {
			@Override
			public void onSuccess(String s) {
				L.info("shareUrl","---shareUrl:"+s);
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(s);
					// The link and isForward are read from the content object. getString throws
					// JSONException when a key is missing; that is only logged, so the listener
					// hears nothing.
					jsonObject = jsonObject.getJSONObject("content");
					String shareUrl = jsonObject.getString("shareurl");
					String isForward = jsonObject.getString("isForward");
					// An empty shareurl is also dropped without a callback.
					if (!TextUtils.isEmpty(shareUrl)){
						shareView.onShareSuccess(shareUrl,isForward);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call call, Exception e, String code, String message) {
				// A transport failure passes the code and message straight to the listener.
				shareView.onShareFailure(code,message);
			}
		});
	}

	@Override
	public void onDismiss() {
		OkHttpManager.getInstance().cancelTag(requestTag);
	}
}
