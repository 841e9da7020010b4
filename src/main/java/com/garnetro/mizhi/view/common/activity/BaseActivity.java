package com.garnetro.mizhi.view.common.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.garnetro.mizhi.view.common.analytics.PageStatParams;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.analytics.StatReporter;

/**
 * Base of the app's screens. It shows toasts for the view callbacks, and reports a "load" event on
 * resume and a "staytime" event on pause for pageName, unless a subclass clears statsEnabled and
 * reports on its own.
 */
public class BaseActivity extends FragmentActivity {

    protected String tag = getClass().getSimpleName();

    protected final String TAG = tag;

    protected String pageName = "";

    protected String statsParam = "";

    protected boolean statsEnabled = true;

    private long resumeTime;

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = SystemClock.uptimeMillis();
        if (statsEnabled && !TextUtils.isEmpty(pageName)) {
            PageTracker.getInstance().setCurrentPage(pageName);
            report(newStatParams("load"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        int staySeconds = (int) ((SystemClock.uptimeMillis() - resumeTime) / 1000);
        // Stays under one second are not reported.
        if (statsEnabled && !TextUtils.isEmpty(pageName) && staySeconds >= 1) {
            PageStatParams params = newStatParams("staytime");
            params.setStayTime(staySeconds + "");
            report(params);
        }
    }

    private PageStatParams newStatParams(String event) {
        PageStatParams params = new PageStatParams(pageName);
        params.setFromPage(PageTracker.getInstance().getPreviousPage());
        params.setEvent(event);
        params.setModule(statsParam);
        params.setCurrentId(getPageId());
        params.setCurrentRectype(getPageSource());
        params.setFromId(getPageType());
        return params;
    }

    private void report(PageStatParams params) {
        StatReporter.getInstance().report(params);
    }

    /** Id of the item this page shows, reported with its events. */
    protected String getPageId() {
        return "";
    }

    /** Id of the page this one was opened from, reported with its events. */
    protected String getPageType() {
        return "";
    }

    /** Type of the item this page shows, reported with its events. */
    protected String getPageSource() {
        return "";
    }

    public void onToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToastById(@StringRes int id) {
        onToast(getStringById(id));
    }

    protected String getStringById(@StringRes int id) {
        return getResources().getString(id);
    }

    protected String getResString(@StringRes int id) {
        return getStringById(id);
    }

    /** Draws the content under a transparent status bar. */
    protected void applyStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** Hides the status bar; called before the content view is set. */
    protected void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
