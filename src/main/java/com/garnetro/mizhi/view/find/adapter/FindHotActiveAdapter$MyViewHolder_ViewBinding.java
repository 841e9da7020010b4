/*
 * Binds FindHotActiveAdapter.MyViewHolder's cover image and title text to their views in an item
 * layout, looked up by id and cast to the field types. unbind nulls both fields and throws if
 * called a second time.
 */
package com.garnetro.mizhi.view.find.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class FindHotActiveAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private FindHotActiveAdapter.MyViewHolder target;

  @UiThread
  public FindHotActiveAdapter$MyViewHolder_ViewBinding(FindHotActiveAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // A missing id fails at once with a message naming the field, not later when the row is bound.
    target.mCoverIV = Utils.findRequiredViewAsType(source, R.id.iv_find_hot_activity, "field 'mCoverIV'", ImageView.class);
    target.mContentTV = Utils.findRequiredViewAsType(source, R.id.tv_find_hot_activity_content, "field 'mContentTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindHotActiveAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverIV = null;
    target.mContentTV = null;
  }
}
