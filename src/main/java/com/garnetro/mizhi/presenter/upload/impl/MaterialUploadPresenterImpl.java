/*
 * Runs a material upload in up to three steps. It fetches a WCS upload token for the video file,
 * uploads the video with it, then posts the form fields plus the video's url, scope, size and
 * duration to addMaterialUrl. Without a video path, only the last step runs. Each upload and reset
 * bumps uploadId, and every callback compares the id it captured, so answers from an abandoned
 * upload are ignored. Progress and success go to the UploadProgressListener; errors go to both
 * view and listener through fail.
 */
package com.garnetro.mizhi.presenter.upload.impl;

import android.content.Context;
import android.text.TextUtils;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.MaterialTypeBean;
import com.garnetro.mizhi.model.javabean.UpLoadBackBean;
import com.garnetro.mizhi.model.javabean.UpLoadTokenBean;
import com.garnetro.mizhi.model.javabean.UploadMaterialBean;
import com.garnetro.mizhi.presenter.upload.ImageUploadContract;
import com.garnetro.mizhi.presenter.upload.MaterialUploadPresenter;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.callback.UploadProgressListener;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads the material categories, and uploads a material: its video (if any) goes to the WCS upload
 * route with a token from ApiUrls.wcsUploaderTokenUrl, then the material itself, with the cover's
 * link and the form's fields, to ApiUrls.addMaterialUrl. reset() drops the answers of an upload
 * under way.
 */
public class MaterialUploadPresenterImpl implements MaterialUploadPresenter {
    private static final String TAG = "MaterialUploadPresenter";
    private ImageUploadContract.ImageUploadView view;
    private UploadProgressListener listener;
    /**
     * Generation counter. Example: upload takes id 1, reset raises it to 2, and the token answer
     * that then arrives for id 1 is dropped.
     */
    private int uploadId;

    public MaterialUploadPresenterImpl(ImageUploadContract.ImageUploadView view, UploadProgressListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void start() {
        HttpPoster.post(TAG, ApiUrls.materialCategoryUrl, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                view.onMaterialTypesLoaded(gson.fromJson(response, MaterialTypeBean.class));
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                // A failed category load is reported as null, so the view has to accept a null
                // MaterialTypeBean.
                view.onMaterialTypesLoaded(null);
            }
        });
    }

    @Override
    public void upload(final UploadMaterialBean materialBean) {
        final int id = ++uploadId;
        if (TextUtils.isEmpty(materialBean.getVideoPath())) {
            addMaterial(id, materialBean, null);
            return;
        }
        final File video = new File(materialBean.getVideoPath());
        HttpPoster.post(TAG, ApiUrls.wcsUploaderTokenUrl, RequestParams.fileNameParams(video.getName()), new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                UpLoadTokenBean token = gson.fromJson(response, UpLoadTokenBean.class);
                // The token is parsed before the id check, so a stale answer is still read but
                // goes no further.
                if (id == uploadId) uploadVideo(id, materialBean, video, token.content.uploadToken);
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                if (id == uploadId) fail(flag, content);
            }
        });
    }

    private void uploadVideo(final int id, final UploadMaterialBean materialBean, File video, String token) {
        com.chinanetcenter.wcs.android.a_2.a = !TextUtils.isEmpty(MyApplication.channel) ? MyApplication.channel : "http://6.up1.v1.wcsapi.com";
        // view is cast to Context here, so the view given to the constructor must be a Context
        // such as an Activity, or this throws ClassCastException.
        com.chinanetcenter.wcs.android.api.b.a((Context) view, token, video, null, new com.chinanetcenter.wcs.android.c.a() {
            @Override
            public void a(int statusCode, JSONObject json) {
                if (id != uploadId) return;
                // The server's answer is read from the "response" field of the JSON. A missing
                // field yields an empty string, which Gson parses to null; that, or a bean without
                // a url, ends in fail with flag -2.
                UpLoadBackBean back = new Gson().fromJson(json.optString("response"), UpLoadBackBean.class);
                if (back == null || TextUtils.isEmpty(back.getUrl())) {
                    fail("-2", "视频上传失败，请稍后再试");
                } else {
                    addMaterial(id, materialBean, back);
                }
            }

            @Override
            public void a(com.chinanetcenter.wcs.android.a.a error) {
                if (id == uploadId) fail(String.valueOf(error.a()), "视频上传失败，请稍后再试");
            }

            @Override
            public void a(int bytesWritten, int totalSize) {
                // The percentage is computed in long so large files do not overflow int:
                // 30,000,000 of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50. A
                // totalSize of 0 is skipped, which prevents division by zero.
                if (id == uploadId && totalSize > 0) listener.onUploadProgress((int) (bytesWritten * 100L / totalSize));
            }
        });
    }

    private void addMaterial(final int id, final UploadMaterialBean materialBean, UpLoadBackBean video) {
        Map<String, String> params = new HashMap<>();
        params.put("title", materialBean.getTitle());
        params.put("pic", materialBean.getPicturePath());
        params.put("from", materialBean.getSource());
        params.put("role", materialBean.getRoleName());
        params.put("sex", materialBean.getSex());
        params.put("categoryId", materialBean.getTypeId());
        params.put("is_script", materialBean.getIs_script());
        params.put("to_club", materialBean.getTo_club());
        // Duration comes from the uploaded video when there is one, otherwise from the form.
        params.put("duration", video != null ? video.getDuration() : materialBean.getDuration());
        // Without a video, these three keys are not sent at all.
        if (video != null) {
            params.put("scope", video.getScope());
            params.put("scopeUrl", video.getUrl());
            params.put("fsize", video.getFsize());
        }
        HttpPoster.post(TAG, ApiUrls.addMaterialUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                if (id != uploadId) return;
                // This starts as an empty object, so if the answer has no content object,
                // optString yields empty strings and onUploadSuccess is still called.
                JSONObject content = new JSONObject();
                try {
                    content = new JSONObject(response).getJSONObject("content");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onUploadSuccess(content.optString("id"), content.optString("video"));
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                if (id == uploadId) fail(flag, content);
            }
        });
    }

    /**
     * Every failure is reported twice: to the view with flag and text, and to the listener without
     * them.
     */
    private void fail(String flag, String content) {
        view.onUploadError(flag, content);
        listener.onUploadFailed();
    }

    @Override
    public void reset() {
        // Bumping the counter makes every callback of the running upload fail its id check;
        // requests already sent are not cancelled.
        uploadId++;
    }
}
