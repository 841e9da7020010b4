package com.garnetro.mizhi.view.user.iview;

import java.io.File;

/**
 * Receives the image file that the user took or picked.
 */
public interface IImagePickView {
    void onFileSelected(File selectedFile);
}
