/*
 * Fills the comment fragment's RecyclerView field from the inflated layout, and clears it again on
 * unbind.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class MaterialDetailsCommentFragment_ViewBinding implements Unbinder {
  private MaterialDetailsCommentFragment target;

  @UiThread
  public MaterialDetailsCommentFragment_ViewBinding(MaterialDetailsCommentFragment target,
      View source) {
    this.target = target;

    // Binding fails at once if the layout has no recyclerView_comment view or if that view is not
    // a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_comment, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialDetailsCommentFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
