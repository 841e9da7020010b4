/*
 * Turns times, dates and counts into display strings, and pulls segments out of "^"-delimited
 * text. It handles millisecond and second durations, millisecond timestamps as calendar dates,
 * birthday digits, and numbers shortened with a k or 百万+ suffix. stringForTime is the only method
 * that keeps state: a static StringBuilder and Formatter that every call reuses. The methods at
 * the end pass straight through to the formatters above them.
 */
package com.garnetro.ktvlibrary.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

/**
 * 该类描述：时间转换类
 */
public class TimeUtils {
    /**
     * stringForTime uses these static fields, which start out initialised; every construction
     * replaces the shared builder.
     */
    public TimeUtils() {
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }

    /**
     * 描述 ：把年月日拼接成 yyyyMMdd 格式的字符串
     *
     * @param seekbarTv 用于拼接的StringBuilder，会先被清空
     * @return ：拼接后的StringBuilder
     */
    public static StringBuilder setDateType(StringBuilder seekbarTv, int year, int month, int day) {
        StringBuilder timeBuilder = seekbarTv;
        // The caller's builder is cleared and reused, and that same object is returned.
        timeBuilder.delete(0, timeBuilder.length());
        timeBuilder.append(year);
        // Month and day are zero-padded to two digits, so month 3 and day 12 append "0312" after
        // the year.
        if (month < 10) {
            timeBuilder.append(0);
            timeBuilder.append(month);
        } else {
            timeBuilder.append(month);
        }
        if (day < 10) {
            timeBuilder.append(0);
            timeBuilder.append(day);
        } else {
            timeBuilder.append(day);
        }

        return timeBuilder;
    }

