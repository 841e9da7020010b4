/*
 * Sends follow and unfollow requests for a target user id and reports accepted results to a
 * FollowCallback. User-facing error texts go to a ResultListener. Each method first checks
 * connectivity, then posts through OkHttpManager with the user-agent headers, the common params
 * and tuid. Acceptance is decided from the response body, mainly by ResponseParser.parseContent
 * returning non-null.
 */
package com.garnetro.mizhi.model.remote;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.library.okhttp.basecallback.StringCallback;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.constant.ResponseParser;
import com.garnetro.mizhi.model.download.ResultListener;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.util.L;
import com.garnetro.util.NetworkUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowModel {

	private static final String TAG = FollowModel.class.getSimpleName();

	/**
	 * Gets onFollowed or onUnfollowed once a response body is accepted.
	 */
	private FollowCallback listener;
	/**
	 * Shown the no-network and server-error texts, and also handed to ResponseParser.parseContent
	 * for each response.
	 */
	private ResultListener errorView;

	public interface FollowCallback {

		void onFollowed();

		void onUnfollowed();
	}

	public FollowModel(FollowCallback listener, ResultListener errorView) {
		this.listener = listener;
		this.errorView = errorView;
	}

	public void follow(String tuid) {

		// With no network nothing is sent; only the error text is reported, and the follow
		// callback never fires.
		if (!NetworkUtil.isNetworkAvailable(MyApplication.appContext)) {
			errorView.onResult("请检测网络");
		} else {
			L.error(TAG, "请求的uid" + tuid);
			OkHttpManager.post()
							.url(ApiUrls.addFollowUrl)
							.headers(RequestParams.userAgentParams())
							.params(RequestParams.commonParams())
							.addParams("tuid", tuid)
							.build()
							.execute(new StringCallback() {
								@Override
								public void onResponse(Object response) {
									// The response object is cast to String, so this callback
									// relies on StringCallback delivering the body as text.
									onFollowResponse((String) response);
								}

								@Override
								public void onError(Call call, Exception e) {
									errorView.onResult("服务器维护中");
								}

								public void onFollowResponse(String response) {

									L.info(TAG, "关注请求" + response);
									try {
										JSONObject json = new JSONObject(response);
										// A flag of "901" calls onFollowed here. A body that is
										// not valid JSON skips this check and leaves the decision
										// to parseContent below.
										if ("901".equals(json.getString("flag"))) {
											listener.onFollowed();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									if (ResponseParser.parseContent(response, errorView) != null) {
										listener.onFollowed();
									}
								}
							});
		}
	}

	public void unfollow(String tuid) {

		if (!NetworkUtil.isNetworkAvailable(MyApplication.appContext)) {
			errorView.onResult("请检测网络");
		} else {
			OkHttpManager.post()
							.url(ApiUrls.delFollowUrl)
							.headers(RequestParams.userAgentParams())
							.params(RequestParams.commonParams())
							.addParams("tuid", tuid)
							.build()
							.execute(new StringCallback() {
								@Override
								public void onResponse(Object response) {
									onUnfollowResponse((String) response);
								}

								@Override
								public void onError(Call call, Exception e) {
									errorView.onResult("服务器维护中");
								}

								// Unfollow has no flag check, so onUnfollowed fires only when
								// parseContent returns non-null.
								public void onUnfollowResponse(String response) {
									L.error(TAG, "取消关注" + response);
									if (ResponseParser.parseContent(response, errorView) != null) {
										listener.onUnfollowed();
									}
								}
							});
		}
	}
}
