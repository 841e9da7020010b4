/*
 * Saves and reads cached JSON text on one shared background thread and hands each read back on the
 * main thread. Tasks run in the order they were queued, so a read queued after saveInBackground
 * for the same url sees the written text. Both directions find the file through cacheFile, which
 * checks storage on every call, so a mount change between a save and a read sends them to
 * different folders.
 */
package com.garnetro.mizhi.util;

import android.os.Handler;
import android.os.Looper;

import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.util.FileUtils;
import com.garnetro.util.StreamUtils;
import com.garnetro.util.UrlUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 列表接口返回的 JSON 原文按地址缓存成文件：SD 卡可用时在 StoragePaths.listDir，否则在
 * StoragePaths.appCacheListDir，文件名是 UrlUtils.urlToCacheKey(地址)。没有网络时页面先显示它。
 */
public class FileCache {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onResult(String content);
    }

    private static File cacheFile(String url) {
        String dir = FileUtils.isExternalStorageMounted() ? StoragePaths.listDir : StoragePaths.appCacheListDir;
        return new File(dir + UrlUtils.urlToCacheKey(url));
    }

    public static void saveInBackground(final String url, final String content) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = cacheFile(url);
                // Creates the folder on first use; the write replaces any earlier cache for the
                // same url.
                file.getParentFile().mkdirs();
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    out.write(content.getBytes("UTF-8"));
                } catch (IOException e) {
                    // A failed write can leave a partial file, so it is deleted and a later read
                    // gets null instead of truncated JSON.
                    file.delete();
                } finally {
                    StreamUtils.closeQuietly(out);
                }
            }
        });
    }

    /** 读缓存；没有缓存或读不出来时在主线程交给回调 null。 */
    public void readAsync(final String url, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String content = null;
                File file = cacheFile(url);
                if (file.exists()) {
                    InputStream in = null;
                    try {
                        in = new FileInputStream(file);
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // Copies the whole file into memory 8 KB at a time, then decodes it as
                        // UTF-8, the same encoding saveInBackground wrote.
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            bytes.write(buffer, 0, len);
                        }
                        content = bytes.toString("UTF-8");
                    } catch (IOException e) {
                        content = null;
                    } finally {
                        StreamUtils.closeQuietly(in);
                    }
                }
                // The result is copied into a final variable so the posted Runnable can capture
                // it.
                final String result = content;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }
}
