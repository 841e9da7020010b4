package com.garnetro.mizhi.mvp.common;

import java.io.File;

/**
 * Uploads one image; code comes back with the result, so the caller can tell its uploads apart.
 */
public interface ImageUploadContract {

    void uploadImage(File file, String type, String code);
}
