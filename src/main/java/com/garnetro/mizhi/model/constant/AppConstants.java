/*
 * Gathers permission names, permission groups and directory paths, each path copied from
 * StoragePaths when this class is first loaded.
 */
package com.garnetro.mizhi.model.constant;

import android.Manifest;

/**
 * 上传、下载和拍照用到的目录与权限组，目录取自 StoragePaths。
 */
public class AppConstants {
    public static final String CAMERA_PERMISSION = Manifest.permission.CAMERA;
    /**
     * The same permission as the last entry of both groups below.
     */
    public static final String STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /* 选图、拍照 */
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /* 录制视频素材 */
    public static final String[] RECORD_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Fixed once this class initializes; later changes to StoragePaths fields don't reach it.
     */
    public static final String DOWNLOAD_DIR = StoragePaths.downloadDir;
    /* 社团封面、拍照和裁剪的图片 */
    public static final String IMAGE_DIR = StoragePaths.iconDir;
    public static final String PICTURE_DIR = StoragePaths.cacheDir;
    /**
     * The internal paths end with a slash, so a file name can be appended directly.
     */
    public static final String INTERNAL_PICTURE_DIR = StoragePaths.appCacheRoot + "/Cache/";
    /* 视频封面 */
    public static final String EXTERNAL_DIR = StoragePaths.tempDir;
    public static final String INTERNAL_DIR = StoragePaths.appCacheRoot + "/temp/";
}
