package com.garnetro.mizhi.presenter.upload;

import com.garnetro.mizhi.model.javabean.MaterialTypeBean;
import com.garnetro.mizhi.model.javabean.UploadWorksCategoryBean;

import java.io.File;

/**
 * Uploads a material's cover image; the link it gets back starts the material's own upload
 * (ImageUploadView.startUploadTask).
 */
public interface ImageUploadContract {

    void uploadFile(File file, String type, String code);

    /**
     * The material upload screen, as the cover and material presenters see it.
     */
    interface ImageUploadView {

        void startUploadTask(String fileId, String sId, String uId);

        void onFileStatus(File file, int status);

        void onVideoCheckResult(boolean suc);

        void showLoginDialog();

        void onDataError(String msg);

        void onUploadError(String message, String description);

        void onMaterialTypesLoaded(MaterialTypeBean typeBeen);

        void onWorksCategoryLoaded(UploadWorksCategoryBean categoryBean);

        void onMessageReceived(String message);

        String getTitleText();

        String getSourceText();

        String getRoleNameText();

        String getCoverPathText();

        String getToClub();

        boolean isAgreeProtocol();
    }
}
