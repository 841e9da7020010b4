package com.garnetro.mizhi.view.common.dialog;

import android.content.Context;

/**
 * BottomTwoButtonDialog as a choice of image source: the left button takes a photo, the right
 * one picks from the album; closing it otherwise cancels.
 */
public class ImageSourceDialog extends BottomTwoButtonDialog {

    public ImageSourceDialog(Context context) {
        super(context);
    }

    /**
     * cancel is the dialog's own dismissal (back or outside tap), which has no button here.
     */
    public void setOptions(String takePhoto, String pickAlbum, String cancel) {
        setButtonTexts(takePhoto, pickAlbum);
    }

    public void setListener(final ImageSourceListener listener) {
        setListener(new BottomDialogListener() {
            @Override
            public void onLeftClick() {
                listener.onTakePhoto();
            }

            @Override
            public void onRightClick() {
                listener.onPickAlbum();
            }
        });
        setOnCancelListener(dialog -> listener.onCancel());
    }

    public interface ImageSourceListener {
        void onTakePhoto();

        void onPickAlbum();

        void onCancel();
    }
}
