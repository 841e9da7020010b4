/*
 * Binds the preview image and seek bar of ChooseVideoCoverActivity into its fields, and routes
 * clicks on the close and next views to its onClick method through ButterKnife debouncing
 * listeners. Both click views are kept in fields so unbind can detach their listeners. Binding
 * happens inside ButterKnife.bind in onCreate, before getIntentData runs.
 */
package com.garnetro.mizhi.view.publish.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class ChooseVideoCoverActivity_ViewBinding implements Unbinder {
  private ChooseVideoCoverActivity target;

  private View viewClose;

  private View viewNext;

  /**
   * Each view is required, so a layout missing one of these ids fails here instead of when the
   * views are first used.
   */
  @UiThread
  public ChooseVideoCoverActivity_ViewBinding(final ChooseVideoCoverActivity target, View source) {
    this.target = target;

    View view;
    target.iv_preview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'iv_preview'", ImageView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_picture_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the activity's view fields and removes both click listeners, so the views stop calling
   * into the activity. A second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChooseVideoCoverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_preview = null;
    target.mSeekBar = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
