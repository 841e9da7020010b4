/*
 * Binds the live activity's media container to its meidaLayout field by id and clears it on
 * unbind; a missing or wrongly typed view makes the lookup throw, and unbinding twice throws.
 */
package com.garnetro.mizhi.view.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class LivePcActivity_ViewBinding implements Unbinder {
  private LivePcActivity target;

  @UiThread
  public LivePcActivity_ViewBinding(LivePcActivity target, View source) {
    this.target = target;

    target.meidaLayout = Utils.findRequiredViewAsType(source, R.id.live_pc_meida, "field 'meidaLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePcActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.meidaLayout = null;
  }
}
