/*
 * Binds the five views of a room member row from the item layout into the holder's fields by
 * resource id, and unbind clears those fields again. The constructor must run before unbind, and
 * unbind may run only once.
 */
package com.garnetro.ktvlibrary.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.widget.RoundImageView;

/**
 * Holds the target only between construction and unbind; a null target marks the bindings as
 * already cleared.
 */
public class RoomMemberAdapter$RoomMemberViewHolde_ViewBinding<T extends RoomMemberAdapter.RoomMemberViewHolde> implements Unbinder {
  protected T target;

  @UiThread
  public RoomMemberAdapter$RoomMemberViewHolde_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the row or the view has a
    // different type.
    target.mSpicIV = Utils.findRequiredViewAsType(source, R.id.iv_room_member_spic, "field 'mSpicIV'", RoundImageView.class);
    target.mAliasTV = Utils.findRequiredViewAsType(source, R.id.tv_room_member_alias, "field 'mAliasTV'", TextView.class);
    target.mAttentionIV = Utils.findRequiredViewAsType(source, R.id.iv_room_member_attention, "field 'mAttentionIV'", ImageView.class);
    target.mYiGuanzhuTV = Utils.findRequiredViewAsType(source, R.id.tv_room_member_attention, "field 'mYiGuanzhuTV'", TextView.class);
    target.mSiLiaoIV = Utils.findRequiredViewAsType(source, R.id.iv_room_member_siliao, "field 'mSiLiaoIV'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSpicIV = null;
    target.mAliasTV = null;
    target.mAttentionIV = null;
    target.mYiGuanzhuTV = null;
    target.mSiLiaoIV = null;

    this.target = null;
  }
}
