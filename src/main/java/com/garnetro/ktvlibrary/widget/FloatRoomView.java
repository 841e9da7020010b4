/*
 * Floating window view showing a user's avatar that can be dragged around the screen and tapped.
 * It moves itself through the WindowManager with the layout params given to setParams, so
 * setParams must be called before the first drag. A touch that moves less than 10 pixels on both
 * axes between down and up counts as a tap and opens the room screen through FloatRoomViewManager.
 */
package com.garnetro.ktvlibrary.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.util.ImageLoadUtils;

import java.lang.reflect.Field;

/**
 * 悬浮窗view
 */

public class FloatRoomView extends RelativeLayout {

    /**
     * Static, so the size read by the latest constructed instance is shared by all of them; it is
     * the declared layout size, which is a negative constant for match_parent or wrap_content.
     */
    public static int viewWidth;

    public static int viewHeight;

    private static int statusBarHeight;

    private WindowManager windowManager;

    private WindowManager.LayoutParams mParams;

    private float xInView;

    private float yInView;

    private float xInScreen;

    private float yInScreen;

    private float xDownInScreen;

    private float yDownInScreen;

    private Context mContext;

    public FloatRoomView(Context context, String userIconPath) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.view_room_float_sdk_ktv, this);
        CircleImageView userImageView = (CircleImageView) findViewById(R.id.float_user_icon);
        Log.e("我的消息", "FloatRoomView: userIconPath -- " + userIconPath);
        Log.e("我的消息", "FloatRoomView: userImageView -- " + userImageView);
        ImageLoadUtils.loadImageView(context, userIconPath, userImageView);
        View view = findViewById(R.id.root_view);
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        mContext = context;
    }

    /**
     * 用ACTION_DOWN ACTION_MOVE ACTION_UP触摸事件来更新类似于拖动效果的view坐标
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // The touch offset inside the view is kept so that the grabbed point stays under
                // the finger while dragging.
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;

            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                updateViewPosition();
                break;

            case MotionEvent.ACTION_UP:
                if (Math.abs(xDownInScreen - xInScreen) < 10 && Math.abs(yDownInScreen - yInScreen) < 10) {
                    Log.e("我的消息", "----- onTouchEvent: MotionEvent.ACTION_UP ------");
                    FloatRoomViewManager.startRoomActivity(false);
                }
                break;
        }
        // Returning true for every event keeps the MOVE and UP events coming to this view.
        return true;
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * 更新view的位置
     */
    private void updateViewPosition() {
        // The window goes to the finger's screen position minus the grab offset: raw (300, 500)
        // with a status bar of 60 and an offset of (20, 30) moves it to (280, 410).
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);
    }

    /**
     * 获取状态栏高度，以状态栏为基准点做绝对定位
     *
     * @return 状态栏高度
     */
    private int getStatusBarHeight() {
        // The height is looked up once and cached in a static field; if the lookup throws, it
        // stays 0, this call returns 0, and the next call tries again.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

}
