/*
 * Static helpers for Activity windows, the status bar, the soft keyboard and TabLayout. Most
 * public methods are one-line aliases that forward to a few real implementations:
 * setTranslucentStatus, setStatusBarDark, resetStatusBar, setFullScreen, setStatusBarVisible,
 * fitSystemWindows, fitStatusBar, the soft-input pair, shouldHideInput and setTabMargins. The
 * status bar methods read the current system UI visibility and OR flags into it or mask them out
 * of it. As a result they stack with flags set earlier instead of replacing them.
 */
package com.garnetro.mizhi.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garnetro.mizhi.view.dialog.ActivityStack;
import com.garnetro.util.ScreenUtil;

/**
 * 窗口、状态栏、软键盘和 TabLayout 的公共设置。各页面在不同版本里给同一个动作起了不同的名字，
 * 这些名字都在这里，落到下面几种做法上：透明状态栏、浅色状态栏（深色文字）、全屏、软键盘。
 */
public class ActivityUtils {

    // ---------------- 透明状态栏：内容延伸到状态栏下面 ----------------

    /** 5.0 起状态栏透明，4.4 起半透明，更早的版本不变。 */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // FLAG_TRANSLUCENT_STATUS is cleared first because while it is set the system draws
            // its own translucent scrim and ignores the transparent color set below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN lets the content draw under the status bar, and LAYOUT_STABLE
            // keeps the insets steady when bars hide. OR-ing with the current value keeps flags
            // that are already set, such as LIGHT_STATUS_BAR.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor only takes effect while the window draws the system bar
            // backgrounds, so this flag must be added before the color.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On 4.4 only the translucent flag is available, so the bar gets the system's
            // semi-transparent shade instead of full transparency.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** 只在系统版本不低于 minSdk 时设置透明状态栏。 */
    public static void applyWindowStyle(Activity activity, int minSdk) {
        // Example: with minSdk 23 on an API 21 device nothing changes. On API 23
        // setTranslucentStatus runs and still applies its own version cut-offs.
        if (Build.VERSION.SDK_INT >= minSdk) {
            setTranslucentStatus(activity);
        }
    }

    /**
     * Every method from here through setStatusBar(Activity) only calls setTranslucentStatus, so a
     * change there changes all of them.
     */
    public static void applyWindowStyle(Activity activity) {
        setTranslucentStatus(activity);
    }

    public static void initWindow(Activity activity) {
        setTranslucentStatus(activity);
    }

    public static void prepareWindow(Activity activity) {
        setTranslucentStatus(activity);
    }

    public static void prepareWindowStyle(Activity activity) {
        setTranslucentStatus(activity);
    }

    public static void prepareActivity(Activity activity) {
        setTranslucentStatus(activity);
    }

    public static void init(Activity activity) {
        setTranslucentStatus(activity);
    }

    public static void setupWindow(Activity activity) {
        setTranslucentStatus(activity);
    }

    public static void configureWindow(Activity activity) {
        setTranslucentStatus(activity);
    }

    public static void applyWindowFlags(Activity activity) {
        setTranslucentStatus(activity);
    }

    public static void setWindowFlags(Activity activity) {
        setTranslucentStatus(activity);
    }

    public static void setStatusBarTransparent(Activity activity) {
        setTranslucentStatus(activity);
    }

    public static void setTransparentStatusBar(Activity activity) {
        setTranslucentStatus(activity);
    }

    public static void setTranslucentStatusBar(Activity activity) {
        setTranslucentStatus(activity);
    }

    public static void applyStatusBar(Activity activity) {
        setTranslucentStatus(activity);
    }

    public static void fixStatusBar(Activity activity) {
        setTranslucentStatus(activity);
    }

    public static void setStatusBar(Activity activity) {
        setTranslucentStatus(activity);
    }

    /**
     * These four methods with an int parameter, setOrientation included, all forward to
     * applyWindowStyle with minSdk, so each does only the version-gated transparent status bar.
     */
    public static void setStatusBar(Activity activity, int minSdk) {
        applyWindowStyle(activity, minSdk);
    }

