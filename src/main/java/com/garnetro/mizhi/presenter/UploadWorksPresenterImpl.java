/*
 * Drives an upload form: it lets the user take or pick a cover image, checks the form fields read
 * from the view, and then starts a file upload through the model. The model answers through the
 * callback methods here, with either an Ali credential or a WCS token. Both answers lead to
 * uploadToAliyun, which hands the form text, paths and credentials to OpusUploader. Uploader
 * progress and finish events go straight back to the view. onUploadOpus must run first, because
 * filePath, coverPath and opusBean are set there and read by every later step.
 */
package com.garnetro.mizhi.presenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.javabean.AliUploadBean;
import com.garnetro.mizhi.model.javabean.UpLoadTokenBean;
import com.garnetro.mizhi.model.javabean.UploadOpusBean;
import com.garnetro.mizhi.model.javabean.UploadWorksCategoryBean;
import com.garnetro.mizhi.model.remote.GetUpLoadUrlModel;
import com.garnetro.mizhi.model.remote.UploadModel;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.cache.UploadOpusContract;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.callback.UploadWorksCallback;
import com.garnetro.mizhi.view.common.dialog.ThreeButtonDialog;
import com.garnetro.mizhi.view.dialog.PlayerCallbacks;
import com.garnetro.util.L;
import com.garnetro.util.UriPathUtil;
import com.garnetro.util.VideoThumbUtil;

import java.io.File;

public class UploadWorksPresenterImpl implements UploadOpusContract, UploadModel.UploadCallback, PlayerCallbacks {
    /**
     * Computed once, when the presenter is built, so every camera capture made by this instance
     * targets the same file name.
     */
    private String captureFilePath = StoragePaths.iconDir + System.currentTimeMillis() + ".jpg";
    private Uri captureUri;
    private UploadWorksCallback view;
    private Activity activity;
    private UploadModel model;

    private OpusUploader uploader;

    /**
     * Passed to the uploader as the channel; it starts as "ali" and is replaced by
     * onUploaderSelected.
     */
    private String uploadChannel = "ali";
    private String filePath;
    private String coverPath;
    private String extraInfo = "";
    private String remark = "";
    private UploadOpusBean opusBean;

    /**
     * The model is given this presenter as its UploadCallback, and an upload URL request is sent
     * as soon as the presenter is constructed.
     */
    public UploadWorksPresenterImpl(Activity activity, UploadWorksCallback view) {
        this.view = view;
        this.activity = activity;
        model = new UploadModel(this);
        uploader = new OpusUploader();

        GetUpLoadUrlModel.requestUploadUrl();
    }

    /**
     * Request code 1 pairs with case 1 in onActivityResult; captureUri is kept in a field because
     * the camera result is read back from it, not from the returned intent.
     */
    public void openCamera() {
        Intent openCameraIntent = new Intent();
        openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
        openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        File file = new File(captureFilePath);
        captureUri = Uri.fromFile(file);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        activity.startActivityForResult(openCameraIntent, 1);
    }

    /**
     * Request code 2 pairs with case 2 in onActivityResult.
     */
    public void openGallery() {
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(openAlbumIntent, 2);
    }

    /**
     * Case 1 goes on only for RESULT_OK, while case 2 checks only that data is non-null, not the
     * result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ImageView iv_upload) {
        switch (requestCode) {
            case 1:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                try {
                    String path = UriPathUtil.getPath(activity, captureUri);
                    if (TextUtils.isEmpty(path)) {
                        ToastUtil.show("图片路径有误，请重新选择");
                        return;
                    }
                    // Decoded with 800 and 400 as sampling bounds; any exception in this try
                    // block, including one from decoding, shows the image-too-large toast.
                    Bitmap imageBitmap = VideoThumbUtil.decodeSampledBitmap(path, 800, 400);
                    if (imageBitmap != null) {
                        ContentResolver cr = activity.getContentResolver();
                        // The preview is loaded from the MediaStore URL that insertImage returns,
                        // not from the raw capture path.
                        String url = MediaStore.Images.Media.insertImage(cr, imageBitmap, null, null);
                        Uri uri = Uri.parse(url);
                        ImageLoader2.loadImage(iv_upload, uri.toString());
                    }

                    // Runs even when the bitmap is null, as long as the path is non-empty.
                    showSelectedImage(path);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("图片太大，请重新选择");
                }
                break;
            case 2:
                if (data != null) {
                    handleGalleryResult(data, iv_upload);
                }
                break;
        }
    }

    @Override
    public void onUploadOpus(UploadOpusBean opusBean, String coverPath, String filePath) {
        // Stored before validation because validateInput, uploadFile and both credential callbacks
        // read these fields.
        this.coverPath = coverPath;
        this.filePath = filePath;
        this.opusBean = opusBean;
        L.error("uploadworks", "--------配音间传过来的作品类型worksType---：" + opusBean.toString() + "作品地址： " + this.filePath);
        if (validateInput()) { //校验表单
            view.onPrivacyChanged(true);
            uploadFile();
        }
    }

    /**
     * 校验表单
     *
     * @return 是否通过校验
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(view.getDescText())) {
            showError(true, "请选择封面");
            return false;
        }

        if (TextUtils.isEmpty(view.getCategoryText())) {
            showError(true, "作品名不能为空");
            return false;
        }

        if (!view.isPrivate()) {
            showError(true, "请同意上传协议");
            return false;
        }

        // opusBean is dereferenced here, so onUploadOpus must be given a non-null bean.
        if (!"2".equals(opusBean.getWorksType()) && TextUtils.isEmpty(view.getTagText())) {
            showError(true, "请选择分类标签");
            return false;
        }
        if (TextUtils.isEmpty(filePath)) {
            showError(true, "文件不存在，请重试");
            return false;
        }
        return true;
    }

    /**
     * 检查文件是否存在，存在时交给 model 开始上传
     */
    private void uploadFile() {
        File file = new File(filePath);
        L.error("uploadworks", "------------文件路径-----------------" + filePath);
        if (!file.exists()) {
            showError(true, "文件不存在，请重试");
            return;
        }
        view.onUploadError("1");
        model.uploadFile(file);

    }

