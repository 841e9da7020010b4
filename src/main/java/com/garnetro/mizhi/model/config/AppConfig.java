package com.garnetro.mizhi.model.config;

public class AppConfig {
    /* 动态页最近一次检查的结果：读取 SD 卡的权限是否已授予 */
    public static boolean hasPermission = false;
}
