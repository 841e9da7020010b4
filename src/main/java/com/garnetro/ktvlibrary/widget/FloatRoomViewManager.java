/*
 * Keeps one floating overlay window for a room as static state. init stores the context and
 * WindowManager. showFloatView builds the layout params once and adds a fresh FloatRoomView, and
 * closeFloatView removes it. init must run before showFloatView, which throws otherwise.
 * startRoomActivity brings the app's task forward, opens RoomActivity and then removes the
 * overlay, while sendChangeMusic reads the room and mic data that callers put in the public static
 * fields to request a song change.
 */
package com.garnetro.ktvlibrary.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.bean.MQueueBean;
import com.garnetro.ktvlibrary.bean.RoomInfoBean;
import com.garnetro.ktvlibrary.retrofit.AbsAPICallback;
import com.garnetro.ktvlibrary.retrofit.ApiException;
import com.garnetro.ktvlibrary.retrofit.ApiRetrofit;
import com.garnetro.ktvlibrary.retrofit.response.base.BaseOKResponse;
import com.garnetro.ktvlibrary.ui.activity.RoomActivity;
import com.garnetro.util.ScreenUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.List;

/**
 * description：悬浮控制类
 */

public class FloatRoomViewManager {

    /**
     * Read by sendChangeMusic for the music id; if it or any nested level is null, the request is
     * skipped.
     */
    public static MQueueBean mMicBean;
    /**
     * Supplies the room id for sendChangeMusic; null or an empty id skips the request.
     */
    public static RoomInfoBean.ContentBean mRoomInfoContent;
    /**
     * Set by init and used for resources, the permission check, building the overlay view and
     * starting RoomActivity.
     */
    public static Context mContext;
    /**
     * True only from a successful addView in showFloatView until the next closeFloatView;
     * startRoomActivity does nothing while it is false.
     */
    public static boolean isFloatViewVisible = false;
    private static WindowManager mWindowManager;
    private static WindowManager.LayoutParams mLayoutParams;
    private static FloatRoomView mFloatView;

    public static void init(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static void showFloatView(String volume) {
        if (mWindowManager == null) {
            throw new NullPointerException("--- 还未调用 init() 方法 ---");
        }
        if (mLayoutParams == null) {
            initLayoutParams();
        }
        // Removes any overlay already shown, so a repeated call replaces the window instead of
        // adding a second one.
        closeFloatView();
        mFloatView = new FloatRoomView(mContext, volume);
        mFloatView.setParams(mLayoutParams);
        mWindowManager.addView(mFloatView, mLayoutParams);
        isFloatViewVisible = true;
    }

    /**
     * Picks the window type by API level: the application overlay type from 8.0, system alert on
     * 7.x, and below that system alert only when SYSTEM_ALERT_WINDOW is granted, otherwise a toast
     * window.
     */
    private static void initLayoutParams() {
        mLayoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0新特性
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                String packageName = mContext.getPackageName();
                PackageManager pm = mContext.getPackageManager();
                boolean isAllowWindow = pm.checkPermission("android.permission.SYSTEM_ALERT_WINDOW", packageName) == PackageManager.PERMISSION_GRANTED;
                if (isAllowWindow) {
                    mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                } else {
                    mLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            }
        }
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so key events and touches outside the small window
        // still reach whatever lies underneath.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.width = (int) mContext.getResources().getDimension(R.dimen.x104);
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Places the window's right edge one margin in from the screen's right edge; e.g. screen
        // width 1080, window width 104 and margin 17 give x = 959.
        mLayoutParams.x = ScreenUtil.getScreenWidth() - mLayoutParams.width - (int) mContext.getResources().getDimension(R.dimen.x17);
        mLayoutParams.y = ScreenUtil.getScreenHeight() / 2;
    }

    /**
     * Before 6.0 this is always true. From 6.0 it calls Settings.canDrawOverlays through
     * reflection, and if that call throws, the default of true is returned.
     */
    public static boolean isCanShowFloatView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Boolean canDrawOverlays = true;
            try {
                Method method = Settings.class.getDeclaredMethod("canDrawOverlays", Context.class);
                canDrawOverlays = (Boolean) method.invoke(null, mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return canDrawOverlays;
        }
        return true;
    }

    public static void closeFloatView() {
        // The flag check turns a second call, or a call before any show, into a no-op instead of a
        // removeView on a detached view.
        if (isFloatViewVisible && mFloatView != null) {
            mWindowManager.removeView(mFloatView);
            isFloatViewVisible = false;
        }
    }

    public static void startRoomActivity(boolean isImmediateSing) {
        if (!isFloatViewVisible) {
            return;
        }

        // 把本应用所在的任务栈移到前台
        ActivityManager localActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to 100 running tasks and moves the first one whose top activity belongs to this
        // package to the front.
        List<ActivityManager.RunningTaskInfo> appTaskList = localActivityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : appTaskList) {
            if (task.topActivity.getPackageName().equals(mContext.getPackageName())) {
                localActivityManager.moveTaskToFront(task.id, 0);
                break;
            }
        }

        Intent intent = new Intent(mContext, RoomActivity.class);
        // mContext need not be an Activity, and starting an activity from a non-Activity context
        // requires the new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("is_form_float", true);
        intent.putExtra("is_immediate_sing", isImmediateSing);
        mContext.startActivity(intent);

        closeFloatView();

    }

    /**
     * 发消息赶歌
     */
    public static void sendChangeMusic() {
        // Returns early unless the room id and the whole chain down to the music object are
        // present, so none of the getters below can meet a null.
        if (mRoomInfoContent == null || TextUtils.isEmpty(mRoomInfoContent.getRid())
                || mMicBean == null || mMicBean.getContent() == null
                || mMicBean.getContent().getContent() == null
                || mMicBean.getContent().getContent().getMusic() == null) {
            return;
        }

        // The request runs on an io thread, and its callbacks are delivered on the main thread.
        ApiRetrofit.getInstance().changeMusic("2", mRoomInfoContent.getRid(), mMicBean.getContent().getContent().getMusic().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<BaseOKResponse>() {
                    @Override
                    protected void onError(ApiException e) {

                    }

                    @Override
                    public void onNext(BaseOKResponse baseOKResponse) {

                    }

                    @Override
                    protected void onResultError(ApiException e) {

                    }
                });

    }
}
