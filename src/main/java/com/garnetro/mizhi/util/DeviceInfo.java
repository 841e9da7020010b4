/*
 * Reads package, process and device facts from the application context and builds the client
 * identity string from them; every version lookup asks PackageManager again. installApk hands a
 * downloaded apk path to the system installer, and chmod changes a file's mode through a shell
 * command.
 */
package com.garnetro.mizhi.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * 本机和本应用的信息：版本、进程名、设备 id、请求头里的客户端标识，以及安装下载好的 apk。
 */
public class DeviceInfo {

    /**
     * 客户端标识，RequestParams 把它压缩编码后放进 User-Agent 头：
     * "mizhi/版本名(版本号);Android 系统版本;机型;设备id"。
     */
    public static String getMzAgent() {
        return "mizhi/" + getVersionName() + "(" + getVersionCode() + ");Android " + Build.VERSION.RELEASE
                + ";" + Build.MODEL + ";" + getAndroidId();
    }

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running processes for one whose pid matches this process; null comes back when
        // the manager or list is missing or nothing matches.
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    private static PackageInfo packageInfo() {
        Context context = ToastUtil.appContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package makes getVersionCode return 0 and getVersionName return an empty
            // string.
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** ANDROID_ID：同一台设备、同一个签名下不变。 */
    public static String getAndroidId() {
        String id = Settings.Secure.getString(ToastUtil.appContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** 改文件权限，mode 如 "644"，让安装器能读下载到应用目录里的 apk。 */
    public static void chmod(String mode, String path) {
        try {
            // Starts the chmod process and returns without waiting for it; an IOException from
            // starting it is only printed.
            Runtime.getRuntime().exec(new String[]{"chmod", mode, path});
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 打开系统安装界面；7.0 起文件经 FileProvider 交给安装器。 */
    public static void installApk(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start the installer from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.garnetro.mizhi.FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
