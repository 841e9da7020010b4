/*
 * Collects a video material's metadata from the view, validates it, maps the chosen language and
 * gender to numeric codes, fetches an upload token and hands the files plus metadata to
 * UpLoadService. It also loads the material category list, and it picks a cover image from the
 * camera (request code 1) or the gallery (request code 3). The chosen image is decoded,
 * recompressed to a timestamped JPEG and returned to the view with onAvatarSelected. Fields filled
 * in onPairReady are read later by the asynchronous token callback through uploadToServer, so a
 * new onPairReady overwrites what a pending upload will send.
 */
package com.garnetro.mizhi.presenter;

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
import com.garnetro.mizhi.model.javabean.CategoryListBean;
import com.garnetro.mizhi.model.javabean.UpLoadTokenBean;
import com.garnetro.mizhi.model.remote.GetUpLoadUrlModel;
import com.garnetro.mizhi.model.service.UpLoadService;
import com.garnetro.mizhi.cache.ProfileContract;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.util.FileUtils;
import com.garnetro.util.L;
import com.garnetro.util.UriPathUtil;
import com.garnetro.util.VideoThumbUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;

public class MaterialUploadPresenter implements ProfileContract.ProfileImageListener {
    private static final String TAG = MaterialUploadPresenter.class.getSimpleName();
    private ProfileContract.ProfileViewCallback view;

    public MaterialUploadPresenter(Activity activity, ProfileContract.ProfileViewCallback view) {
        this.view = view;
        this.activity = activity;
        // The upload URL request starts as soon as the presenter is built, before any view
        // interaction.
        GetUpLoadUrlModel.requestUploadUrl();
    }

    private String source;
    private String coverPath;
    private String videoPath;
    private String title;
    private String partition;
    private String language;
    private String languageCode;
    private String genderCode;
    /**
     * Computed once per instance, so every camera launch from the same presenter targets the same
     * file name.
     */
    private String outputPath = StoragePaths.iconDir + System.currentTimeMillis() + ".jpg";
    /**
     * Kept so the camera result handler can locate the photo, since the capture intent writes to
     * this URI instead of returning data.
     */
    private Uri cameraUri;
    /**
     * Held after decoding so onPause can recycle it.
     */
    private Bitmap bitmap;
    private Activity activity;

    @Override
    public void onPairReady(String coverPath, String videoPath) {
        //上传文件
        this.coverPath = coverPath;
        this.videoPath = videoPath;
        // The metadata getters are reused under other names: nickname holds the title, signature
        // the source, city the language, birthday the partition, avatar URL the language code, and
        // the logged-in flag the agreement checkbox.
        title = view.getNickname();
        source = view.getSignature();
        language = view.getCity();
        partition = view.getBirthday();
        String genderStr = view.getGender();
        String language_code = view.getAvatarUrl();
        boolean loggedIn = view.isLoggedIn();
        // Checks run in a fixed order and stop at the first failure; each one toasts, calls
        // onStateChanged(true) and returns before any network request.
        if (TextUtils.isEmpty(  title)) {
            view.onToast("给素材起个名字吧");
            view.onStateChanged(true);
            return;
        }
        if (TextUtils.isEmpty(source)) {
            view.onToast("请注明视频素材来源");
            view.onStateChanged(true);
            return;
        }

        if (TextUtils.isEmpty(partition)) {
            view.onToast("请选择分区");
            view.onStateChanged(true);
            return;
        }

        if (TextUtils.isEmpty(language_code)) {
            view.onToast("请选择语言");
            view.onStateChanged(true);
            return;
        }

        if (!loggedIn) {
            view.onToast("请同意上传协议");
            view.onStateChanged(true);
            return;
        }
        if (TextUtils.isEmpty(coverPath)) {
            view.onToast("请编辑封面");
            view.onStateChanged(true);
            return;
        }
        if (TextUtils.isEmpty(videoPath)) {
            view.onToast("文件地址有误，请重新选择");
            view.onStateChanged(true);
            return;
        }
        // Only one upload may run at a time; this static flag is shared with the service, so a
        // second submit is refused while it is set.
        if (UpLoadService.uploading) {
            view.onToast("有文件正在上传，请稍后再试");
            view.onStateChanged(true);
            return;
        }
        // Multiple selections come space-separated and are sent comma-separated, e.g. "国语 日语"
        // becomes "国语,日语".
        if (language.contains(" ")) {
            language = language.replaceAll(" ", ",");
        }

        // Only a single exact language name maps to 1–4; anything else, including the comma-joined
        // multi-selection from above, falls to "999".
        if (language.equals("国语")) {
            languageCode = "1";
        } else if (language.equals("日语")) {
            languageCode = "2";
        } else if (language.equals("英语")) {
            languageCode = "3";
        } else if (language.equals("韩语")) {
            languageCode = "4";
        }else
        {
            languageCode="999";
        }
        // Any gender text other than the two exact values maps to "3".
        if (genderStr.equals("男")) {
            genderCode = "1";
        } else if (genderStr.equals("女")) {
            genderCode = "2";
        }else
        {
            genderCode = "3";
        }
        requestUploadToken();
    }

