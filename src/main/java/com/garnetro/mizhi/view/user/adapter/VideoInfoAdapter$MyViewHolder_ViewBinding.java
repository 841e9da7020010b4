/*
 * Connects the eleven view fields of VideoInfoAdapter.MyViewHolder to views in a row of the
 * history list, and clears them again. Each findRequiredViewAsType call looks up one id in source
 * and casts it to the field's type; the quoted field name appears in ButterKnife's error if a view
 * is missing or has another type. Every id here is required, so the inflated row layout has to
 * contain all eleven, rl_mine_looklistory included. unbind reverses the constructor by nulling
 * every field it set.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class VideoInfoAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private VideoInfoAdapter.MyViewHolder holder;

  @UiThread
  public VideoInfoAdapter$MyViewHolder_ViewBinding(VideoInfoAdapter.MyViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mVideoIconImageView = Utils.findRequiredViewAsType(source, R.id.iv_look_video_history_ImageView, "field 'mVideoIconImageView'", ImageView.class);
    holder.mTuwenImageView = Utils.findRequiredViewAsType(source, R.id.iv_my_collect_tuwen, "field 'mTuwenImageView'", ImageView.class);
    holder.mVideoTimeTextView = Utils.findRequiredViewAsType(source, R.id.tv_video_info_time, "field 'mVideoTimeTextView'", TextView.class);
    holder.mVideoNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_look_video_history_video_name, "field 'mVideoNameTextView'", TextView.class);
    holder.mUPTextView = Utils.findRequiredViewAsType(source, R.id.tv_look_video_history_UP, "field 'mUPTextView'", TextView.class);
    holder.fodderUpManImageView = Utils.findRequiredViewAsType(source, R.id.iv_mine_video_info_sex_man, "field 'fodderUpManImageView'", ImageView.class);
    holder.fodderUpWManImageView = Utils.findRequiredViewAsType(source, R.id.iv_mine_video_info_sex_woman, "field 'fodderUpWManImageView'", ImageView.class);
    holder.fodderUpSexMixRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_mine_video_info_sex, "field 'fodderUpSexMixRelativeLayout'", RelativeLayout.class);
    holder.fodderUpSexImageView = Utils.findRequiredViewAsType(source, R.id.iv_mine_video_info_sex, "field 'fodderUpSexImageView'", ImageView.class);
    holder.mVideoPlayCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_look_video_history_play_count, "field 'mVideoPlayCountTextView'", TextView.class);
    // The only binding for an id that MyCollectAdapter never looks up; the shared item_video_info
    // layout has to provide it for this holder to be built.
    holder.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_mine_looklistory, "field 'mRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoInfoAdapter.MyViewHolder holder = this.holder;
    // The holder reference is cleared before the fields, so a second unbind throws here instead of
    // touching an already cleared holder.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mVideoIconImageView = null;
    holder.mTuwenImageView = null;
    holder.mVideoTimeTextView = null;
    holder.mVideoNameTextView = null;
    holder.mUPTextView = null;
    holder.fodderUpManImageView = null;
    holder.fodderUpWManImageView = null;
    holder.fodderUpSexMixRelativeLayout = null;
    holder.fodderUpSexImageView = null;
    holder.mVideoPlayCountTextView = null;
    holder.mRelativeLayout = null;
  }
}
