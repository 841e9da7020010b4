/*
 * Finds the fragment's four views by id in the inflated layout and assigns them to its fields,
 * then sets those fields back to null on unbind. ButterKnife's findRequiredViewAsType throws
 * during construction if a view is missing or has another type, so the fragment never runs with a
 * half-bound layout.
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

public class MyCartoonMaterialFragment_ViewBinding implements Unbinder {
  private MyCartoonMaterialFragment target;

  @UiThread
  public MyCartoonMaterialFragment_ViewBinding(MyCartoonMaterialFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.rl_no_content_show = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'rl_no_content_show'", RelativeLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_my_video_material, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCartoonMaterialFragment target = this.target;
    // Unbinding twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.rl_no_content_show = null;
    target.mSwipeRefreshLayout = null;
    target.loading = null;
  }
}
