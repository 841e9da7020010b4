package com.garnetro.mizhi.presenter2;

import android.content.Intent;
import android.widget.ImageView;

/**
 * The calls that the screens make on PhotoPickPresenter, typed by this name.
 */
public interface ImagePickView {
    void takePhoto();
    void pickPhoto();
    void onActivityResult(int requestCode, int resultCode, Intent data, ImageView itemPhotoImg);
    void handlePickedImage(Intent data, ImageView itemPhotoImg);
}