    /**
     * Confirms the video file still exists, then requests a token for its file name with scene
     * "1"; the upload itself starts only from the success callback.
     */
    private void requestUploadToken() {
        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            view.onToast("文件路径有误，请重试");
            view.onStateChanged(true);
            return;
        }
        // The view's openAlbum callback runs before the request is sent, and openCamera runs on
        // every failure path below.
        view.openAlbum();
        //获取上传凭证
        OkHttpManager.post().url(ApiUrls.wcsUploaderTokenUrl)
                .params(RequestParams.fileNameParams(videoFile.getName())).addParams(RequestParams.commonParams())
                .addParams("scene", "1")
                .tag("UpLoadVideo").build().execute(new JsonResultCallback() {
            @Override
            public void onSuccess(String s) {
                L.info(TAG, "---token---response received");
                UpLoadTokenBean bean;
                try {
                    bean = gson.fromJson(s, UpLoadTokenBean.class);
                    // A token is read only when both the bean and its content are present;
                    // otherwise the same error toast as a parse failure is shown.
                    if (bean != null && bean.content != null) {
                        String uploadToken = bean.content.uploadToken;
                        //上传到服务器
                        uploadToServer(uploadToken);
                        // hideProgress runs after uploadToServer, including when that call
                        // rejected an empty token.
                        view.hideProgress();
                    } else {
                        view.onToast("上传凭证错误，请稍后再试");
                        view.openCamera();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    view.onToast("上传凭证错误，请稍后再试");
                    view.openCamera();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String s, String s1) {
                view.openCamera();
                // "203" has its own view handler, "-1" and "-2" get a generic message, and any
                // other code shows the message string passed as the fourth argument.
                if ("203".equals(s)) {
                    view.handleStatus203();
                } else if ("-2".equals(s) || "-1".equals(s)) {
                    view.onToast("获取上传凭证失败，请稍后再试");
                } else {
                    view.onToast(s1);
                }
            }
        });
    }

    /**
     * Fetches the top-level categories (pid "0") each time this callback runs.
     */
    @Override
    public void onResume() {
        //获取分区
        OkHttpManager.post().url(ApiUrls.materialCategoryUrl)
                .headers(RequestParams.userAgentParams())
                .params(RequestParams.commonParams())
                .addParams("pid", "0")
                .build()
                .execute(new JsonResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            CategoryListBean jsonList = gson.fromJson(response, CategoryListBean.class);
                            // An empty list is reported like a parse error, using code "-2".
                            if (jsonList != null && jsonList.content.list != null && jsonList.content.list.size() > 0) {
                                view.onCategoriesLoaded(jsonList.content.list);
                            } else {
                                view.onInfoChanged("-2", "电波解析失败");
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            view.onInfoChanged("-2", "电波解析失败");
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e, String s, String s1) {
                        // Network failures pass the code and message straight to the view.
                        view.onInfoChanged(s, s1);
                    }
                });
    }


