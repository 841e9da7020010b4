/*
 * Adapts PictureUploadPresenter to UploadPresenter. upload passes the file and type straight to
 * onFileReady. The ReportCallback given to the superclass forwards each of its four events to the
 * matching IUploadView method, so start, finish, success and failure all reach the view.
 */
package com.garnetro.mizhi.presenter.common.impl;

import com.garnetro.mizhi.presenter.PictureUploadPresenter;
import com.garnetro.mizhi.presenter.common.UploadPresenter;
import com.garnetro.mizhi.view.common.callback.ReportCallback;
import com.garnetro.mizhi.view.common.iview.IUploadView;

import java.io.File;

/**
 * PictureUploadPresenter under the upload view's names; the three links it returns are handed on
 * as bucket, path and name.
 */
public class UploadPresenterImpl extends PictureUploadPresenter implements UploadPresenter {

    public UploadPresenterImpl(final IUploadView view) {
        super(new ReportCallback() {
            @Override
            public void onReportSubmitted(String first, String second, String third) {
                // The three strings are passed on in the order they arrive.
                view.onImageReady(first, second, third);
            }

            @Override
            public void onReportFailed(String code, String message) {
                // code and message pass through unchanged.
                view.onRequestError(code, message);
            }

            @Override
            public void showUploadProgress() {
                view.onUploadStart();
            }

            @Override
            public void hideUploadProgress() {
                view.onUploadDone();
            }
        });
    }

    @Override
    public void upload(File file, String type) {
        onFileReady(file, type);
    }
}
