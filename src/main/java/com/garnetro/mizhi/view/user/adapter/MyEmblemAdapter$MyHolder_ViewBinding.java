/*
 * Wires an emblem row holder to its child views. The constructor finds each required view in the
 * row by id, checks its type and stores it in the holder's field, and unbind releases the fields
 * again. unbind may run only once: a second call finds target already null and throws
 * IllegalStateException, so the holder must not be unbound twice.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class MyEmblemAdapter$MyHolder_ViewBinding implements Unbinder {
  private MyEmblemAdapter.MyHolder target;

  @UiThread
  public MyEmblemAdapter$MyHolder_ViewBinding(MyEmblemAdapter.MyHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name in its message when the row layout
    // lacks the id or holds another view type, so the row layout and the holder fields must stay
    // in step.
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.get_container = Utils.findRequiredViewAsType(source, R.id.get_container, "field 'get_container'", LinearLayout.class);
    target.tv_is_use = Utils.findRequiredViewAsType(source, R.id.tv_is_use, "field 'tv_is_use'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.tv_no_get = Utils.findRequiredViewAsType(source, R.id.tv_no_get, "field 'tv_no_get'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyEmblemAdapter.MyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_icon = null;
    target.tv_name = null;
    target.get_container = null;
    target.tv_is_use = null;
    target.checkbox = null;
    target.tv_no_get = null;
  }
}
