package com.garnetro.mizhi.presenter2;

/**
 * Upload callbacks: start, result with its path, and error.
 */
public interface MixUploadView {
    void onUploadResult(String desc, int requestCode ,String path, String title);
    void onUploadError(String tag, String title);

    void onUploadStart();

}
