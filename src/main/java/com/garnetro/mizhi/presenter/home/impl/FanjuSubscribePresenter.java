/*
 * Each of the three calls posts the fanju id under "id" to its own URL, with the same request tag.
 * A success extracts the "content" field from the JSON reply, and a failure passes the server's
 * content string. Each outcome goes to its own view callback, and only while the view is set.
 * detach clears the view and cancels by the tag.
 */
package com.garnetro.mizhi.presenter.home.impl;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.presenter.home.SubscribeContract;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Subscription of one fanju (label "id"): the status ("1" subscribed, "2" not), subscribe and
 * unsubscribe. A refused subscribe means the label is subscribed already.
 */
public class FanjuSubscribePresenter implements SubscribeContract.SubscribePresenter {
    private SubscribeContract.SubscribeView view;
    /**
     * A construction-time timestamp shared by the status, subscribe and unsubscribe posts and by
     * detach.
     */
    private String requestTag = System.currentTimeMillis() + "";

    public FanjuSubscribePresenter(SubscribeContract.SubscribeView view) {
        this.view = view;
    }

    @Override
    public void checkSubscribeStatus(String fanjuId) {
        HttpPoster.post(requestTag, ApiUrls.isSubscribeUrl, params(fanjuId), new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                // The status reaches the view as the text of the reply's "content" field, not as a
                // number.
                if (view != null) view.onSubscribeStatusLoaded(content(response));
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
                // A failed status check reports through onUnsubscribeComplete, passing the failure
                // content.
                if (view != null) view.onUnsubscribeComplete(content);
            }
        });
    }

    @Override
    public void subscribe(String fanjuId) {
        HttpPoster.post(requestTag, ApiUrls.subscribeUrl, params(fanjuId), new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                // The view receives the extracted content field, not the whole reply.
                if (view != null) view.onSubscribeSuccess(content(response));
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
                if (view != null) view.onSubscribedAlready(content);
            }
        });
    }

    @Override
    public void unsubscribe(String fanjuId) {
        HttpPoster.post(requestTag, ApiUrls.delSubscribeUrl, params(fanjuId), new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                if (view != null) view.onUnsubscribeSuccess(content(response));
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
                // Unsubscribe success and failure map to two separate callbacks, each with its own
                // message.
                if (view != null) view.onUnsubscribeFailed(content);
            }
        });
    }

    /**
     * Every request of this presenter sends only this one key.
     */
    private static Map<String, String> params(String fanjuId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", fanjuId);
        return params;
    }

    /**
     * Returns optString's value for "content": an empty string when the key is missing. A body
     * that is not a JSON object throws, and the catch returns the empty string instead, so a
     * callback never receives null from here.
     */
    private static String content(String response) {
        try {
            return new JSONObject(response).optString("content");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void detach() {
        // Nulling the view first means any callback already under way skips the view.
        view = null;
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
