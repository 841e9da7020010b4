/*
 * Connects VideoResourceActivity to its layout. The constructor looks up the grid and the two
 * clickable views in source and routes both clicks to the activity's onClick, and unbind later
 * clears every reference and listener it set. The constructor needs the layout already inflated,
 * and unbind may run only once.
 */
package com.garnetro.mizhi.view.publish.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class VideoResourceActivity_ViewBinding implements Unbinder {
    private VideoResourceActivity target;

    private View viewVideoResourceClose;
    private View viewCameraContainer;

    @UiThread
    public VideoResourceActivity_ViewBinding(final VideoResourceActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequired call throws if source has no view with that id, so a layout lacking
        // any of the three views fails at bind time.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_resource_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.video_resource_close, "method 'onClick'");
        viewVideoResourceClose = view;
        // DebouncingOnClickListener filters rapid repeat clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.camera_container, "method 'onClick'");
        viewCameraContainer = view;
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
        VideoResourceActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        viewVideoResourceClose.setOnClickListener(null);
        viewVideoResourceClose = null;
        viewCameraContainer.setOnClickListener(null);
        viewCameraContainer = null;
    }
}
