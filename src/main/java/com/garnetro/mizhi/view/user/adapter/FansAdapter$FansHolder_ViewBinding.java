/*
 * Fills and clears the four view fields of FansAdapter.FansHolder for one fan row. The constructor
 * assigns each view found by id under the row and requires it to have the stated class. unbind
 * nulls the fields and marks the binding as cleared, so a second call throws
 * IllegalStateException.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class FansAdapter$FansHolder_ViewBinding implements Unbinder {
  private FansAdapter.FansHolder target;

  @UiThread
  public FansAdapter$FansHolder_ViewBinding(FansAdapter.FansHolder target, View source) {
    this.target = target;

    target.iv_mine_fans_icon = Utils.findRequiredViewAsType(source, R.id.iv_mine_fans_icon, "field 'iv_mine_fans_icon'", RoundImageView.class);
    target.mDarenIV = Utils.findRequiredViewAsType(source, R.id.iv_mine_fans_icon_v, "field 'mDarenIV'", ImageView.class);
    // The follow label is a TextView; FansAdapter sets its text, color and click listener on every
    // bind.
    target.mAttentionTV = Utils.findRequiredViewAsType(source, R.id.tv_my_fans_attontion, "field 'mAttentionTV'", TextView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.tv_my_fans_name_textview, "field 'mNameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansAdapter.FansHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_mine_fans_icon = null;
    target.mDarenIV = null;
    target.mAttentionTV = null;
    target.mNameTV = null;
  }
}
