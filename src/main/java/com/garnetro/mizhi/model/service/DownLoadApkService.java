/*
 * Downloads a file from a URL passed in an Intent and, when the download finishes, hands it to the
 * system installer. The static start method packs the URL and version into extras; onStartCommand
 * runs the blocking download on a new thread, then posts the result back to the main thread, which
 * launches the install activity or shows a failure toast. Each request stops itself with its own
 * startId, and the service never asks to be restarted.
 */
package com.garnetro.mizhi.model.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本安装包，完成后打开系统安装界面
 */
public class DownLoadApkService extends Service {
    private static final String TAG = DownLoadApkService.class.getSimpleName();

    /**
     * Callers use this instead of building the Intent by hand, so the extra keys stay in step with
     * those that onStartCommand reads.
     */
    public static void start(Context context, String apkUrl, String version) {
        Intent intent = new Intent(context, DownLoadApkService.class);
        intent.putExtra("apk_url", apkUrl);
        intent.putExtra("version", version);
        context.startService(intent);
    }

    /**
     * Bound to the main looper so the install and toast step runs on the UI thread, not on the
     * download thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or a missing or empty URL ends the request at once, with no toast and no
        // thread.
        final String url = intent == null ? null : intent.getStringExtra("apk_url");
        if (TextUtils.isEmpty(url)) {
            // stopSelf(startId) only stops the service if no newer start request has arrived
            // since, so an early exit here cannot cut off a download from a later request.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        ToastUtil.show("正在下载新版本 " + intent.getStringExtra("version"));
        // Prefers the app's external cache directory and falls back to internal cache when
        // external storage is unavailable; each request writes to the same file name.
        final File apk = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "mizhi.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // download blocks on network and disk I/O, which is why it runs on this background
                // thread.
                final boolean ok = download(url, apk);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                            // Needed because the activity is started from a Service context, which
                            // has no task of its own.
                            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(install);
                        } else {
                            ToastUtil.show("下载失败");
                        }
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    private boolean download(String url, File apk) {
        // OkHttp's execute is synchronous; try-with-resources closes the response on every return
        // path, including the early non-success return.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            // Copies the body in 8192-byte chunks until read returns -1, so the APK is never held
            // in memory as a whole.
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            L.error(TAG, "apk download failed: " + e);
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
