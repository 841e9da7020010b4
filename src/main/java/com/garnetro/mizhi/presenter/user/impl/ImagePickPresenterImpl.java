/*
 * Adapts PhotoPickPresenter to the ImagePickPresenter and IImagePickView names. The activity and
 * an UploadView bridge go to the superclass, and handleResult only delegates to handlePickedImage.
 */
package com.garnetro.mizhi.presenter.user.impl;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.garnetro.mizhi.presenter.user.ImagePickPresenter;
import com.garnetro.mizhi.presenter.user.PhotoPickPresenter;
import com.garnetro.mizhi.view.user.callback.UploadView;
import com.garnetro.mizhi.view.user.iview.IImagePickView;

import java.io.File;

/**
 * PhotoPickPresenter under the "Mine" tab's names.
 */
public class ImagePickPresenterImpl extends PhotoPickPresenter implements ImagePickPresenter {

    public ImagePickPresenterImpl(Activity activity, final IImagePickView view) {
        super(activity, new UploadView() {
            @Override
            public void showUploaded(File file) {
                view.onFileSelected(file);
            }
        });
    }

    @Override
    public void handleResult(Intent data, ImageView imageView) {
        handlePickedImage(data, imageView);
    }
}