    /**
     * 将字符串拆分出来进行拼接
     *
     * @param s birthday后台返回的是字符串格式，现要拼接成 格式为 1992-06-06
     * @return
     */
    public static String splitBirthday(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        } else {
            // Only the first eight characters are read, in groups of four, two and two, so
            // "abcdefghij" becomes "abcd-ef-gh"; shorter input gives "".
            if (s.length() >= 8) {
                String one = s.substring(0, 4);
                String two = s.substring(4, 5);
                String two2 = s.substring(5, 6);
                String three = s.substring(6, 7);
                String three2 = s.substring(7, 8);
                return one + "-" + two + two2 + "-" + three + three2;
            } else {
                return "";
            }

        }
    }

    /**
     * 截取字符串函数
     *
     * @param string 原字符串
     * @param i      第几个“^”
     * @return 返回截取后的字符串
     */
    public static String getX(String string, int i) {
        int x = i;
        String richString = string;
        int y = 0;
        // Each pass drops text up to and including the next "^": "a^b^c" with i = 1 gives "b^c",
        // and with i = 2 gives "c". With no "^" left, indexOf returns -1 and substring(0) keeps
        // the whole text, so a larger i still gives "c". i ≤ 0 returns the input, and a null
        // string ends in the catch as "".
        try {
            while (y < x) {
                richString = richString.substring(richString.indexOf("^") + 1);
                y = y + 1;
            }
        } catch (Exception e) {
            richString = "";
        }
        return richString;
    }

    public static String getY(String string, int i) {
        String richString;
        // Takes the text after the i-th "^" up to the next one, e.g. "a^b^c" with i = 1 gives "b";
        // the last segment has no closing "^" and is returned whole.
        if (!getX(string, i).contains("^")) {
            richString = getX(string, i).substring(0);
        } else {
            richString = getX(string, i).substring(0, getX(string, i).indexOf("^"));
        }
        return richString;
    }

    /**
     * 时间的格式转换
     *
     * @param time 毫秒时间
     * @return 格式化后的时间
     */
    public static String stringForTime(int time) {
        // E.g. 3725000 ms is 3725 s, which is 1 hour, 2 minutes and 5 seconds, so "1:02:05"; 65000
        // ms gives "01:05" with no hour part.
        int totalSeconds = time / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // The Formatter appends to mFormatBuilder, so the builder must be emptied first or the
        // previous result would lead this one.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }


    private static StringBuilder mFormatBuilder = new StringBuilder();
    private static Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());


    private static final long ONE_MINUTE = 60;
    private static final long ONE_HOUR = 3600;
    private static final long ONE_DAY = 86400;
    /**
     * Thirty days of seconds; ONE_YEAR is 360 such days.
     */
    private static final long ONE_MONTH = 2592000;
    private static final long ONE_YEAR = 31104000;

    /**
     * 给定一个秒数字符串，返回 时:分 形式的字符串，解析失败按0处理
     *
     * @param time
     * @return
     */
    public static String sToMinute(String time) {
        int s = 0;
        try {
            // Null or non-numeric text throws NumberFormatException here and is treated as 0,
            // which gives "00:00".
            s = Integer.parseInt(time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return sToMinute(s);
    }

    /**
     * 时间转化 eg: 把秒数转化为 时:分 格式 如 3244 ： 00:54
     *
     * @param time
     * @return
     */
    public static String sToMinute(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0) {
            return "00:00";
        } else {
            // Seconds are dropped: 7380 s is 123 minutes, which is hour 2 and minute 3, so
            // "02:03".
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = "00:" + unitFormat(minute);
            } else {
                hour = minute / 60;
                // 100 hours (360000 s) or more is capped at "99:59".
                if (hour > 99)
                    return "99:59";
                minute = minute % 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute);
            }
        }
        return timeStr;
    }

    public static String unitFormat(int i) {
        String retStr = null;
        // Pads only 0 to 9, so 7 gives "07", while 12 and -3 stay "12" and "-3".
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * 这里传入的是秒，
     *
     * @param time
     * @return
     */
    public static String getEffect(long time) {
        // Parts are not padded in these branches: 300 s gives "00:5" and 5400 s gives "1:30".
        if (time <= ONE_HOUR) {
            String effect = "00"
                    + ":"
                    + time / ONE_MINUTE;
            return effect;
        }

        if (time <= ONE_DAY) {
            String effect = time / ONE_HOUR
                    + ":"
                    + time % ONE_HOUR / ONE_MINUTE;
            return effect;
        }

        String effect = time / ONE_DAY
                + "天"
                + ":"
                + time % ONE_DAY / ONE_HOUR
                + ":"
                + time % ONE_DAY % ONE_HOUR / ONE_MINUTE;

        // Above one day only whole days are returned, e.g. 200000 s gives "2天".
        effect = time / ONE_DAY
                + "天";
        return effect;
    }

    /**
     * mm:ss 格式
     */
    public static String getMinuteTime(long date) {
        // Formats the value as a date and keeps only its minute and second fields, so hours are
        // not shown.
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        String string = sdf.format(date);
        return string;
    }

    public static String getSecondTime(long time) {
        if (time == 0) {
            return "00:00";
        }

        // E.g. 12345 ms gives 345, cut to "34", and 12 s, so "12:34"; 5060 ms gives "060", then
        // "06", so "05:06".
        int microsecond = (int) (time % (1000));

        String microsecondStr = String.valueOf(microsecond);
        if (microsecond < 100) {
            microsecondStr = "0" + microsecondStr;
        }
        microsecondStr = microsecondStr.substring(0, 2);

        long second = time / 1000;
        if (second < 10) {
            return "0" + String.valueOf(second) + ":" + microsecondStr;
        } else {
            return String.valueOf(second) + ":" + microsecondStr;
        }
    }


    /**
     * yyyy-MM-dd HH:mm 格式
     */
    public static String getYMDHM(String mms) {
        if (TextUtils.isEmpty(mms))
            return "";

        Calendar mCalendar = Calendar.getInstance();
        // A non-numeric string throws NumberFormatException, which is not caught here; the date is
        // shown in the device's default time zone.
        mCalendar.setTimeInMillis(Long.parseLong(mms));//设置当前毫秒时间戳
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(mCalendar.getTime());
        return date;
    }

    /**
     * yyyy-MM-dd 格式
     */
    public static String getYMD(String mms) {
        if (TextUtils.isEmpty(mms))
            return "";

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(Long.parseLong(mms));//设置当前毫秒时间戳
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(mCalendar.getTime());
        return date;
    }


    /**
     * yyyy年MM月dd日HH:mm格式
     */
    public static String getChineseYMDHM(String mms) {
        if (TextUtils.isEmpty(mms))
            return "";

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(Long.parseLong(mms));//设置当前毫秒时间戳
        String date = new SimpleDateFormat("yyyy年MM月dd日HH:mm", Locale.CHINA).format(mCalendar.getTime());
        return date;
    }

    /**
     * yyyy-MM-dd HH:mm:ss格式
     */
    public static String getYMDHMS(String mms) {
        if (TextUtils.isEmpty(mms))
            return "";

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(Long.parseLong(mms));//设置当前毫秒时间戳
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(mCalendar.getTime());
        return date;
    }

    /**
     * 数字大于等于1000，显示xk -- 比如8888，显示8.8k；大于等于10000时不显示小数
     * 数字大于等于1000000，显示x百万+ -- 比如8888888，显示8百万+
     * 其余数字原样显示
     */

    public static String formatNum(String num) {
        if (num == null)
            return "0";

        // Non-numeric text throws NumberFormatException; values below 1000 come back as the input
        // string.
        Integer number = Integer.valueOf(num);
        if (number >= 1000) {
            if (number >= 1000 && number < 1000000) {
                int first = number / 1000;
                // The hundreds digit is the third-to-last character: "8888" gives "8.8k", "8050"
                // gives digit 0 and so "8k". From 10000 up the decimal is dropped, so "12345"
                // gives "12k".
                int second = Integer.valueOf(num.substring(num.length() - 3, num.length() - 2));
                if (first > 9) {
                    second = 0;
                }
                if (second == 0) {
                    num = String.valueOf(first) + "k";
                } else {
                    num = String.valueOf(first) + "." + String.valueOf(second) + "k";
                }

            } else if (number >= 1000000) {
                // Whole millions only, e.g. "8888888" gives "8百万+".
                int third = Integer.valueOf(num) / 1000000;
                num = String.valueOf(third) + "百万+";
            } else {
                num = "";
            }
        }
        return num;
    }
    /**
     * Every method from here on passes its arguments unchanged to one formatter above.
     */
    public static String formatCount(String num) {
        return formatNum(num);
    }

    public static String format(String num) {
        return formatNum(num);
    }

    public static String format(long millis) {
        return getMinuteTime(millis);
    }

    public static String formatTime(long millis) {
        return getSecondTime(millis);
    }

    public static String formatTime(String mms) {
        return getYMDHM(mms);
    }

    public static StringBuilder formatDate(StringBuilder builder, int year, int month, int day) {
        return setDateType(builder, year, month, day);
    }

    public static StringBuilder appendBirthday(StringBuilder builder, int year, int month, int day) {
        return setDateType(builder, year, month, day);
    }

    public static String formatDate(String s) {
        return splitBirthday(s);
    }

    public static String formatBirthday(String s) {
        return splitBirthday(s);
    }
}
