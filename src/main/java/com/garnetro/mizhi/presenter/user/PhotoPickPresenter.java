/*
 * Starts the camera or the gallery picker from the given Activity and turns the returned image
 * into a File for the UploadView. The constructor fixes the camera output path and creates the
 * icon directories. launchCamera stores imageUri, which onActivityResult reads back for request
 * code 2, so the camera result must go to the same instance. For codes 1 and 3 the URI comes from
 * the returned Intent through handlePickedImage. Resolved paths go to deliverFile, which calls
 * showUploaded only for a non-empty path.
 */
package com.garnetro.mizhi.presenter.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.presenter2.ImagePickView;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.user.callback.UploadView;
import com.garnetro.util.FileUtils;
import com.garnetro.util.L;
import com.garnetro.util.UriPathUtil;

import java.io.File;

public class PhotoPickPresenter implements ImagePickView {

    /**
     * Fixed once at construction, so every photo taken through this instance is written to the
     * same file path.
     */
    private String cameraPath ;
    private Uri imageUri;
    public String imageName;
    private UploadView  view;
    private Activity activity ;
    private PermissionChecker helper;

    public PhotoPickPresenter(Activity activity, UploadView view) {
        cameraPath = StoragePaths.iconDir + System.currentTimeMillis() + ".jpg";
        imageName= "mizhi_" + System.currentTimeMillis() + ".jpg";
        this.activity = activity;
        this.view= view;
        FileUtils.ensureDirectory(StoragePaths.iconDir);
        FileUtils.ensureDirectory(StoragePaths.appCacheIconDir);

        helper = new PermissionChecker( ) ;
    }

    @Override
    public void takePhoto() {
        launchCamera();
    }

    @Override
    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 3 matches the gallery case in onActivityResult.
        activity.startActivityForResult(intent, 3);
    }

    private void launchCamera() {
        // The directory is ensured again in case it was removed after construction.
        FileUtils.ensureDirectory(StoragePaths.iconDir);
       imageUri = Uri.fromFile(new File(cameraPath));
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 2 matches the camera case, which reads the photo from imageUri.
        activity.startActivityForResult(takePhotoIntent, 2);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ImageView itemPhotoImg) {
        switch (requestCode) {
            case 1:
                if (data != null) {
                    handlePickedImage(data, itemPhotoImg);
                }
                break;
            case 2:
                // The camera writes to imageUri, so the returned Intent is not read; only
                // RESULT_OK goes on to resolve the path.
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        String realPathFromUri = UriPathUtil.getPathFromUri(activity, imageUri);
                        L.error("setphotos", "文件路径======" + realPathFromUri);
                        deliverFile(realPathFromUri);
                    } catch (Exception e) {
                        e.printStackTrace() ;
                        // Any exception while resolving or delivering the file shows the same
                        // image-too-large toast.
                        ToastUtil.showToast("图片太大，请重新选择");
                    }
                }
                break;
            case 3:  //点击相册
                if (data != null) {
                    handlePickedImage(data, itemPhotoImg);
                }
            default:
                break;
        }
    }

    @Override
    public void handlePickedImage(Intent data, ImageView itemPhotoImg) {
        try {
            Uri uri = data.getData(); //获取所选照片的uri
            String realPathFromUri = UriPathUtil.getPathFromUri(activity, uri);
            L.error("setphotos", "文件路径======" + realPathFromUri);
            deliverFile(realPathFromUri);
        } catch (Exception e) {
            e.printStackTrace() ;
            ToastUtil.showToast("图片太大，请重新选择");
        }
    }
    /** 传递上传图片文件 */
    private void deliverFile(String cameraFile) {
        // A null or empty path calls no view method.
        if (!TextUtils.isEmpty(cameraFile)) {
            File uploadFile = new File(cameraFile);
            view.showUploaded(uploadFile);
        }
    }


}
