package com.garnetro.mizhi.view.common.callback;

/**
 * Told how an image upload ended; code is the one the upload was started with.
 */
public interface ImageUploadView {

    void onUploadFailed(String message, String code);

    void onUploadSuccess(String message, String url, String code);
}
