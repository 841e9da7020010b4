/*
 * Declares six void methods in one flat interface. onUploadOpus takes an UploadOpusBean plus tag
 * and category Strings. onActivityResult matches OpusEditContract's signature.
 */
package com.garnetro.mizhi.cache;

import android.content.Intent;
import android.widget.ImageView;

import com.garnetro.mizhi.model.javabean.UploadOpusBean;

public interface UploadOpusContract {

    void onInit();
    void onUploadOpus(UploadOpusBean bean, String tag, String category);
    void onActivityResult(int requestCode, int resultCode, Intent data, ImageView imageView);
    void onTitleChanged(String title);
    void onSubmit();
    void onCancel();
}
