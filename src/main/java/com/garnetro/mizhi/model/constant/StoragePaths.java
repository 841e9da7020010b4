/*
 * Holds directory paths and runtime permission names as static strings built once when the class
 * loads. Most folders sit under a mizhi folder on external storage, while the appCache paths sit
 * under the app's private cache directory. Most fields are mutable, so reassigning baseDir later
 * does not move the folders already derived from it.
 */
package com.garnetro.mizhi.model.constant;

import android.os.Environment;

import com.garnetro.mizhi.view.common.MyApplication;

/**
 * 文件存储路径常量
 */
public class StoragePaths {

    /**
     * Evaluated at class initialization; the external storage root is concatenated through its
     * toString, giving a path with no trailing slash.
     */
    public static String baseDir = Environment.getExternalStorageDirectory() + "/mizhi";
    public static String iconDir = baseDir + "/Icon/";//用户用户头像、推荐列表背景图片缓存
    public static String listDir = baseDir + "/list/";//作品列表数据缓存路径
    public static String exceptionDir = baseDir + "/exception/";//异常错误日志存放路径
    /**
     * Spells out the same location as baseDir plus /audio/ instead of deriving it from baseDir.
     */
    public static String audioDir = Environment.getExternalStorageDirectory() + "/mizhi/audio/";

    public static String tempOutDir = baseDir + "/temp_out/";//合成临时路径
    public static String dubDraftDir = baseDir + "/DubDraft/";//配音草稿存放路径
    public static String cacheDir = baseDir + "/Cache/";//缓存路径
    public static String tempZipDir = baseDir + "/temp_zip/";//压缩文件解压缓存路径
    /**
     * Unlike most entries, download and publish have no trailing slash, so callers must add a
     * separator before a file name.
     */
    public static String downloadDir = baseDir + "/download";//作品下载路径
    public static String publishDir = baseDir + "/publish";//发布作品音频缓存路径

    public static final String sourceDir = baseDir + "/source/";//视频剪切录音的保存路径
    public static final String tempDir = baseDir + "/temp/";//字幕识别在线识别临时文件路径


    /**
     * Reading appContext here means the application context must be set before anything first
     * touches this class; otherwise class initialization fails.
     */
    public static String appCacheRoot = MyApplication.appContext.getCacheDir().getAbsolutePath() + "/mizhi";
    public static String appCacheIconDir = appCacheRoot + "/Icon/";//用户用户头像、推荐列表背景图片缓存
    public static String appCacheListDir = appCacheRoot + "/list/";//作品列表数据缓存路径
    public static String appCacheExceptionDir = appCacheRoot + "/exception/";//异常错误日志存放路径

    public static final String srtDir = baseDir + "/srt/";//字幕导入默认保存路径
    public static final String scriptDir = baseDir + "/script/";//脚本导入默认文件夹
    public static final String scriptTmpDir = baseDir + "/script_tmp/";//临时脚本文件夹
    /**
     * The danmu cache lives under the app-private cache, while danmuDir below is on external
     * storage.
     */
    public static final String danmuCacheDir = appCacheRoot + "/danmu/";//弹幕json临时目录(缓存)
    public static final String danmuDir = baseDir + "/danmu/";//弹幕json文件目录

    /**
     * Android permission name strings; all use the plain framework prefix except the voicemail
     * one, which has its own prefix.
     */
    public static String cameraPermission = "android.permission.CAMERA";
    public static String readCalendarPermission = "android.permission.READ_CALENDAR";
    public static String writeCalendarPermission = "android.permission.WRITE_CALENDAR";
    public static String readContactsPermission = "android.permission.READ_CONTACTS";
    public static String writeContactsPermission = "android.permission.WRITE_CONTACTS";
    public static String getAccountsPermission = "android.permission.GET_ACCOUNTS";
    public static String fineLocationPermission = "android.permission.ACCESS_FINE_LOCATION";
    public static String coarseLocationPermission = "android.permission.ACCESS_COARSE_LOCATION";
    public static String recordAudioPermission = "android.permission.RECORD_AUDIO";
    public static String readPhoneStatePermission = "android.permission.READ_PHONE_STATE";
    public static String callPhonePermission = "android.permission.CALL_PHONE";
    public static String addVoicemailPermission = "com.android.voicemail.permission.ADD_VOICEMAIL";
    public static String useSipPermission = "android.permission.USE_SIP";
    public static String processOutgoingCallsPermission = "android.permission.PROCESS_OUTGOING_CALLS";
    public static String sendSmsPermission = "android.permission.SEND_SMS";
    public static String receiveSmsPermission = "android.permission.RECEIVE_SMS";
    public static String readSmsPermission = "android.permission.READ_SMS";
    public static String receiveWapPushPermission = "android.permission.RECEIVE_WAP_PUSH";
    public static String receiveMmsPermission = "android.permission.RECEIVE_MMS";
    public static String readExternalStoragePermission = "android.permission.READ_EXTERNAL_STORAGE";
    public static String writeExternalStoragePermission = "android.permission.WRITE_EXTERNAL_STORAGE";
}
