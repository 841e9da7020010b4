/*
 * Connects a UserHolder's avatar, verification flag, name, fan count and attention text to views
 * in the user header row, and clears them in unbind. Construction throws IllegalStateException
 * when an id is missing or the avatar is not a RoundImageView.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class MaterialDetailsIntroduceFragmentAdapter$UserHolder_ViewBinding implements Unbinder {
  private MaterialDetailsIntroduceFragmentAdapter.UserHolder target;

  @UiThread
  public MaterialDetailsIntroduceFragmentAdapter$UserHolder_ViewBinding(
      MaterialDetailsIntroduceFragmentAdapter.UserHolder target, View source) {
    this.target = target;

    // The typed lookup fails unless the layout declares this avatar as RoundImageView.
    target.iv_user = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'iv_user'", RoundImageView.class);
    target.iv_flag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'iv_flag'", ImageView.class);
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
    target.tv_fansCount = Utils.findRequiredViewAsType(source, R.id.tv_fansCount, "field 'tv_fansCount'", TextView.class);
    target.tv_attention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tv_attention'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialDetailsIntroduceFragmentAdapter.UserHolder target = this.target;
    // Only the first unbind succeeds; later calls find target null and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's fields are null, so the adapter must not bind this holder again.
    target.iv_user = null;
    target.iv_flag = null;
    target.tv_userName = null;
    target.tv_fansCount = null;
    target.tv_attention = null;
  }
}
