/*
 * Wires the three view fields of a ClubMemberAdapter.MyHolder to views inside an inflated member
 * row and clears them again. The constructor finds each view by its id in source and casts it,
 * failing when a required view is absent or has another type. unbind may run once only; after that
 * target is null.
 */
package com.garnetro.mizhi.view.club.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class ClubMemberAdapter$MyHolder_ViewBinding implements Unbinder {
  private ClubMemberAdapter.MyHolder target;

  @UiThread
  public ClubMemberAdapter$MyHolder_ViewBinding(ClubMemberAdapter.MyHolder target, View source) {
    this.target = target;

    target.iv_member_icon = Utils.findRequiredViewAsType(source, R.id.iv_member_icon, "field 'iv_member_icon'", ImageView.class);
    target.iv_member_name = Utils.findRequiredViewAsType(source, R.id.iv_member_name, "field 'iv_member_name'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClubMemberAdapter.MyHolder target = this.target;
    // Reaching this throw means unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_member_icon = null;
    target.iv_member_name = null;
    target.checkbox = null;
  }
}
