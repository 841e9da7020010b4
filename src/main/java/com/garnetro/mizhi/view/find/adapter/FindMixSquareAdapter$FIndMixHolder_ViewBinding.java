/*
 * Binds FindMixSquareAdapter.FIndMixHolder's seven fields to the views of an item_find_mix_square
 * row: avatar, user name, time, picture, title, use count and the badge image. Each view is looked
 * up by id and cast to the field's type, so a missing or wrongly typed view fails at bind time
 * with a message naming the field. unbind nulls every field and throws if it is called again.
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
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class FindMixSquareAdapter$FIndMixHolder_ViewBinding implements Unbinder {
  private FindMixSquareAdapter.FIndMixHolder target;

  @UiThread
  public FindMixSquareAdapter$FIndMixHolder_ViewBinding(FindMixSquareAdapter.FIndMixHolder target,
      View source) {
    this.target = target;

    // The avatar has to be a RoundImageView, so the cast fails if the layout uses a plain
    // ImageView.
    target.mIconIV = Utils.findRequiredViewAsType(source, R.id.riv_find_mix_icon, "field 'mIconIV'", RoundImageView.class);
    target.mUserNameTV = Utils.findRequiredViewAsType(source, R.id.tv_find_mix_user_name, "field 'mUserNameTV'", TextView.class);
    target.mTimeTV = Utils.findRequiredViewAsType(source, R.id.tv_find_mix_time, "field 'mTimeTV'", TextView.class);
    target.mPicIV = Utils.findRequiredViewAsType(source, R.id.iv_find_mix_pic, "field 'mPicIV'", ImageView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_find_mix_title, "field 'mTitleTV'", TextView.class);
    target.mDubContentTV = Utils.findRequiredViewAsType(source, R.id.tv_find_mix_dub_content, "field 'mDubContentTV'", TextView.class);
    target.mDarenIV = Utils.findRequiredViewAsType(source, R.id.iv_find_mix_daren, "field 'mDarenIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindMixSquareAdapter.FIndMixHolder target = this.target;
    // Guards against a second unbind, which has nothing left to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconIV = null;
    target.mUserNameTV = null;
    target.mTimeTV = null;
    target.mPicIV = null;
    target.mTitleTV = null;
    target.mDubContentTV = null;
    target.mDarenIV = null;
  }
}
