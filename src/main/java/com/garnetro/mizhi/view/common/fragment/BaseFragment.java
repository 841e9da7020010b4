/*
 * Base for the app's fragments. On attach it stores the host as a FragmentActivity under several
 * field names, logs lifecycle steps, and forwards resume and pause to MobclickAgent with that
 * host. Subclasses drive page analytics through onVisibilityChanged, which records the current
 * page in PageTracker and reports a load event when a visit starts and a stay-time event when it
 * ends. Both events carry pageId as the module and the tracker's previous page as the source.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.analytics.PageStatParams;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.analytics.StatReporter;
import com.garnetro.util.L;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {


    public FragmentActivity activity; //引用主类的实例
    /** The same host, under the names that some pages read it by. */
    public FragmentActivity context, mContext, mActivity;

    /**
     * Simple name of the runtime subclass, so each subclass logs under its own tag.
     */
    public final String logTag = this.getClass().getSimpleName();

    /**
     * Module sent with every analytics event; it stays empty unless a subclass sets it.
     */
    protected String pageId = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is a FragmentActivity. onAttach runs
        // before onCreate, so subclasses can read activity from onCreate on.
        this.activity = (FragmentActivity) activity;
        this.context = this.mContext = this.mActivity = this.activity;
    }

    /** Called by lazily loading subclasses when their page is shown. */
    protected void onLazyLoad() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        L.error(logTag, "---- onCreate ----");

    }

    @Override
    public void onResume() {
        super.onResume();

        L.error(logTag, "---- onResume ----");

        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();

        L.error(logTag, "---- onPause ----");

        // Paired with the MobclickAgent.onResume call in onResume, so each reported resume has a
        // matching pause.
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.error(logTag, "---- onDestoryView ----");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.error(logTag, "---- onDestroy ----");
    }

    protected boolean isEmptyText(String text) {
        return TextUtils.isEmpty(text);
    }


    /*---Analytics---*/

    protected void sendLoadEvent() {
        // Page names are read from PageTracker when the event is sent, so this must run after
        // setCurrentPage, as it does in onVisibilityChanged.
        PageStatParams loadParams = new PageStatParams(PageTracker.getInstance().getCurrentPage());
        loadParams.setFromPage(PageTracker.getInstance().getPreviousPage());
        loadParams.setEvent("load");
        loadParams.setModule(pageId);

        StatReporter.getInstance().report(loadParams);
    }

    protected void sendStayEvent(long uptimeMillis) {

        // The long is cast to int before the integer division, so fractions are dropped: 2500 ms
        // gives 2, and 999 ms gives 0, which returns below without reporting.
        int staySeconds = (int) uptimeMillis / 1000;

        if (staySeconds < 1) {
            return;
        }

        PageStatParams stayParams = new PageStatParams(PageTracker.getInstance().getCurrentPage());
        stayParams.setFromPage(PageTracker.getInstance().getPreviousPage());
        stayParams.setEvent("staytime");
        stayParams.setModule(pageId);
        // The stay time is sent as a decimal string of whole seconds.
        stayParams.setStayTime(staySeconds + "");

        StatReporter.getInstance().report(stayParams);
    }

    /**
     * Visit state shared by successive onVisibilityChanged calls: started marks an open visit, and
     * startTime is its start on the uptime clock.
     */
    private long startTime;
    private boolean started = false;
    private boolean visible = false;

    // Reports a load event when the page becomes visible and the stay time once it is hidden again.
    protected void onVisibilityChanged(boolean visible, String fragmentName) {

        if (visible) {

            this.visible = true;

            // Repeated visible calls during one visit do nothing, so a load event is sent once per
            // visit.
            if (!started) {
                started = true;

                // uptimeMillis does not count deep sleep, so time the device spends asleep is not
                // added to the stay.
                startTime = SystemClock.uptimeMillis();

                PageTracker.getInstance().setCurrentPage(fragmentName);
                sendLoadEvent();
            }

        } else {
            // A hide with no open visit, such as one before any show, is ignored, so a stay event
            // is never sent without a matching start.
            if (this.visible && started) {

                this.visible = false;
                started = false;

                long uptimeMillis = SystemClock.uptimeMillis() - startTime;

                // For example, a page shown at 10000 and hidden at 13500 gives 3500 ms, which is
                // reported as 3 seconds.
                if (uptimeMillis > 0) {
                    sendStayEvent(uptimeMillis);
                }
            }
        }
    }

    public Context getAppContext() {
        // Reads a static field of MyApplication instead of the host, so it does not depend on the
        // fragment being attached.
        return MyApplication.appContext;
    }

}
