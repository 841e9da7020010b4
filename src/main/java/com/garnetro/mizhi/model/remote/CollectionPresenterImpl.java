/*
 * Checks, adds and cancels the collection state of one resource and reports each outcome to the
 * player callback. All three public methods go through postRequest, which posts the stored resId
 * with type "1". Every request uses a tag fixed when the object is built, so all requests from one
 * instance share it. The network callbacks only turn success or failure into the matching view
 * method, and the class keeps no other state.
 */
package com.garnetro.mizhi.model.remote;

import android.text.TextUtils;
import android.util.Log;

import com.garnetro.library.okhttp.basecallback.BaseCallback;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.presenter.PlayerContract;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionPresenterImpl implements PlayerContract.PlayerModel {

	/**
	 * Sent as "resid". When it is null or empty, postRequest sends nothing and no view callback
	 * ever fires for that call.
	 */
	private String resId;
	/**
	 * Receives exactly one result method per request that reaches the server, except in the
	 * empty-body and bad-JSON cases of checkCollection.
	 */
	private PlayerContract.PlayerCallback view;
	private String requestTag = String.valueOf(System.currentTimeMillis());

	public CollectionPresenterImpl(String resId, PlayerContract.PlayerCallback view) {
		this.resId = resId;
		this.view = view;
	}

	@Override
	public void checkCollection() {

		postRequest(ApiUrls.isCollectionUrl, new JsonResultCallback() {
			@Override
			public void onSuccess(String response) {
				L.info("getIsCollect", "response -- " + response);
				Log.i("我的消息", "getIsCollect -- " + response);
				// An empty body, or a body without content.isCollection, ends here with neither
				// onCollectionState nor onCollectionStateFailed called.
				if (!TextUtils.isEmpty(response)) {
					try {
						String isCollection = new JSONObject(response).getJSONObject("content")
										.getString("isCollection");
						view.onCollectionState(isCollection);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Call call, Exception e, String flag, String message) {
				view.onCollectionStateFailed();
			}
		});
	}

	@Override
	public void addCollection() {

		// The add result ignores the response body: any success from the poster counts as added.
		postRequest(ApiUrls.addCollectionUrl, new JsonResultCallback() {
			@Override
			public void onSuccess(String response) {
				L.info("addCollection", "----- ok -----");
				view.onCollectionAdded();
			}

			@Override
			public void onFailure(Call call, Exception e, String flag, String message) {
				L.info("addCollection", "error flag -- " + flag);
				view.onCollectionAddFailed();
			}
		});
	}

	@Override
	public void cancelCollection() {

		// Cancelling uses delCollectionAltUrl with the same resid and type parameters as the add
		// and check requests.
		postRequest(ApiUrls.delCollectionAltUrl, new JsonResultCallback() {
			@Override
			public void onSuccess(String response) {
				L.info("cancleCollection", "----- ok -----");
				view.onCollectionCanceled();
			}

			@Override
			public void onFailure(Call call, Exception e, String flag, String message) {
				L.info("cancleCollection", "error flag -- " + flag);
				view.onCollectionCancelFailed();
			}
		});
	}

	private void postRequest(String url, BaseCallback callback) {

		// The empty-id guard makes every public method a silent no-op when no resource id was
		// given.
		if (!TextUtils.isEmpty(resId)) {

			Map<String, String> params = new HashMap<>();
			params.put("resid", resId);
			params.put("type", "1");

			HttpPoster.post(requestTag, url, params, callback);
		}
	}
}
