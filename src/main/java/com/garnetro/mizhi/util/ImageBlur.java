/*
 * Blurs a bitmap by sliding an average window over rows and then columns, three times, and can
 * first fetch the image over HTTP. Each channel, alpha included, is averaged separately.
 */
package com.garnetro.mizhi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 高斯模糊的近似：水平、竖直各做三遍盒式模糊。用于头像做成的背景图。
 */
public class ImageBlur {

    /** 返回模糊后的新图，原图不变；radius 为像素半径，小于 1 时原样复制。 */
    public static Bitmap blur(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        // The mutable ARGB_8888 copy is what gets blurred and returned, whatever the source's
        // config.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each pass blurs rows from pixels into buffer, then columns from buffer back into pixels,
        // so after the third pass the result sits in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** 每个点取它所在行（或列）前后 radius 个点的平均值，边上的点只算图内的部分。 */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            // The window sums are updated as the window slides: one pixel enters at i+radius and
            // one leaves at i-radius-1, so each output costs constant work. With radius 1 and
            // length 3, output 0 averages pixels 0 and 1 (count 2), output 1 averages pixels 0 to
            // 2, and output 2 averages pixels 1 and 2. Count is at least 1 whenever an output is
            // written.
            for (int i = -radius; i < length + radius; i++) {
                int enter = i + radius;
                if (enter >= 0 && enter < length) {
                    int c = in[index(line, enter, w, horizontal)];
                    a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                    count++;
                }
                int leave = i - radius - 1;
                if (leave >= 0 && leave < length) {
                    int c = in[index(line, leave, w, horizontal)];
                    a -= c >>> 24; r -= (c >> 16) & 0xff; g -= (c >> 8) & 0xff; b -= c & 0xff;
                    count--;
                }
                if (i >= 0 && i < length) {
                    out[index(line, i, w, horizontal)] = (int) (a / count) << 24 | (int) (r / count) << 16
                            | (int) (g / count) << 8 | (int) (b / count);
                }
            }
        }
    }

    private static int index(int line, int pos, int w, boolean horizontal) {
        // For a row, line is y and pos is x; for a column, line is x and pos is y.
        return horizontal ? line * w + pos : pos * w + line;
    }

    /** 下载图片并模糊，要在后台线程调用；下载或解码失败时返回 null。 */
    public static Bitmap loadBlurredBitmap(String url, int radius) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            // decodeStream returns null for data it cannot decode, and blur then returns null.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return blur(bitmap, radius);
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static Bitmap blurFromUrl(String url, int radius) {
        return loadBlurredBitmap(url, radius);
    }
}
