/*
 * Connects PictureResourceActivity to its layout: it looks up the grid RecyclerView into the
 * activity's field and wires the close button and camera container to the activity's onClick
 * through debouncing listeners. unbind reverses all of this, clearing the field and both
 * listeners, and may run only once.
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

public class PictureResourceActivity_ViewBinding implements Unbinder {
  private PictureResourceActivity target;

  private View closeView;

  private View cameraView;

  @UiThread
  public PictureResourceActivity_ViewBinding(final PictureResourceActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail when a view is missing from the layout, and the description string
    // names the field or method in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.picture_resource_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.picture_resource_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_container, "method 'onClick'");
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureResourceActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    closeView.setOnClickListener(null);
    closeView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
  }
}
