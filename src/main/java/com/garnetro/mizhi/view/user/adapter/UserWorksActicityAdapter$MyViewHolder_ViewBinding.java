/*
 * Connects the four view fields of UserWorksActicityAdapter.MyViewHolder to views inside a row,
 * and clears them later. The constructor finds each id in source and writes the typed view into
 * the holder; the quoted field name is used in ButterKnife's error when a view is missing or has
 * another type. unbind nulls the same fields and drops the holder reference, so it works once and
 * a second call throws IllegalStateException.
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

public class UserWorksActicityAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private UserWorksActicityAdapter.MyViewHolder holder;

  @UiThread
  public UserWorksActicityAdapter$MyViewHolder_ViewBinding(UserWorksActicityAdapter.MyViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mIconImageView = Utils.findRequiredViewAsType(source, R.id.iv_voice_show_icon, "field 'mIconImageView'", ImageView.class);
    holder.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_voice_show_video_title, "field 'mTitleTextView'", TextView.class);
    holder.mLoveCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_find_more_opus_love_count, "field 'mLoveCountTextView'", TextView.class);
    holder.mPlayCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_find_more_opus_play_count, "field 'mPlayCountTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserWorksActicityAdapter.MyViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mIconImageView = null;
    holder.mTitleTextView = null;
    holder.mLoveCountTextView = null;
    holder.mPlayCountTextView = null;
  }
}
