/*
 * Turns durations and server timestamps into display strings. When a value does not parse, the
 * input string comes back unchanged.
 */
package com.garnetro.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;

public class TimeFormatUtil {

    /**
     * 秒转时间，如：99s => 01:39
     */
    public static String formatSecondsString(String mstime) {
        try {
            int time = Integer.parseInt(mstime);
            // Seconds are multiplied as an int, so values above 2147483 seconds overflow before
            // formatting.
            mstime = formatDuration(time * 1000);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return mstime;
    }


    /**
     * 毫秒转时间 ，如：99000ms => 01:39
     */
    public static String formatDuration(int mstime) {
        String hh;
        String mm;
        String ss;
        String sTime;
        // For 3725000 ms this gives 3725 seconds, then 62 minutes and 5 seconds, then 1 hour and 2
        // minutes, which is formatted as "01:02:05". Hours are left out when they are zero, while
        // minutes always appear, so 99000 ms gives "01:39".
        int sec = mstime / 1000;
        int min = sec / 60;
        sec = sec % 60;
        int hour = min / 60;
        min = min % 60;

        //秒
        ss = sec + "";
        if (sec < 10)
            ss = "0" + sec;
        sTime = ss;
        //分钟
        mm = min + "";
        if (min == 0) {
            sTime = "00" + ":" + ss;
        } else if (min < 10 && min > 0) {
            mm = "0" + min;
            sTime = mm + ":" + ss;
        } else if (min >= 10)
            sTime = mm + ":" + ss;
        //小时
        hh = hour + "";
        if (hour > 0 && hour < 10) {
            hh = "0" + hour;
            sTime = hh + ":" + sTime;
        } else if (hour >= 10) {
            hh = hour + "";
            sTime = hh + ":" + sTime;
        }
        return sTime;
    }


    /**
     * 时间格式化
     *
     * @param time 时间戳（秒）
     */
    public static String formatRelativeTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            try {
                // The difference is in seconds and every bound is strict: exactly 3600 seconds
                // gives "60分钟前" and 90000 seconds gives "1天前". A timestamp in the future gives a
                // negative difference and returns "刚刚".
                long cur = System.currentTimeMillis() / 1000 - Long.parseLong(time);
                if (cur > 24 * 3600) {
                    return cur / (24 * 3600) + "天前";
                } else if (cur > 60 * 60) {
                    return cur / (60 * 60) + "小时前";
                } else if (cur > 60) {
                    return cur / (60) + "分钟前";
                } else {
                    return "刚刚";
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return time;
    }


    public static String formatClock(int millis) {
        // The millis are formatted as a Date in the default time zone, with only minutes and
        // seconds shown; in zones offset by whole hours, 3725000 shows as "02:05".
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        return format.format(millis);
    }

    public static String formatClockLong(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        return format.format(millis);
    }


    public static String getFormatTime(int millis) {
        return formatClock(millis);
    }

    /** A duration in whole seconds, as the server sends it, as mm:ss. */
    public static String getFormatTime(String seconds) {
        try {
            // Surrounding spaces are trimmed before parsing; a null string throws
            // NullPointerException, which is not caught here.
            return formatClock(Integer.parseInt(seconds.trim()) * 1000);
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    public static String getTimeDistance(String time) {
        return formatRelativeTime(time);
    }
}
