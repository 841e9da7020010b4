/*
 * Assigns MyVideoMaterialFragment's four annotated view fields from required-view lookups in an
 * inflated layout, and sets them back to null in unbind. It wires no click listeners. A missing id
 * fails when the constructor runs, and calling unbind twice throws.
 */
package com.garnetro.mizhi.view.user.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

public class MyVideoMaterialFragment_ViewBinding implements Unbinder {
  private MyVideoMaterialFragment target;

  @UiThread
  public MyVideoMaterialFragment_ViewBinding(MyVideoMaterialFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.rl_no_content_show = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'rl_no_content_show'", RelativeLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_my_video_material, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVideoMaterialFragment target = this.target;
    // target is cleared on the first call, which makes any repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.rl_no_content_show = null;
    target.mSwipeRefreshLayout = null;
    target.loading = null;
  }
}
