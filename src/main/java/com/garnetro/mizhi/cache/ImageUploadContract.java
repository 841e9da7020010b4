/*
 * Declares two callbacks; onFileReady hands over a File together with a url String.
 */
package com.garnetro.mizhi.cache;

import java.io.File;

public interface ImageUploadContract {

    void onStart();
    void onFileReady(File file, String url);
}
