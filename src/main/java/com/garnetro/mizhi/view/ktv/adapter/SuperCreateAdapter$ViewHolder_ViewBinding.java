/*
 * Binds the single TextView of a SuperCreateAdapter.ViewHolder from its row view and clears it on
 * unbind. The lookup fails at construction if the layout lacks the id or the view is not a
 * TextView, and a second unbind throws because target is already null.
 */
package com.garnetro.mizhi.view.ktv.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class SuperCreateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SuperCreateAdapter.ViewHolder target;

  @UiThread
  public SuperCreateAdapter$ViewHolder_ViewBinding(SuperCreateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_item_super_create_type, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperCreateAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
