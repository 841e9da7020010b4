/*
 * Connects the icon, name and follow-state fields of a MyClubAdapter.MyHolder to views in an
 * inflated club row, and later disconnects them. Each view is found by id in source and cast to
 * its field type (RoundImageView for the icon), failing if it is absent or mistyped. unbind may
 * run only once; a repeat call throws.
 */
package com.garnetro.mizhi.view.club.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class MyClubAdapter$MyHolder_ViewBinding implements Unbinder {
  private MyClubAdapter.MyHolder target;

  @UiThread
  public MyClubAdapter$MyHolder_ViewBinding(MyClubAdapter.MyHolder target, View source) {
    this.target = target;

    target.iv_club_icon = Utils.findRequiredViewAsType(source, R.id.iv_club_icon, "field 'iv_club_icon'", RoundImageView.class);
    target.tv_club_name = Utils.findRequiredViewAsType(source, R.id.tv_club_name, "field 'tv_club_name'", TextView.class);
    target.tv_follow_state = Utils.findRequiredViewAsType(source, R.id.tv_follow_state, "field 'tv_follow_state'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyClubAdapter.MyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_club_icon = null;
    target.tv_club_name = null;
    target.tv_follow_state = null;
  }
}
