package com.garnetro.mizhi.model.constant;

/**
 * 调试/日志开关常量
 */
public class DebugFlags {

    /* 日志开关 */
    public static boolean verboseLogging = false; // 详细日志开关
}
