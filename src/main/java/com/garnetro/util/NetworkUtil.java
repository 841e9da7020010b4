/*
 * Sorts the current connection into one of three states using the active NetworkInfo. Each boolean
 * helper is derived from getNetworkState, so all of them agree, and several are aliases with
 * identical results.
 */
package com.garnetro.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络状态。getNetworkState 的取值：0 无网络，1 WiFi（及其它非移动网络），2 移动网络。
 */
public class NetworkUtil {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network, so callers get
        // NETWORK_NONE rather than a NullPointerException.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static int getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is present but still connecting or disconnected fails isConnected and
        // counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_WIFI;
    }

    public static boolean isNetworkAvailable(Context context) {
        // isConnected and isNetworkConnected below return exactly this value.
        return getNetworkState(context) != NETWORK_NONE;
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isMobileNetwork(Context context) {
        return getNetworkState(context) == NETWORK_MOBILE;
    }

    public static boolean isMobile(Context context) {
        return isMobileNetwork(context);
    }
}
