package com.garnetro.mizhi.view.common.iview;

/**
 * A screen that uploads a picked image through mvp.common's ImageUploadPresenterImpl: told how
 * the upload ended under its own names; key is the stored image's link.
 */
public interface ImageUploadView extends com.garnetro.mizhi.view.common.callback.ImageUploadView {
    void showLoading();

    void hideLoading();

    void onPickImageSuccess(String path, String url, String key);

    void onPickImageError(String path, String message);

    @Override
    default void onUploadSuccess(String message, String url, String code) {
        hideLoading();
        onPickImageSuccess(code, url, url);
    }

    @Override
    default void onUploadFailed(String message, String code) {
        hideLoading();
        onPickImageError(code, message);
    }
}
