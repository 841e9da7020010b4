package com.garnetro.mizhi.presenter2;

import android.content.Intent;
import android.widget.ImageView;

/**
 * Image picking: start, the raw activity result, and showing the picked image.
 */
public interface ImagePickView {
    void onPickEnd();

    void onPickStart();

    void onPickResult(int requestCode, int resultCode, Intent data, ImageView imageView);

    void showPicked(Intent data, ImageView imageView);

}
