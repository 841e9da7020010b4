/*
 * Turns a Bitmap's ARGB pixel ints into a flat RGBA byte array, four bytes a pixel.
 */
package com.garnetro.ktvlibrary.util;

import android.graphics.Bitmap;

public class BitmapUtil {

    /** The pixels as RGBA bytes, row by row, for an external video frame. */
    public static byte[] bitmap2RGB(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            // Casting to byte keeps the low eight bits: pixel 0x80FF4020 yields bytes FF, 40, 20,
            // 80 as R, G, B, A.
            rgba[i * 4] = (byte) (color >> 16);
            rgba[i * 4 + 1] = (byte) (color >> 8);
            rgba[i * 4 + 2] = (byte) color;
            rgba[i * 4 + 3] = (byte) (color >>> 24);
        }
        return rgba;
    }
}
