// Stand-in for Bugly's crash reporter (com.tencent.bugly.crashreport.CrashReport), a crash-report
// service that no registry here serves. Accepts the set-up calls that the app makes and sends
// nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class CrashReport {
    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
    }

    public static void putUserData(Context context, String key, String value) {
    }

    /** Options handed to initCrashReport. */
    public static class UserStrategy {
        private String appChannel;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }
    }
}
