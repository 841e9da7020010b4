/*
 * Holds the storage-read permission the dynamic page needs and the emblem rule page address, built
 * on ApiUrls.baseUrl.
 */
package com.garnetro.mizhi.model.config;

import android.Manifest;

import com.garnetro.mizhi.model.constant.ApiUrls;

public class Constants {
    /* 浏览动态需要读取 SD 卡上的缓存 */
    public static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};

    /* 勋章规则页，和其它说明页一样放在 /w/other/ 下 */
    public static final String EMBLEM_RULE_URL = ApiUrls.baseUrl + "/w/other/emblemRule.php";
}
