package com.garnetro.mizhi.view.common.iview;

/**
 * Image upload: started, done, the uploaded image's links, or the error.
 */
public interface IUploadView {
    void onUploadStart();

    void onUploadDone();

    void onImageReady(String bucketName, String filePath, String realName);

    void onRequestError(String errorCode, String errorMessage);
}
