/*
 * Uploads one image file as a multipart post with type params and user-agent headers, then reports
 * back to ImageUploadView. From the answer it reads content.msg and content.url.link; every
 * outcome carries the caller's code unchanged, so a screen uploading several images can match each
 * result to its request.
 */
package com.garnetro.mizhi.mvp.common.impl;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.mvp.common.ImageUploadContract;
import com.garnetro.mizhi.view.common.callback.ImageUploadView;

import org.json.JSONObject;

import java.io.File;

import okhttp3.Call;

/**
 * Uploads one image as the multipart part "file" to ApiUrls.uploadImageUrl (as
 * PictureUploadPresenter does) and hands the view the original image's link.
 */
public class ImageUploadPresenterImpl implements ImageUploadContract {
    private ImageUploadView view;

    public ImageUploadPresenterImpl(ImageUploadView view) {
        this.view = view;
    }

    @Override
    public void uploadImage(File file, String type, final String code) {
        OkHttpManager.post()
                .params(RequestParams.typeParams(type))
                .url(ApiUrls.uploadImageUrl)
                .addFile("file", file.getName(), file)
                .headers(RequestParams.userAgentParams())
                .build()
                .execute(new JsonResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject content = new JSONObject(response).getJSONObject("content");
                            // optString gives an empty msg when absent, while a missing url or
                            // link throws and turns the upload into a parse failure.
                            view.onUploadSuccess(content.optString("msg"), content.getJSONObject("url").getString("link"), code);
                        } catch (Exception e) {
                            view.onUploadFailed("电波解析失败", code);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e, String msg, String content) {
                        // content is the server's text, passed as is together with code.
                        view.onUploadFailed(content, code);
                    }
                });
    }
}
