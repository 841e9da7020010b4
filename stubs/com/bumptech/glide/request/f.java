// Stand-in: short name of Glide's RequestOptions, as the KTV code read back from a built app uses
// it. Hands on to com.bumptech.glide.request.RequestOptions.
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public class f extends RequestOptions {
    /** RequestOptions.bitmapTransform(transformation). */
    public static f bitmapTransform(Transformation<Bitmap> transformation) {
        f options = new f();
        options.transform(transformation);
        return options;
    }
}
