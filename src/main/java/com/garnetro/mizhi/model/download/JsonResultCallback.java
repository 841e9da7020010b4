/*
 * Turns a string response into success or failure by reading its "flag" field. onResponse casts
 * the body to String and parseJson picks the branch. Request errors go straight to onFailure with
 * code "-1".
 */
package com.garnetro.mizhi.model.download;

import com.google.gson.Gson;
import com.garnetro.library.okhttp.basecallback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装String回调方法
 */
public abstract class JsonResultCallback extends StringCallback {
    private static final String TAG = JsonResultCallback.class.getSimpleName();
    /**
     * Shared with subclasses, but set to null after the first response or error, so it is only
     * usable inside that first onSuccess or onFailure call.
     */
    protected Gson gson = new Gson();
    @Override
    public void onResponse(Object response) {
        parseJson((String) response);
    }

    @Override
    public void onError(Call call, Exception e) {
            onFailure(call, e, "-1", null);
            gson = null;//销毁gson
    }

    public void parseJson(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String msg = json.getString("flag");
            // "001" passes the whole raw string to onSuccess; "203" and every other flag call
            // onFailure with the "content" field, under code "203" or "402".
            if ("001".equals(msg)) {
                onSuccess(response);
            } else if ("203".equals(msg)){//这里是特殊情况需要特殊处理
                onFailure(null, null, "203", json.getString("content"));
            }else{
                onFailure(null, null, "402", json.getString("content"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(null, null, "-2", "电波解析失败");
            gson = null;//销毁gson
        }
        gson = null;//销毁gson
    }

    public abstract void onSuccess(String response);

    public abstract void onFailure(Call call, Exception e, String msg, String content);

}
