/*
 * Uploads one image file as a multipart POST and reports the original, "b" and "s" image links
 * from the JSON response to a ReportCallback. Every request is tagged with a timestamp taken at
 * construction, so onStart cancels whichever of this presenter's uploads are still in flight.
 */
package com.garnetro.mizhi.presenter;

import android.text.TextUtils;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.cache.ImageUploadContract;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.callback.ReportCallback;
import com.garnetro.util.L;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureUploadPresenter implements ImageUploadContract {
    private ReportCallback view;
    /**
     * One tag is shared by all uploads from this instance, so cancelling it stops them all.
     */
    private long requestTag = System.currentTimeMillis();

    public PictureUploadPresenter(ReportCallback view) {
        this.view = view;
    }

    @Override
    public void onFileReady(File uploadImage, String position) {
        // An empty position is rejected with code "-1" before any progress is shown or a request
        // is sent.
        if (TextUtils.isEmpty(position)) {
            view.onReportFailed("-1", "电波解析失败");
            return;
        }
        view.showUploadProgress();
        OkHttpManager.post()
                .params(RequestParams.typeParams(position))
                .url(ApiUrls.uploadImageUrl)
                .addFile("file", uploadImage.getName(), uploadImage)
                .tag(requestTag)
                .headers(RequestParams.userAgentParams())
                .build()
                .execute(new JsonResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // Progress is hidden before parsing, so a malformed response leaves it
                            // hidden but sends neither callback, since the JSONException is only
                            // printed.
                            view.hideUploadProgress();
                            JSONObject jsonRoot = new JSONObject(response);
                            // Expects content.url, content.b and content.s objects, each holding a
                            // "link" field.
                            JSONObject jsonData = jsonRoot.getJSONObject("content");
                            JSONObject jonOriginalImg = jsonData.getJSONObject("url");
                            JSONObject jonMiddleImg = jsonData.getJSONObject("b");
                            JSONObject jsonSmallImg = jsonData.getJSONObject("s");
                            String originalImg = jonOriginalImg.getString("link");
                            String middleImg = jonMiddleImg.getString("link");
                            String smallImg = jsonSmallImg.getString("link");
                            String heightStr = jonOriginalImg.getString("height");
                            String widthStr = jonOriginalImg.getString("width");
                            view.onReportSubmitted(originalImg, middleImg, smallImg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e, String s, String s1) {
                        L.error("uploadpic", "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014上传图片失败=============="+s1);
                        view.hideUploadProgress();
                        view.onReportFailed(s, s1);
                        // Codes "401" and "402" also show their message as a toast, after the view
                        // has been told of the failure.
                        if (s.equals("401") || s.equals("402")) {
                            ToastUtil.show(s1);
                        }
                    }
                });
    }

    @Override
    public void onStart() {
        // Cancels any in-flight upload from this presenter by its shared tag.
        OkHttpManager.getInstance().cancelTag(requestTag);
    }

}
