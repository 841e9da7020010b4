/*
 * Fills the list row holder's name label and checkbox fields from the row view by id. unbind nulls
 * both fields and may only be called once.
 */
package com.garnetro.mizhi.view.dub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class ChooseBgPcmAdapter$MyHolder_ViewBinding implements Unbinder {
  private ChooseBgPcmAdapter.MyHolder target;

  @UiThread
  public ChooseBgPcmAdapter$MyHolder_ViewBinding(ChooseBgPcmAdapter.MyHolder target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.mBgCB = Utils.findRequiredViewAsType(source, R.id.cb_add_bgm_state, "field 'mBgCB'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseBgPcmAdapter.MyHolder target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.mBgCB = null;
  }
}
