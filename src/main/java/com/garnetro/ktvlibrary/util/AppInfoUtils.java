/*
 * Reads the channel meta-data from the app's manifest through KtvApplication.mAppContext, which
 * must be set before the call.
 */
package com.garnetro.ktvlibrary.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.garnetro.ktvlibrary.sdkhelper.KtvApplication;

public class AppInfoUtils {

    /** The app's release channel, the manifest meta-data UMENG_CHANNEL; "" when it has none. */
    public static String getChannelName() {
        try {
            ApplicationInfo info = KtvApplication.mAppContext.getPackageManager()
                    .getApplicationInfo(KtvApplication.mAppContext.getPackageName(), PackageManager.GET_META_DATA);
            // A numeric meta-data value is stored as a number in the Bundle, so String.valueOf
            // turns it back into its digits.
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
