/*
 * Loads pages of the user's works and deletes a work, reporting to an OpusActionView. loadMyOpus
 * posts the page and the user id under a timestamp tag, and handleOpusResult parses the body with
 * Gson into a HomeOpusBean. deleteOpus posts under the fixed tag "my_works", so cancelRequests,
 * which cancels only the timestamp tag, does not reach delete requests. Both failure handlers
 * branch on the flags 401, 402, 203 and -1.
 */
package com.garnetro.mizhi.presenter.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.presenter2.MixListView;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.user.callback.OpusActionView;
import com.garnetro.util.L;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOpusPresenter implements MixListView {

    private String requestTag;
    private OpusActionView view;

    public MyOpusPresenter(OpusActionView view){
        requestTag = String.valueOf(System.currentTimeMillis());
        this.view  = view ;
    }

    @Override
    public void loadMyOpus( final int  page ,String  userId) {
        HttpPoster.post(requestTag, ApiUrls.myOpusUrl, RequestParams.pageParams(page, userId), new JsonResultCallback() {
            // Keeps the requested page so showList receives the page this response belongs to.
            int pageIndex = page ;
            @Override
            public void onSuccess(String mb) {
                if (mb != null) {
                    L.info("mine", "我的作品=====" + mb);
                    handleOpusResult(mb, pageIndex);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                // 401 and 402 hide loading and toast the server message; 203 passes the message to
                // showSuccess; -1 hides loading and toasts the network error string; any other
                // flag calls nothing.
                if (!flag.equals("401") && !flag.equals("402")) {
                    if (flag.equals("203")) {
                        view.showSuccess(message);
                    } else if (flag.equals("-1")) {
                        view.hideLoading();
                        ToastUtil.showToast(MyApplication.appContext.getResources().getString(R.string.error_request_net));
                    }
                } else {
                    view.hideLoading();
                    ToastUtil.showToast(message);
                }
            }
        });
    }

    /**
     * 处理作品结果
     */
    private void handleOpusResult(String json ,int  page) {
        // A new Gson is created for each response.
        Gson gson = new Gson();
        try {
            HomeOpusBean result = gson.fromJson(json,HomeOpusBean.class);
            // A result without content or list only hides loading; a parse exception is logged
            // with no view call.
            if (result != null && result.getContent() != null && result.getContent().getList() != null) {
                view.showList(result ,page);
            } else {
                view.hideLoading();
            }
        } catch (Exception e) {
            L.error("mine", "我的作品解析异常");
            e.printStackTrace();
        }
    }


    /**
     *  删除我的作品
     */
    @Override
    public void deleteOpus(String sid) {
        // A null or empty id sends no request and calls showEmpty right away.
        if (!TextUtils.isEmpty(sid)) {
            HttpPoster.post("my_works", ApiUrls.delVideoUrl, RequestParams.idParams(sid), new JsonResultCallback() {
                @Override
                public void onSuccess(String mb) {
                    if (mb != null) {
                        L.error("mine", "删除我的作品=====" + mb);
                        try {
                            JSONObject json = new JSONObject(mb);
                            // The server's "content" string goes to showError; a body that is not
                            // JSON is only printed.
                            String content = json.getString("content");
                            view.showError(content);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Exception e, String flag, String message) {
                    // showEmpty runs for every failure before the flag branches, which toast for
                    // 401, 402 and -1 and call showSuccess for 203.
                    view.showEmpty();
                    if (!flag.equals("401") && !flag.equals("402")) {
                        if (flag.equals("203")) {
                            view.showSuccess(message);
                        } else if (flag.equals("-1")) {
                            ToastUtil.showToast(MyApplication.appContext.getResources().getString(R.string.error_request_net));
                        }
                    } else {
                        ToastUtil.showToast(message);
                    }
                }
            });
        } else {
            view.showEmpty();
        }
    }

    @Override
    public void cancelRequests() {
        OkHttpManager.getInstance().cancelTag(requestTag);
    }

}
