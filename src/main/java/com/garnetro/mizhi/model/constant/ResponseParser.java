/*
 * Unwraps a JSON response envelope: returns content when flag is 001; otherwise it passes content
 * or a fixed message to the listener and returns null.
 */
package com.garnetro.mizhi.model.constant;

import org.json.JSONException;
import org.json.JSONObject;

import com.garnetro.mizhi.model.download.ResultListener;

public class ResponseParser {

    public static String parseContent(String responseStr, ResultListener listener) {
        try {
            JSONObject responseObj = new JSONObject(responseStr);
            // getString throws when the key is missing, which lands in the catch and returns null
            // without notifying the listener.
            String flag = responseObj.getString("flag");
            if(flag == null || flag.equals("")) {
                listener.onResult("你已进入异次元");
                return null;
            }
            String content = responseObj.getString("content");
            if (flag.equals("001")) {
                return content;
            }
            listener.onResult(content);
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