    private void uploadToServer(String uploadToken) {
        // An empty token ends the flow with a toast and starts no service.
        if (TextUtils.isEmpty(uploadToken)) {
            view.onToast("文件上传失败，请稍后再试");
            return;
        }
        // All metadata travels as strings; language is the comma-joined text and languageCode its
        // numeric mapping.
        UpLoadService.startUpload(view.getContext(), uploadToken, coverPath, videoPath, title, source, language, partition, genderCode, languageCode);
    }


    @Override
    public void onCreateView() {
        // Starts the camera with request code 1, which onResultReceived handles.
        launchCamera();
    }

    @Override
    public void onDestroyView() {
        // 打开相册
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Starts the gallery picker for images with request code 3.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 3);
    }

    private void launchCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        File file = new File(outputPath);
        // A file URI into outputPath is passed as EXTRA_OUTPUT so the photo lands there.
        cameraUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onResultReceived(int requestCode, int resultCode, Intent intent) {
        // Both branches share one pipeline: resolve a filesystem path, decode a sampled bitmap
        // with arguments 800 and 400, and save it with onBitmapReady; a null bitmap or any
        // exception shows the "too large" toast.
        switch (requestCode) {
            case 1:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                try {
                    String path = UriPathUtil.getPath(activity, cameraUri);
                    if (TextUtils.isEmpty(path)) {
                        ToastUtil.show("图片路径有误，请重新选择");
                        return;
                    }
                    File bitmapFile = new File(path);
                    L.error(TAG, "---file from camera------file.length:" + FileUtils.formatSize(bitmapFile.length()));
                    bitmap = VideoThumbUtil.decodeSampledBitmap(path, 800, 400);
                    if (bitmap != null) {
                        onBitmapReady(bitmap);
                    } else {
                        ToastUtil.show("图片太大，请重新选择");
                        L.error(TAG, "---bitmap == null------");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("图片太大，请重新选择");
                }
                break;
            case 3:
                // 相册
                if (resultCode != Activity.RESULT_OK || intent == null) {
                    return;
                }
                Uri selectedImage = intent.getData();
                try {
                    String path = UriPathUtil.getPath(activity, selectedImage);
                    if (TextUtils.isEmpty(path)) {
                        ToastUtil.show("图片路径有误，请重新选择");
                        return;
                    }
                    File bitmapFile = new File(path);
                    L.error(TAG, "---file from camera------file.length:" + FileUtils.formatSize(bitmapFile.length()));
                    bitmap = VideoThumbUtil.decodeSampledBitmap(path, 800, 400);
                    if (bitmap != null) {
                        onBitmapReady(bitmap);
                    } else {
                        ToastUtil.show("图片太大，请重新选择");
                        L.error(TAG, "---bitmap == null------");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("图片太大，请重新选择");
                }
                break;
        }
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        File dir;
        // Writes to the external icon directory when storage is mounted, otherwise to the app
        // cache directory.
        if (FileUtils.isExternalStorageMounted()) {
            dir = new File(StoragePaths.iconDir);
        } else {
            dir = new File(StoragePaths.appCacheIconDir);
        }
        FileUtils.chmod(dir, "755");
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                L.error(TAG, "创建文件失败");
                return;
            }
        }

        // Timestamped names keep a new selection from overwriting an earlier saved cover.
        File file = new File(dir, System.currentTimeMillis() + ".JPEG");
        FileOutputStream outputStream = null;
        try {
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    L.error(TAG, "创建文件失败");
                }
            }
            outputStream = new FileOutputStream(file);
            // The threshold is 0.8 × 1024 × 1024 bytes; a bitmap of 1,280,000 bytes (800×400 at 4
            // bytes per pixel) exceeds it and is saved at quality 30, smaller ones at 100.
            if (bitmap.getByteCount() > 838860.8) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputStream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            }
            outputStream.flush();
            // The view receives the file only after the JPEG has been written and flushed.
            view.onAvatarSelected(file);
        } catch (Exception e) {
            L.error(TAG, "保存失败");
            ToastUtil.show("图片错误，请重新选择");
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Frees the decoded cover and clears the reference so it is not reused after recycling.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

}
