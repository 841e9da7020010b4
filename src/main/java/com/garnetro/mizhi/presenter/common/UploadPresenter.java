package com.garnetro.mizhi.presenter.common;

import java.io.File;

/**
 * Uploads an image file; type tells the server what the image is for ("5" is a cover).
 */
public interface UploadPresenter {
    void upload(File file, String type);
}
