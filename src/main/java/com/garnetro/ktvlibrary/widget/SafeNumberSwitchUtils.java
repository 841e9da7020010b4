/*
 * Parses strings into int, long, float or double, returning 0 whenever parsing throws, such as for
 * null, empty or non-numeric text.
 */
package com.garnetro.ktvlibrary.widget;

public class SafeNumberSwitchUtils {

    public static int switchIntValue(String number) {
        try {
            return Integer.valueOf(number);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long switchLongValue(String number) {
        try {
            return Long.valueOf(number);
        } catch (Exception e) {
            return 0;
        }
    }

    public static float switchFloatValue(String number) {
        try {
            return Float.valueOf(number);
        } catch (Exception e) {
            return 0;
        }
    }

    public static double switchDoubleValue(String number) {
        try {
            return Double.valueOf(number);
        } catch (Exception e) {
            return 0;
        }
    }
}
