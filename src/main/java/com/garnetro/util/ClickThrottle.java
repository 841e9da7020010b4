/*
 * Reports true when less than ms have passed since the previous call from any caller, because all
 * callers share one timestamp.
 */
package com.garnetro.util;

/**
 * Description : 点击间隔判断
 */
public class ClickThrottle {
    private static long lastTime;

    public static boolean isTooFrequent(int ms) {
        long now = System.currentTimeMillis();
        if (now - lastTime < ms) {
            lastTime = now;
            return true;
        }
        lastTime = now;
        return false;
    }
}
