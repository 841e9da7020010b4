package com.garnetro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

public class VideoThumbUtil {

    /**
     * Returns the frame near time 0, or null when the path is rejected. Exceptions other than
     * IllegalArgumentException propagate after release.
     */
    public static Bitmap getVideoFrame(String pVideoFilePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bmp = null;
        try {
            retriever.setDataSource(pVideoFilePath);
            bmp = retriever.getFrameAtTime(0);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bmp;
    }


    /**
     * 压缩图片
     *
     * @param pImgPath 图片路径
     * @param pReqW    需要的宽度
     * @param pReqH    需要的高度
     * @return 压缩完成后的图片
     */
    public static Bitmap decodeSampledBitmap(String pImgPath, int pReqW, int pReqH) {
        // The first pass reads only the dimensions. The second pass decodes with the computed
        // sample size.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pImgPath, options);
        options.inSampleSize = calculateInSampleSize(options, pReqW, pReqH);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pImgPath, options);
    }

    /**
     * 获取压缩时使用的scale值
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Uses the integer ratio of the longer side, e.g. 4000x3000 against 1000x1000 gives 4.
            // Square images use the width. The requested sizes are divisors here, so they must be
            // non-zero.
            if (width >= height && width > reqWidth) {
                // Calculate ratios of height and width to requested height and width
                inSampleSize = width / reqWidth;
            } else if (width < height && height > reqHeight) {
                inSampleSize = height / reqHeight;
            }
            if (inSampleSize < 1) {
                inSampleSize = 1;
            }
        }

        // Avoids going below 640x320 when the 1.5 MB budget at 4 bytes per pixel allows. For
        // example, 600x600 uses 1,440,000 bytes, which is under 1,572,864, so the sample size
        // becomes 1.
        int realHeight = height / inSampleSize;
        int realWidth = width / inSampleSize;
        if (realHeight < 320 || realWidth < 640) {
            if (height * width * 4 < 1024 * 1024 * 1.5) {
                inSampleSize = 1;
            } else {
                // Example: 2000x1000 requested at 500x500 gives 4 (500 wide, too narrow). temp is
                // then 3, and 1000/3*2000/3*4 = 888000 fits the budget, so the result is 3.
                if ((width / inSampleSize) < 640) {
                    int temp = width / 640;
                    if (temp > 0 && (height) / temp * (width) / temp * 4 < 1024 * 1024 * 1.5) {
                        inSampleSize = temp;
                    }
                } else if ((height / inSampleSize) < 320) {
                    int temp = height / 320;
                    if (temp > 0 && height * (width / temp) / temp * 4 < 1024 * 1024 * 1.5) {
                        inSampleSize = temp;
                    }
                }

            }

        }
        return inSampleSize;
    }
}
