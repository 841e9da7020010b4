/*
 * Blurs images as a Glide transformation. transform shrinks the bitmap, runs boxBlur across rows
 * and then columns through two swapping buffers, and copies the result into a pooled bitmap. With
 * no per-instance settings, every instance compares equal and shares one cache key.
 */
package com.garnetro.ktvlibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide 高斯模糊变换：缩小 4 倍后做三遍横竖方框模糊（近似高斯）
 */
public class GlideBlurformation extends BitmapTransformation {
    private static final String ID = "com.garnetro.ktvlibrary.util.GlideBlurformation";
    private static final int RADIUS = 6;
    private static final int SAMPLING = 4;

    public GlideBlurformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // max(1) keeps tiny sources valid: a 3-pixel-wide image gives 0 and becomes 1, and a
        // 400x300 image becomes 100x75.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 3; pass++) {
            // The row pass reads pixels into buffer, and the column pass, stepping by width, reads
            // buffer back into pixels. After three rounds the result therefore sits in pixels.
            boxBlur(pixels, buffer, height, width, width, 1);
            boxBlur(buffer, pixels, width, height, 1, width);
        }
        // The output keeps the shrunken size and ignores outWidth and outHeight. setPixels
        // overwrites every pixel of the pooled bitmap.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** 沿一个方向模糊：lines 条线，每条 length 个点，第 l 条线的第 i 个点在 l * lineStep + i * step */
    private static void boxBlur(int[] in, int[] out, int lines, int length, int lineStep, int step) {
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the ends, so count varies: with RADIUS 6 there are 7
                // samples at i = 0 and 13 in the middle.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                out[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideBlurformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
