package com.garnetro.ktvlibrary;

import android.util.Log;

/** Logcat lines of the KTV room, all under one tag. */
public class MyLog {
    private static final String TAG = "ktvlibrary";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
