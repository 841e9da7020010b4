/*
 * Looks up the four views of SplashActivity's layout by id and stores them in its fields, then
 * sets those fields back to null on unbind; each lookup throws if the view is missing or of
 * another class.
 */
package com.garnetro.mizhi.view.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        // The description string only names the field in the exception message when the lookup
        // fails.
        target.mSplashIMG = Utils.findRequiredViewAsType(source, R.id.iv_splash_icon, "field 'mSplashIMG'", ImageView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.view_jump = Utils.findRequiredView(source, R.id.view_jump, "field 'view_jump'");
        target.mSkipTextView = Utils.findRequiredViewAsType(source, R.id.tv_splash_skip, "field 'mSkipTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the stored target makes any second unbind fail the null check above with
        // IllegalStateException.
        this.target = null;

        target.mSplashIMG = null;
        target.mViewPager = null;
        target.view_jump = null;
        target.mSkipTextView = null;
    }
}
