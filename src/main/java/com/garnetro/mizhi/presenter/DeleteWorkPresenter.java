/*
 * Sends a delete request for one work id and reports the outcome to a list listener. showItem
 * posts the id under a tag fixed at construction. On success it reads the "content" string from
 * the reply and passes it on. On failure it reports the error and then maps it by code to a toast
 * or a done signal. loadList cancels whatever is still pending under that tag.
 */
package com.garnetro.mizhi.presenter;

import android.text.TextUtils;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.cache.ListContract;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.util.L;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除作品Presenter
 */
public class DeleteWorkPresenter implements ListContract.ListView2 {
    private final static String TAG = DeleteWorkPresenter.class.getSimpleName();
    private ListContract.ListListener listener;
    /**
     * Built from the creation time in milliseconds, so each instance posts and cancels under its
     * own tag.
     */
    private String requestTag = String.valueOf(System.currentTimeMillis());

    public DeleteWorkPresenter(ListContract.ListListener listener) {
        this.listener = listener;
    }

    @Override
    public void showItem(String id) {
        // An empty or null id sends nothing and calls no listener method.
        if (!TextUtils.isEmpty(id)) {
            HttpPoster.post(requestTag, ApiUrls.delVideoAltUrl, RequestParams.idParams(id), new
                    JsonResultCallback() {
                        @Override
                        public void onSuccess(String json) {
                            if (json != null) {
                                L.info("mine", "删除作品成功=====" + json);
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    String opurId = jsonObject.getString("content");
                                    listener.onItemClick(opurId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception e, String errorCode, String
                                errorMsg) {
                            // The listener always gets the code and message before the
                            // code-specific handling below; codes other than 401, 402, 203 and -1
                            // get nothing further.
                            listener.onItemPair(errorCode, errorMsg);
                            if (errorCode.equals("401") || errorCode.equals("402")) {
                                ToastUtil.show(errorMsg);
                            } else if (errorCode.equals("203")) {
                                listener.onDone();
                            } else if (errorCode.equals("-1")) { // 网络错误
                                ToastUtil.show(MyApplication.appContext.getResources().getString
                                        (R.string.error_request_net));
                            }
                        }
                    });
        }
    }

    @Override
    public void loadList() {
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
