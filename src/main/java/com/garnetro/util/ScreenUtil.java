/*
 * Reads screen size, status-bar height and dp-to-pixel conversions from a Context's resources and
 * DisplayMetrics. Every overload without a Context passes ActivityThread.currentApplication() to
 * its Context overload, so those overloads need a running application.
 */
package com.garnetro.util;

import android.app.ActivityThread;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸和 dp 换算。不带 context 的方法用应用的 context。
 */
public class ScreenUtil {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenWidth() {
        return getScreenWidth(ActivityThread.currentApplication());
    }

    public static int getScreenHeight() {
        return getScreenHeight(ActivityThread.currentApplication());
    }

    public static int getStatusBarHeight(Context context) {
        // The height is looked up from the platform's own status_bar_height dimen; a resourceId of
        // 0 means no such resource, and then 0 is returned.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(ActivityThread.currentApplication());
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        // dip2px and dpToPx are plain aliases of dp2px.
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** 可用的处理器核数，用来决定线程池大小。 */
    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
