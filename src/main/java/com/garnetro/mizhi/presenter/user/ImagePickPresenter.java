package com.garnetro.mizhi.presenter.user;

import android.content.Intent;
import android.widget.ImageView;

/**
 * Turns the camera or album result into an image file for the view.
 */
public interface ImagePickPresenter {
    void handleResult(Intent data, ImageView imageView);
}
