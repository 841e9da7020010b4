/*
 * Shows short text messages through one shared Toast, built from the application context on first
 * use. Later calls set new text on that same Toast and show it again, instead of creating another.
 * The Activity overloads post this work to the UI thread; the String and int overloads run on the
 * calling thread.
 */
package com.garnetro.ktvlibrary.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.garnetro.ktvlibrary.sdkhelper.KtvApplication;

/**
 * 单例toast,防止toast重复显示
 */
public class ToastUtils {
    private static Toast mToast;

    /**
     * 弹出Toast消息
     *
     * @param activity
     * @param msg
     */
    public static void showToast(final Activity activity, final String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(KtvApplication.mAppContext, msg, Toast.LENGTH_SHORT);
                }
                mToast.setText(msg);

                mToast.show();
            }
        });
    }

    public static void showLongToast(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(KtvApplication.mAppContext, msg, Toast.LENGTH_LONG);
                }
                mToast.setText(msg);

                mToast.show();
            }
        });
    }

    public static void showToast(String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        // The duration is fixed when the Toast is first made; later calls change only the text.
        if (mToast == null) {
            mToast = Toast.makeText(KtvApplication.mAppContext, msg, Toast.LENGTH_SHORT);
        }
        mToast.setText(msg);

        mToast.show();
    }

    public static void showToast(int msg) {
        // 0 counts as no message; any other value is looked up as a string resource.
        if (msg == 0)
            return;
        showToast(KtvApplication.mAppContext.getString(msg));
    }
}
