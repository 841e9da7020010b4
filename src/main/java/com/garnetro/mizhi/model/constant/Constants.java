/*
 * Holds runtime permission names, a cache key prefix and the upload agreement address taken from
 * ApiUrls.
 */
package com.garnetro.mizhi.model.constant;

import android.Manifest;

/**
 * 权限名、缓存 key 和网页地址常量
 */
public class Constants {
    /* 运行时权限 */
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static final String PERMISSION_WRITE_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String PERMISSION_STARTUP = Manifest.permission.READ_PHONE_STATE; // 启动时读取设备标识
    /**
     * The same permission as PERMISSION_WRITE_STORAGE under another name, so granting one grants
     * the other.
     */
    public static final String PERMISSION_DOWNLOAD = Manifest.permission.WRITE_EXTERNAL_STORAGE; // 下载更新包、缓存到 SD 卡

    /* 作品列表缓存 key 的前缀，后接请求时间 */
    public static final String OPUS_LIST_CACHE_KEY = "cache_opus_list_";

    /* 素材上传协议 */
    public static final String UPLOAD_PROTOCOL_URL = ApiUrls.uploadAgreementUrl;
}
