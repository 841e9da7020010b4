package com.garnetro.mizhi.model.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.service.DownloadService;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.download.FileDownloadCallback;
import com.garnetro.mizhi.util.DeviceInfo;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.util.FileUtils;
import com.garnetro.util.L;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/**
 * 后台下载APK
 */

public class DownLoadApkService extends Service {

    private static final String logTag = DownloadService.class.getSimpleName();
    private static String downloadUrl;
    private static String apkName;
    private int retryCount = 0;// 失败后重试3次
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private int lastProgress;// 记录上次的进度，只有和本次进度不相等才更新进度

    /**
     * @param context
     * @param url     文件下载路径
     * @param name    用于拼接保存的文件名
     */
    public static void start(Context context, String url, String name) {
        // 用静态变量保存下载路径和文件名，供onStartCommand()中开始的下载使用
        downloadUrl = url;
        apkName = name;
        Intent intent = new Intent(context, DownLoadApkService.class);
        intent.setAction("action_start");
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            switch (intent.getAction()) {
                case "action_start":
                    downloadApk();
                    break;
                case "action_stop":

                default:
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 下载APK文件
     */
    private void downloadApk() {
        if (!TextUtils.isEmpty(downloadUrl)) {
            final String apkFileName = "听见" + apkName + ".apk";
            final String fileSavePath;
            if (FileUtils.isExternalStorageMounted()) {
                fileSavePath = StoragePaths.publicDownloadPath + "/version/";
            } else {
                fileSavePath = StoragePaths.downloadCancelPath + "/version/";
                // 处理不支持外部存储的机型，文件写不进去的情况
                // 让其他应用获取文件可读权限
                DeviceInfo.chmod("644", fileSavePath + apkFileName);
            }
            ToastUtil.show("后台努力下载中，请稍等...");
            initNotification();
            OkHttpManager instance = OkHttpManager.getInstance();
            instance.setReadTimeout(60, TimeUnit.SECONDS);
            instance.setWriteTimeout(60, TimeUnit.SECONDS);
            instance.setConnectTimeout(10, TimeUnit.SECONDS);
            OkHttpManager
                    .get()
                    .url(downloadUrl)
                    .build()
                    .execute(new FileDownloadCallback(fileSavePath, apkFileName) {
                        @Override
                        public void onResponse(Object response) {
                            onDownloaded((File) response);
                        }

                        @Override
                        public void onProgress(float progress, long total) {
                            L.error(logTag, "---downLoadApk---progress:" + progress);
                            if (lastProgress != (int) (progress * 100) && notificationBuilder != null && notificationManager != null) {
                                notificationBuilder.setProgress((int) total, (int) (progress * total), false);
                                notificationBuilder.setContentText(getString(R.string.apk_updata_notify_content, (int) (progress * 100) + ""));
                                notificationManager.notify(11, notificationBuilder.build());
                                lastProgress = (int) (progress * 100);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            L.error(logTag, "---onError---apk下载失败");
                            if (notificationManager != null) {
                                notificationManager.cancel(11);
                            }
                            //失败后重试3次
                            retryCount++;
                            if (retryCount < 3) {
                                downloadApk();
                            } else {
                                ToastUtil.show("apk下载失败");
                                retryCount = 0;
                            }
                        }

                        public void onDownloaded(File file) {
                            L.error(logTag, "---getPath:" + file.getPath());
                            if (notificationManager != null) {
                                notificationManager.cancel(11);
                            }
                            //下载完成后自动进行安装
                            DeviceInfo.installApk(DownLoadApkService.this, file.getPath());
                            retryCount = 0;
                        }
                    });
        }
    }

    private void initNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.apk_updata_notify_content, "0"))
                .setSmallIcon(R.mipmap.icon_app)
                .setWhen(System.currentTimeMillis()) //该通知被创建的时间
                .setTicker("正在下载") // 通知首次出现在通知栏时显示的文字
                .setAutoCancel(false) //用户点击通知后不自动删除通知
                .setOngoing(true);// true，设置他为一个正在进行的通知，用来表示一个后台任务(如文件下载)
    }
}
