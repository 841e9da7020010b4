/*
 * Static holder of the app Context. AgoraManager builds its engine from it, and KtvHelper throws
 * while it is null.
 */
package com.garnetro.ktvlibrary.sdkhelper;

import android.content.Context;

/**
 * 只适用于application中使用
 */

public class KtvApplication {
    public static Context mAppContext;
}
