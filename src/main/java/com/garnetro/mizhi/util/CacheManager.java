/*
 * Measures and empties the app's internal and external cache directories by walking their file
 * trees recursively.
 */
package com.garnetro.mizhi.util;

import android.content.Context;

import com.garnetro.util.FileUtils;

import java.io.File;

/**
 * 应用缓存目录（内部的和 SD 卡上的）的大小和清理。设置页显示的“缓存大小”就是这两处的合计。
 */
public class CacheManager {

    /** 两个缓存目录里所有文件的大小之和，如 "1.5MB"。 */
    public static String getCacheSize(Context context) {
        // getExternalCacheDir can return null when shared storage is unavailable; sizeOf counts
        // that as 0, so the total is then the internal size alone.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return FileUtils.formatSize(size);
    }

    /** 删除两个缓存目录里的所有内容，目录本身保留。 */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A directory is emptied before it is deleted, because File.delete fails on a
            // directory that still has entries; a failed delete is ignored.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
