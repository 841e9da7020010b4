/*
 * Binds HotActivityMaterialActivity's view fields and its click handler to views in a layout, and
 * undoes that binding in unbind. The constructor finds each required view by id, casts it and
 * assigns it to the target's field. On the share and back views it installs a
 * DebouncingOnClickListener that forwards to target.onClick, and it keeps those two views so
 * unbind can detach them.
 */
package com.garnetro.mizhi.view.find.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

public class HotActivityMaterialActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and a second unbind call then throws IllegalStateException.
     */
    private HotActivityMaterialActivity target;

    /**
     * Kept only so unbind can remove the listener; the back view below has no field of its own.
     */
    private View shareView;

    private View backView;

    @UiThread
    public HotActivityMaterialActivity_ViewBinding(final HotActivityMaterialActivity target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequiredViewAsType throws when the id is missing from the layout or
        // the view has a different type, and the quoted text names the field in that error.
        target.mTitileTextView = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitileTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_title_clean, "field 'mShareTextView' and method 'onClick'");
        target.mShareTextView = Utils.castView(view, R.id.tv_title_clean, "field 'mShareTextView'", TextView.class);
        shareView = view;
        // The debouncing listener drops repeat clicks that land in the same frame.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_hot_activity_material, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_hot_activity_material, "field 'mRecyclerView'", RecyclerView.class);
        target.mNoContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_content_show, "field 'mNoContentTextView'", TextView.class);
        target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
        // The back view gets a click listener but is not assigned to any field on the target.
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
        HotActivityMaterialActivity target = this.target;
        // Rejects a second call, because the field references below have already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitileTextView = null;
        target.mShareTextView = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mNoContentTextView = null;
        target.mNoContentRelativeLayout = null;

        // Detaching the listeners drops their references to the target activity.
        shareView.setOnClickListener(null);
        shareView = null;
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
