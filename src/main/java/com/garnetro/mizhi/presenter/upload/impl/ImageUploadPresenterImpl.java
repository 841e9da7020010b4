/*
 * Posts the cover image as a multipart upload, with the type parameters and user-agent headers,
 * and reads the returned link out of UpLoadPicBean. A link starts the view's material upload.
 * Anything else, including a transport failure, ends in the view's onUploadError.
 */
package com.garnetro.mizhi.presenter.upload.impl;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.UpLoadPicBean;
import com.garnetro.mizhi.presenter.upload.ImageUploadContract;

import java.io.File;

import okhttp3.Call;

/**
 * Uploads the cover as the multipart part "file" to ApiUrls.uploadImageUrl (as UpLoadService does)
 * and starts the material's upload with the original image's link.
 */
public class ImageUploadPresenterImpl implements ImageUploadContract {
    private ImageUploadView view;

    public ImageUploadPresenterImpl(ImageUploadView view) {
        this.view = view;
    }

    @Override
    public void uploadFile(final File file, String type, final String code) {
        // The file part is sent under the file's own name, and the type goes through
        // RequestParams.typeParams.
        OkHttpManager.post()
                .params(RequestParams.typeParams(type))
                .url(ApiUrls.uploadImageUrl)
                .addFile("file", file.getName(), file)
                .headers(RequestParams.userAgentParams())
                .build()
                .execute(new JsonResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        UpLoadPicBean bean = gson.fromJson(response, UpLoadPicBean.class);
                        // Each level is checked because any of content, url or link can be absent
                        // after parsing; any missing level is treated as a failed cover upload.
                        if (bean != null && bean.content != null && bean.content.url != null && bean.content.url.link != null) {
                            // startUploadTask receives, in order, the link, the code given to
                            // uploadFile and the file's name.
                            view.startUploadTask(bean.content.url.link, code, file.getName());
                        } else {
                            // In this branch the first argument is the caller's code, not a server
                            // flag.
                            view.onUploadError(code, "封面上传失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e, String flag, String content) {
                        view.onUploadError(flag, content);
                    }
                });
    }
}
