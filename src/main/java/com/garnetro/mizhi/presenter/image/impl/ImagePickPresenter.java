package com.garnetro.mizhi.presenter.image.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.presenter.user.PhotoPickPresenter;
import com.garnetro.mizhi.view.user.callback.UploadView;
import com.garnetro.mizhi.view.user.iview.PickImageView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * PhotoPickPresenter (camera request code 2, album 3) under the names of the live-room screens.
 * prepare gives the size the image is shown at: a larger image is scaled down to fit it and saved
 * as a JPEG named after the tag before the view gets it.
 */
public class ImagePickPresenter extends PhotoPickPresenter {
    private String tag = "image";
    private int width;
    private int height;

    public ImagePickPresenter(Activity activity, PickImageView view) {
        this(activity, new Relay(view));
    }

    private ImagePickPresenter(Activity activity, Relay relay) {
        super(activity, relay);
        relay.picker = this;
    }

    /** Hands the picked file on to the view, scaled by the picker that owns it. */
    private static class Relay implements UploadView {
        private final PickImageView view;
        private ImagePickPresenter picker;

        Relay(PickImageView view) {
            this.view = view;
        }

        @Override
        public void showUploaded(File file) {
            view.onImageSelected(picker.scale(file));
        }
    }

    public void prepare(String tag, int width, int height) {
        this.tag = tag;
        this.width = width;
        this.height = height;
    }

    public void openCamera() {
        takePhoto();
    }

    public void openGallery() {
        pickPhoto();
    }

    public void handleResult(int requestCode, int resultCode, Intent data, ImageView imageView) {
        onActivityResult(requestCode, resultCode, data, imageView);
    }

    private File scale(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null || width <= 0 || height <= 0 || (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) {
            return file;
        }
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)), Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
        File out = new File(StoragePaths.appCacheIconDir, tag + "_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return file;
        }
    }
}
