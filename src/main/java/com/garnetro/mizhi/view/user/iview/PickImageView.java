package com.garnetro.mizhi.view.user.iview;

import java.io.File;

/**
 * Receives the image that the user took or picked, scaled to the size the picker was prepared for.
 */
public interface PickImageView {
    void onImageSelected(File file);
}
