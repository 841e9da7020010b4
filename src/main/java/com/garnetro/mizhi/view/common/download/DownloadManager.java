/*
 * Downloads a URL into the Camera folder on external storage, through a process-wide singleton
 * that tracks one download at a time. download() rejects a call while the state is downloading. It
 * treats an existing file with the derived name as already downloaded, and otherwise starts a
 * resumable OkHttp request. Progress, success and failure go to the single shared listener. After
 * success the file is renamed with ".mp4" and handed to the media scanner.
 */
package com.garnetro.mizhi.view.common.download;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.download.ResumableFileCallback;
import com.garnetro.util.L;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

public final class DownloadManager {

    private static DownloadManager instance;

    private Context context;
    private String saveDir;
    private String baseUrl = StoragePaths.downloadDir;
    private String tag = null;
    private DownloadListener listener;

    private DownloadManager(Context context) {
        // The creation time becomes the request tag, so every download from this instance shares
        // one tag.
        this.tag = "" + System.currentTimeMillis();
        this.context = context;
        saveDir = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
    }

    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding an Activity. Only
                    // the first caller's context is ever used.
                    instance = new DownloadManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * There is only one listener slot, so a newer caller replaces an earlier one, including
     * mid-download.
     */
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    // 0: idle, 1: downloading, 2: downloaded
    @DownloadStatus
    int state = 0;

    public boolean isDownloading() {
        return state == 1;
    }

    public void download(String url) {
        // A second call while a download runs gets onBusy and nothing else.
        if (state == 1) {
            if (listener != null) {
                listener.onBusy();
            }
            return;
        }

        // Resetting from the downloaded state lets a new URL go through the existence check.
        state = 0;

        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }

        int start = url.lastIndexOf("/");
        int end = url.lastIndexOf(".") > start ? url.lastIndexOf(".") : url.length();
        String fileName = url.substring(start, end);

        File file = new File(saveDir + "/" + fileName);
        if (file.exists()) {
            state = 2;
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            state = 1;
            OkHttpManager mOkHttpHelper = OkHttpManager.getInstance();
            // The timeouts are 10 s to connect and 60 s to read and to write.
            mOkHttpHelper.setConnectTimeout(10, TimeUnit.SECONDS);
            mOkHttpHelper.setReadTimeout(60, TimeUnit.SECONDS);
            mOkHttpHelper.setWriteTimeout(60, TimeUnit.SECONDS);
            OkHttpManager.get().url(url).tag(tag).build().execute(new ResumableFileCallback(saveDir, fileName) {

                @Override
                public void onResponse(Object response) {
                    File file = (File) response;
                    onFileDownloaded(file);
                }

                @Override
                public void onProgress(float progress, long total) {
                    if (listener != null) {
                        // progress is treated as a fraction, so 0.375 becomes 37, truncated by the
                        // int cast.
                        listener.onProgress((int) (progress * 100));
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    L.error("OkHttpUtils", "数据" + e.getMessage());
                    // The state goes back to idle so the caller can retry. onFailure is skipped
                    // when the call was already canceled.
                    state = 0;
                    if (!call.isCanceled()) {
                        call.cancel();
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                }

                public void onFileDownloaded(File file) {
                    // The listener hears success before the rename and the scan run.
                    state = 2;
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    if (file != null && file.exists()) {
                        // The name gets ".mp4" appended, for example "abc" becomes "abc.mp4". The
                        // renamed path is then passed to the media scanner.
                        String newName = file.getName() + ".mp4";
                        File renamed = new File(file.getParentFile(), newName);
                        file.renameTo(renamed);
                        file.delete();
                        scanMedia(renamed.getPath());
                    }
                }
            });
        }

    }

    /**
     * Empty paths and files that do not exist are ignored. After the scanner finishes, a scan-file
     * broadcast is also sent for the returned URI.
     */
    public void scanMedia(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    context.sendBroadcast(mediaScanIntent);
                }
            });
        }
    }

    /**
     * This annotation is source-only, marks the state field and defines no constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface DownloadStatus {
    }

}
