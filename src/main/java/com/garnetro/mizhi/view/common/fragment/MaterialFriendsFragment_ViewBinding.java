/*
 * Fills the friends fragment's RecyclerView and no-content layout fields from the inflated layout,
 * and clears both again on unbind.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class MaterialFriendsFragment_ViewBinding implements Unbinder {
  private MaterialFriendsFragment target;

  @UiThread
  public MaterialFriendsFragment_ViewBinding(MaterialFriendsFragment target, View source) {
    this.target = target;

    // Binding fails at once if either view id is missing from the layout or has a different view
    // type.
    target.material_cooperate_recyclerview = Utils.findRequiredViewAsType(source, R.id.material_cooperate_recyclerview, "field 'material_cooperate_recyclerview'", RecyclerView.class);
    target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialFriendsFragment target = this.target;
    // A second unbind throws, because the first one sets target to null before clearing the two
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.material_cooperate_recyclerview = null;
    target.mNoContentRelativeLayout = null;
  }
}