    /**
     * 把上传参数交给 uploader 开始上传，token 为空时只提示失败
     */
    private void uploadToAliyun(String token, String scope, AliUploadBean bean) {
        if (TextUtils.isEmpty(token)) {
            ToastUtil.show("文件上传失败，请稍后再试");
            return;
        }
        uploader.startUpload(opusBean, view.getCategoryText(), view.getTagText(), view.getTitleText(), filePath, token, scope, bean, coverPath, remark, extraInfo, uploadChannel, activity, this);
        uploader.begin();
        view.onUploadStart();
    }

    @Override
    public void onCancel() {
        // The null check guards a cancel that arrives before the uploader exists.
        if (uploader != null) {
            uploader.cancelUpload();
        }
    }

    @Override
    public void onTitleChanged(String title) {
        model.requestWorksCategories(title);
    }

    /**
     * Exceptions are logged and ignored; a null or empty path makes showSelectedImage do nothing.
     */
    public void handleGalleryResult(Intent data, ImageView iv_upload) {
        try {
            Uri uri = data.getData();
            String path = UriPathUtil.getPath(activity, uri);
            L.error("uploadworks", "文件路径======" + path);
            showSelectedImage(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSelectedImage(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // The second argument, 1, is passed to the view unchanged.
            view.onFileReady(file, 1);
        }
    }

    @Override
    public void onInit() {
        // Cancels pending OkHttp requests tagged "uploadworks".
        OkHttpManager.getInstance().cancelTag("uploadworks");
    }

    @Override
    public void onSubmit() {
        ThreeButtonDialog dialog = new ThreeButtonDialog(activity);
        dialog.setButtonTexts("拍照", "从相册选择", "取消");
        dialog.setListener(new ThreeButtonDialog.OnThreeButtonListener() {
            @Override
            public void onRelease() {
                openCamera();
            }

            @Override
            public void onDelete() {
                openGallery();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    @Override
    public void onProgress(int percent) {
        view.onProgressChanged(percent);
    }

    @Override
    public void onResult(String url1, String url2) {
        view.onTitleChanged(url1, url2);
    }

    @Override
    public void onFinish() {
        view.onUploadFinish();
    }

    @Override
    public void onUploaderSelected(String uploader) {
        uploadChannel = uploader;
    }

    @Override
    public void onUploadFailed(String message) {
        ToastUtil.show(message);
        view.onUploadPause();
    }

    @Override
    public void onAliCredentialLoaded(String content) {
        Gson gson = new Gson();
        try {
            AliUploadBean bean = gson.fromJson(content, AliUploadBean.class);
            if (bean != null) {
                uploadToAliyun("-1", bean.getContent().getScope(), bean);

            } else {
                showError(true, "文件上传失败，请稍后再试");
            }

        } catch (Exception e) {
            e.printStackTrace();
            showError(true, "文件上传失败，请稍后再试");
        }


    }

    @Override
    public void onAliCredentialFailed(String code, String msg) {
        if ("203".equals(code)) {
            view.onUploadResume();
            UserSession.logout();
            showError(true, "请登录");
        } else if ("-2".equals(code) || "-1".equals(code)) {
            showError(true, "文件上传失败，请稍后再试");
        } else {
            showError(true, "文件上传失败，请稍后再试");
        }

    }

    @Override
    public void onWcsTokenLoaded(String content) {
        Gson gson = new Gson();
        try {
            UpLoadTokenBean bean = gson.fromJson(content, UpLoadTokenBean.class);
            if (bean != null && bean.content != null) {
                String token = bean.content.uploadToken;
                String scope = bean.content.scope;
                L.error("upLoadWorksPresenterImpl", "---scope:" + bean.content.scope);
                uploadToAliyun(token, scope, null);
            } else {
                showError(true, "文件上传失败，请稍后再试");
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            showError(true, "文件上传失败，请稍后再试");
        }
    }

    @Override
    public void onWcsTokenFailed(String code, String msg) {
        if ("203".equals(code)) {
            view.onUploadResume();
            UserSession.logout();
            showError(true, "请登录");
        } else if ("-2".equals(code) || "-1".equals(code)) {
            showError(true, "文件上传失败，请稍后再试");
        } else {
            showError(true, "文件上传失败，请稍后再试");
        }
    }

    @Override
    public void onCategoriesLoaded(UploadWorksCategoryBean data) {
        view.onCategorySelected(data);
    }

    @Override
    public void onCategoriesFailed(String code, String msg) {
        view.onUploadSuccess(msg);
    }

    /**
     * Pauses the view before the optional toast; every caller in this class passes true.
     */
    private void showError(boolean showToast, String message) {
        view.onUploadPause();
        if (showToast)
            ToastUtil.show(message);
    }

}
