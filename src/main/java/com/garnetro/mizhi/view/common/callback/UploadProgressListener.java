package com.garnetro.mizhi.view.common.callback;

/**
 * The steps of a material upload, as MaterialUploadPresenter reports them.
 */
public interface UploadProgressListener {

    void onUploadProgress(int progress);

    void onUploadSuccess(String id, String path);

    void onUploadFailed();

    void onDataCleared();

    void onStateReset();

    void onCancelled();

    void onRetry();

    void onFinishNotified();

    void onResumeState();
}
