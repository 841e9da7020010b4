/*
 * Declares eight void methods in one flat interface. onActivityResult takes an ImageView after the
 * request code, result code and Intent, and onUploadOpus carries the whole set of upload fields in
 * one call.
 */
package com.garnetro.mizhi.cache;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garnetro.mizhi.model.javabean.RoleBean;
import com.garnetro.mizhi.model.javabean.ScriptDialogBean;

import java.util.List;

public interface OpusEditContract {

    void onClear();
    /**
     * Has the same parameter shape as UploadOpusContract.onActivityResult, so one class can
     * satisfy both with a single method.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data, ImageView imageView);
    void onAddLayout(RelativeLayout layout);
    /**
     * Takes 19 positional arguments. Fourteen are Strings, index is the only int, role is a
     * RoleBean, and materials, images and videos are Lists. Two adjacent Strings that are swapped
     * still compile, so callers must keep this exact order.
     */
    void onUploadOpus(String opusId, int index, String path, String name, String userId, String title, String content,
            String tag, String time, String length, String size, String category, String format, RoleBean role,
            String desc, List<ScriptDialogBean> materials, String date, List<String> images, List<String> videos);
    void onPublish(String title, String content, String tag, boolean checked, String path);
    void onShareImage(String shareUrl, String desc, String imageUrl, Context context);
    void onShow();
    void onCancel();
}
