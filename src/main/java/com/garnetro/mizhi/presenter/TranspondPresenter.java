/*
 * Forwards a message to the server and reports the outcome to a CommentLoadListener.
 * onUploadResult posts the message and its type, id and tag, built by forwardParams, under the
 * string "transpond". onRefresh calls OkHttpManager's cancelTag with that same string. Success
 * content reaches onCommentsLoaded, and failures reach onCommentsLoadedWithKey as a flag and
 * message pair.
 */
package com.garnetro.mizhi.presenter;

import android.text.TextUtils;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.cache.CommentContract.CommentLoadListener;
import com.garnetro.mizhi.cache.CommentContract.CommentUploadListener;
import com.garnetro.util.L;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TranspondPresenter implements CommentUploadListener {
    private CommentLoadListener view;

    public TranspondPresenter(CommentLoadListener home) {
        this.view = home;
    }

    @Override
    public void onUploadResult(String message, String messageType, String msgId, String tag) {
        if (!TextUtils.isEmpty(message)) {
            HttpPoster.post("transpond", ApiUrls.addMessageUrl,
                    RequestParams.forwardParams(message, messageType, msgId, tag), new JsonResultCallback() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String flag = jsonObject.getString("flag");
                                // Only flag "001" reaches the view; any other flag, or malformed
                                // JSON, produces no callback.
                                if ("001".equals(flag)) {
                                    String content = jsonObject.getString("content");
                                    view.onCommentsLoaded(content);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception e, String flag, String message) {
                            L.error("TAG","----转发失败---"+flag+"-------"+message);
                            view.onCommentsLoadedWithKey(flag,message);
                        }
                    });
        } else {
            // An empty message never reaches the network and is reported with flag "-1".
            view.onCommentsLoadedWithKey("-1","电波解析失败");
        }
    }

    @Override
    public void onRefresh() {
        OkHttpManager.getInstance().cancelTag("transpond");
    }

}
