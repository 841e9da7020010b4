package com.garnetro.mizhi.view.common.callback;

import com.garnetro.mizhi.model.javabean.UploadWorksCategoryBean;

import java.io.File;

/**
 * The publish screen as the works upload presenter sees it: the form's values, and the steps of
 * the cover and works upload.
 */
public interface UploadWorksCallback {

    String getTitleText();

    String getDescText();

    String getCategoryText();

    String getTagText();

    boolean isPrivate();

    void onPrivacyChanged(boolean isPrivate);

    void onCategorySelected(UploadWorksCategoryBean category);

    void onFileReady(File mediaFile, int mediaType);

    void onUploadStart();

    void onProgressChanged(int progress);

    void onUploadPause();

    void onUploadResume();

    void onUploadError(String workFrom);

    void onTitleChanged(String status, String msg);

    void onUploadFinish();

    void onUploadSuccess(String code);

    void onDraftSaved();
}
