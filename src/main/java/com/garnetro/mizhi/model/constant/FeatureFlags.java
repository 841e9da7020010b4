/*
 * Mutable static switches read elsewhere; auto-play and auto-save start on, test mode off.
 */
package com.garnetro.mizhi.model.constant;

/**
 * 功能开关常量
 */
public class FeatureFlags {

    public static boolean autoPlayEnabled = true; // 自动播放开关
    public static boolean autoSaveEnabled = true; // 自动保存开关
    public static boolean testModeEnabled = false;
}
