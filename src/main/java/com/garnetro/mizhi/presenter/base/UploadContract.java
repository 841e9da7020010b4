package com.garnetro.mizhi.presenter.base;

import android.content.Context;

import java.io.File;

/**
 * The mixture upload screen: a cover saved from the video or a photo, the upload agreement, and
 * the send button while the upload token is fetched.
 */
public interface UploadContract {

    interface UploadView {
        void onFileSaved(File file);

        void showToast(String text);

        void setSendEnabled(boolean enabled);

        boolean isProtocolChecked();

        void showLoading();

        void enableSend();

        void onUploadAborted();

        void showPromptDialog();

        Context getContext();
    }
}