    public static void setStatusBarMode(Activity activity, int minSdk) {
        applyWindowStyle(activity, minSdk);
    }

    public static void initStatusBar(Activity activity, int minSdk) {
        applyWindowStyle(activity, minSdk);
    }

    public static void setOrientation(Activity activity, int minSdk) {
        applyWindowStyle(activity, minSdk);
    }

    /** 状态栏是否透明：与 setTranslucentStatus 生效的版本一致。 */
    public static boolean isTranslucentStatusBar() {
        // The answer depends on the device version alone, not on whether setTranslucentStatus was
        // ever called on any activity.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** 内容不延伸到状态栏下面：根布局留出系统栏的位置。 */
    public static void fitSystemWindows(Activity activity) {
        // android.R.id.content is the frame that holds the layout passed to setContentView, so its
        // first child is the layout root.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Marking the root makes it pad itself by the system bar insets. With no child yet, as
        // before setContentView, the content frame itself is marked instead, and a null frame is
        // left alone.
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(true);
        } else if (content != null) {
            content.setFitsSystemWindows(true);
        }
    }

    /** 给状态栏下面的 view 加上状态栏高度的上边距。 */
    public static void fitStatusBar(View view) {
        if (isTranslucentStatusBar()) {
            // The height is added to the existing top padding rather than replacing it, so
            // repeated calls stack. With a 24 px status bar and 8 px padding, one call gives 32
            // and a second call gives 56.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(view.getContext()),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static void adjustTopPadding(View view) {
        fitStatusBar(view);
    }

    public static void initStatusBarPadding(Activity activity) {
        fitSystemWindows(activity);
    }

    // ---------------- 浅色状态栏：状态栏文字变深色 ----------------

    /** 6.0 起状态栏透明并用深色文字；更早的版本只设置透明。 */
    public static void setStatusBarDark(Activity activity) {
        // Transparency is applied first, and LIGHT_STATUS_BAR is then OR-ed onto the flags that
        // call left, so the layout flags survive.
        setTranslucentStatus(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Every method from here through configureStatusBar only calls setStatusBarDark;
     * setStatusBarColor and applyStatusBarColor set no color of their own.
     */
    public static void setStatusBarLightMode(Activity activity) {
        setStatusBarDark(activity);
    }

    public static void applyStatusBarStyle(Activity activity) {
        setStatusBarDark(activity);
    }

    public static void applyStatusBarColor(Activity activity) {
        setStatusBarDark(activity);
    }

    public static void setStatusBarColor(Activity activity) {
        setStatusBarDark(activity);
    }

    public static void setStatusBarStyle(Activity activity) {
        setStatusBarDark(activity);
    }

    public static void initStatusBar(Activity activity) {
        setStatusBarDark(activity);
    }

    public static void prepareStatusBar(Activity activity) {
        setStatusBarDark(activity);
    }

    public static void setupStatusBar(Activity activity) {
        setStatusBarDark(activity);
    }

    public static void configureStatusBar(Activity activity) {
        setStatusBarDark(activity);
    }

    /** 去掉深色文字，状态栏回到透明、浅色文字。 */
    public static void resetStatusBar(Activity activity) {
        // Transparency is re-applied, and the light flag is masked out with AND NOT, leaving the
        // other visibility bits unchanged. Below 6.0 only the transparency step runs.
        setTranslucentStatus(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    // ---------------- 全屏和状态栏显隐 ----------------

    public static void setFullScreen(Activity activity) {
        // Passing FLAG_FULLSCREEN as both value and mask turns that one flag on without touching
        // the other window flags.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void applyFullScreen(Activity activity) {
        setFullScreen(activity);
    }

    /** visible 为 false 时隐藏状态栏（全屏），为 true 时重新显示。 */
    public static void setStatusBarVisible(Activity activity, boolean visible) {
        // clearFlags on a flag that is not set does nothing, so showing a bar that was never
        // hidden is harmless.
        if (visible) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void setSystemUiVisible(Activity activity, boolean visible) {
        setStatusBarVisible(activity, visible);
    }

    public static void applyWindowState(Activity activity, boolean visible) {
        setStatusBarVisible(activity, visible);
    }

    public static void keepScreenOn(Activity activity) {
        // The flag stays on the window until something clears it; no method here clears it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // ---------------- 页面栈 ----------------

    public static void addActivity(Activity activity) {
        ActivityStack.pushActivity(activity);
    }

    /** 应用没有提前结束页面的途径，页面总是继续。 */
    public static boolean shouldFinish() {
        return false;
    }

    public static boolean isExiting() {
        return shouldFinish();
    }

    // ---------------- 尺寸 ----------------

    public static int getStatusBarHeight(Context context) {
        return ScreenUtil.getStatusBarHeight(context);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }

    // ---------------- 软键盘 ----------------

    public static void hideSoftInput(Context context, View view) {
        // A null view returns early because there is no window token to hide the keyboard from.
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token ties the request to the view's window, and flags 0 hides the
            // keyboard however it was opened.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    public static void showSoftInput(Context context, View view) {
        if (view == null) return;
        // Focus is requested first because the input method attaches to the focused view.
        // SHOW_IMPLICIT marks the request as implicit rather than as an explicit user request.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    /** show 为 true 时弹出软键盘，为 false 时收起当前焦点的软键盘。 */
    public static void toggleSoftInput(Activity activity, boolean show) {
        // The current focus may be null. The show path passes it to showSoftInput, which returns
        // early on null, and the hide path checks it here.
        View focus = activity.getCurrentFocus();
        if (show) {
            showSoftInput(activity, focus);
        } else if (focus != null) {
            hideSoftInput(activity, focus);
        }
    }

    /** 点在输入框以外的地方时返回 true，页面据此收起软键盘。 */
    public static boolean shouldHideInput(View v, MotionEvent event) {
        // Only an EditText is tested. Any other view, or null, returns false, so this never asks
        // to hide the keyboard for those.
        if (v instanceof EditText) {
            int[] location = {0, 0};
            // Example: an EditText at left 40 and top 200, 300 wide and 80 high. A touch at (100,
            // 230) is inside and returns false, and a touch at (100, 300) is outside and returns
            // true. The bounds are strict, so a touch exactly on an edge counts as outside.
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            return !(event.getX() > left && event.getX() < left + v.getWidth()
                    && event.getY() > top && event.getY() < top + v.getHeight());
        }
        return false;
    }

    /**
     * isShouldHideInput and shouldHideKeyboard only return shouldHideInput's answer.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        return shouldHideInput(v, event);
    }

    public static boolean shouldHideKeyboard(View v, MotionEvent event) {
        return shouldHideInput(v, event);
    }

    // ---------------- TabLayout ----------------

    /** 给每个 tab 设置外边距，下划线随 tab 变窄。 */
    public static void setTabMargins(TabLayout tabLayout, int left, int top, int right, int bottom) {
        // The first child of the TabLayout is taken as the strip that holds the tab views; with no
        // child there is nothing to adjust.
        if (tabLayout.getChildCount() == 0) return;
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip equally, and the margins come out of each
            // tab's share. Example: a 1080 px strip with 3 tabs and left and right margins of 20
            // gives 360 px slots with 320 px tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(left, top, right, bottom);
            tab.setLayoutParams(params);
            // setLayoutParams already requests a layout; invalidate additionally requests a redraw
            // of the tab.
            tab.invalidate();
        }
    }

    public static void setTabIndicatorMargin(TabLayout tabLayout, int left, int top, int right, int bottom) {
        setTabMargins(tabLayout, left, top, right, bottom);
    }

    /** 同 setTabMargins，另外每个 tab 至少 minWidth 宽。 */
    public static void setTabIndicator(TabLayout tabLayout, int left, int top, int right, int bottom, int minWidth) {
        setTabMargins(tabLayout, left, top, right, bottom);
        // The empty check repeats because this method reads the strip again after setTabMargins
        // has returned.
        if (tabLayout.getChildCount() == 0) return;
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setMinimumWidth(minWidth);
        }
    }

    public static void setupTitle(View titleView) {
        // The title view receives the status bar height as extra top padding, only from 4.4 on.
        fitStatusBar(titleView);
    }
}
