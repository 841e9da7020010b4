/*
 * Shows short toasts through one shared Toast object, and moves to the main thread first when
 * called from another thread; every other show method forwards to show.
 */
package com.garnetro.mizhi.util;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 单例 toast：新消息替换正在显示的文字，不排队。可以在任何线程调用，显示总在主线程。
 */
public class ToastUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first show and reused after that. It is only touched on the main thread, so
     * it needs no locking.
     */
    private static Toast mToast;

    public static void show(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Off the main thread the same message is posted back to show, which passes this check
        // when it runs on the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
            return;
        }
        if (mToast == null) {
            mToast = Toast.makeText(appContext(), msg, Toast.LENGTH_SHORT);
        }
        mToast.setText(msg);
        mToast.show();
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showMessage(String msg) {
        show(msg);
    }

    public static void showText(String msg) {
        show(msg);
    }

    public static void showShort(String msg) {
        show(msg);
    }

    public static void toastRemind(Context context, String msg) {
        // The context argument is ignored; the toast always uses the application context.
        show(msg);
    }

    /** The application's context, which outlives any screen that shows a toast. */
    static Context appContext() {
        return ActivityThread.currentApplication();
    }
}
