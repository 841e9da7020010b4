/*
 * Binds HotActivityDetailsActivity's view fields and its click handler to views in a layout, and
 * undoes that binding in unbind. The constructor finds each required view by id, casts it and
 * stores it in the target's field. On the share, join and back views it installs a
 * DebouncingOnClickListener that forwards to target.onClick. Those three views are kept here so
 * unbind can detach their listeners after it clears the target's fields.
 */
package com.garnetro.mizhi.view.find.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

public class HotActivityDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind call throws IllegalStateException.
     */
    private HotActivityDetailsActivity target;

    /**
     * The views that carry click listeners are held so unbind can detach them, because the back
     * view has no field on the target.
     */
    private View joinView;

    private View backView;

    private View shareView;

    @UiThread
    public HotActivityDetailsActivity_ViewBinding(final HotActivityDetailsActivity target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequiredViewAsType throws when the id is missing from the layout or
        // the view has another type, and the quoted text names the field in that error.
        target.mTitileTextView = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitileTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_title_clean, "field 'mShareTextView' and method 'onClick'");
        target.mShareTextView = Utils.castView(view, R.id.tv_title_clean, "field 'mShareTextView'", TextView.class);
        shareView = view;
        // The debouncing listener drops further clicks that arrive in the same frame, so a double
        // tap does not open two dialogs or screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_hot_activity_details_join, "field 'mJoinTextView' and method 'onClick'");
        target.mJoinTextView = Utils.castView(view, R.id.tv_hot_activity_details_join, "field 'mJoinTextView'", TextView.class);
        joinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.msrl_hot_activity_details, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mrcy_hot_activity_details, "field 'mRecyclerView'", RecyclerView.class);
        // The back view is only wired to onClick and is not stored in any field on the target.
        view = Utils.findRequiredView(source, R.id.rl_title_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HotActivityDetailsActivity target = this.target;
        // Guards against unbinding twice, because the fields below are cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitileTextView = null;
        target.mShareTextView = null;
        target.mJoinTextView = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;

        // Removing the listeners drops their references to the target activity.
        shareView.setOnClickListener(null);
        shareView = null;
        joinView.setOnClickListener(null);
        joinView = null;
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
