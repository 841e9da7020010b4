/*
 * The screen calls takePhoto or pickFromAlbum and forwards its onActivityResult here; a decoded
 * picture goes through saveCover, which writes a JPEG and reports the file. upload checks the
 * form, then fetches a token and starts UpLoadService with the cover and video paths. cameraUri
 * and bitmap carry state between these calls, and release cancels the token request and recycles
 * the last bitmap.
 */
package com.garnetro.mizhi.presenter.base.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.UpLoadTokenBean;
import com.garnetro.mizhi.model.service.UpLoadService;
import com.garnetro.mizhi.presenter.base.UploadContract;
import com.garnetro.util.FileUtils;
import com.garnetro.util.L;
import com.garnetro.util.UriPathUtil;
import com.garnetro.util.VideoThumbUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;

/**
 * Presenter of the mixture upload screen: saves the cover (video frame, camera or gallery) as a
 * JPEG, checks the form, gets an upload token and hands the cover and the video to UpLoadService,
 * whose "material" events reach the screen through LogDispatcher.
 */
public class UploadPresenter {
    private static final String TAG = UploadPresenter.class.getSimpleName();
    private Activity activity;
    private UploadContract.UploadView view;
    /**
     * Set by takePhoto and read in onActivityResult, because the camera was told to write to this
     * file and the path is taken from here rather than from the result intent.
     */
    private Uri cameraUri;
    /**
     * The last cover bitmap, kept only so release can recycle it.
     */
    private Bitmap bitmap;

    public UploadPresenter(Activity activity, UploadContract.UploadView view) {
        this.activity = activity;
        this.view = view;
    }

    public void saveCover(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The external icon directory when external storage is mounted, the app cache directory
        // otherwise.
        File dir = new File(FileUtils.isExternalStorageMounted() ? StoragePaths.iconDir : StoragePaths.appCacheIconDir);
        // If the directory cannot be made, the error is logged and the view gets no callback at
        // all.
        if (!dir.exists() && !dir.mkdirs()) {
            L.error(TAG, "创建文件失败");
            return;
        }
        File file = new File(dir, System.currentTimeMillis() + ".JPEG");
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            // Reached only after compress and flush complete without an exception; any failure
            // shows the reselect toast instead.
            view.onFileSaved(file);
        } catch (Exception e) {
            L.error(TAG, "保存失败");
            view.showToast("图片错误，请重新选择");
        } finally {
            // Closed in finally on both paths; a close error is only printed.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraUri = Uri.fromFile(new File(StoragePaths.iconDir + System.currentTimeMillis() + ".jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(intent, 1);
    }

    public void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 3);
    }

    /**
     * Request code 1 is the camera, which wrote to cameraUri; 3 is the gallery.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || (requestCode != 1 && requestCode != 3)) {
            return;
        }
        String path = UriPathUtil.getPath(activity, requestCode == 1 ? cameraUri : data.getData());
        if (TextUtils.isEmpty(path)) {
            view.showToast("图片路径有误，请重新选择");
            return;
        }
        // Decoded with the bounds 800 and 400; a null bitmap is reported as a picture too large,
        // and only a decoded one is saved.
        Bitmap picked = VideoThumbUtil.decodeSampledBitmap(path, 800, 400);
        if (picked != null) {
            saveCover(picked);
        } else {
            view.showToast("图片太大，请重新选择");
        }
    }

    /**
     * The checks run in the order agreement, cover, video file, running upload; the first that
     * fails shows its toast, re-enables send and returns, so no request is made.
     */
    public void upload(final String coverPath, final String videoPath) {
        if (!view.isProtocolChecked()) {
            view.showToast("请同意上传协议");
            view.setSendEnabled(true);
            return;
        }
        if (TextUtils.isEmpty(coverPath)) {
            view.showToast("请编辑封面");
            view.setSendEnabled(true);
            return;
        }
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            view.showToast("文件地址有误，请重新选择");
            view.setSendEnabled(true);
            return;
        }
        if (UpLoadService.uploading) {
            view.showToast("有文件正在上传，请稍后再试");
            view.setSendEnabled(true);
            return;
        }
        view.showLoading();
        // The token request sends the video's file name, the common parameters and scene "1",
        // under TAG so release can cancel it.
        OkHttpManager.post().url(ApiUrls.wcsUploaderTokenUrl)
                .params(RequestParams.fileNameParams(new File(videoPath).getName())).addParams(RequestParams.commonParams())
                .addParams("scene", "1")
                .tag(TAG).build().execute(new JsonResultCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    UpLoadTokenBean bean = gson.fromJson(s, UpLoadTokenBean.class);
                    // Only a non-empty token starts the service; an empty token, a missing content
                    // or a JSON syntax error all fall through to the token-error toast and
                    // onUploadAborted.
                    if (bean != null && bean.content != null && !TextUtils.isEmpty(bean.content.uploadToken)) {
                        UpLoadService.startUpload(view.getContext(), bean.content.uploadToken, coverPath, videoPath,
                                null, null, null, null, null, null);
                        view.enableSend();
                        return;
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                view.showToast("上传凭证错误，请稍后再试");
                view.onUploadAborted();
            }

            @Override
            public void onFailure(Call call, Exception e, String s, String s1) {
                // Aborted first on every failure; then "203" opens the prompt dialog, "-1" and
                // "-2" show a generic token message, and other codes show the server's text.
                view.onUploadAborted();
                if ("203".equals(s)) {
                    view.showPromptDialog();
                } else if ("-2".equals(s) || "-1".equals(s)) {
                    view.showToast("获取上传凭证失败，请稍后再试");
                } else {
                    view.showToast(s1);
                }
            }
        });
    }

    public void release() {
        // TAG is the class name, so this cancels the token requests of every UploadPresenter
        // instance.
        OkHttpManager.getInstance().cancelTag(TAG);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
