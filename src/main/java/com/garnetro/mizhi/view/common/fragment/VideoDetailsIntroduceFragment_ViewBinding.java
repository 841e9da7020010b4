/*
 * Connects VideoDetailsIntroduceFragment's mRecyclerView field to the view with id recyclerView
 * and clears it again on unbind. The target reference doubles as the bound flag, so unbind can run
 * only once.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class VideoDetailsIntroduceFragment_ViewBinding implements Unbinder {
  private VideoDetailsIntroduceFragment target;

  @UiThread
  public VideoDetailsIntroduceFragment_ViewBinding(VideoDetailsIntroduceFragment target,
      View source) {
    this.target = target;

    // Throws if no view with that id exists under source or if it is not a RecyclerView; the
    // quoted field name appears in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailsIntroduceFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
