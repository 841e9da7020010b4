/*
 * Connects the opus list row holder to its eight views: the icon, play image, order, title, alias,
 * love count, play count and cooperate count. The constructor fills each holder field from the row
 * by id. unbind clears the fields and drops the target, and a second unbind throws.
 */
package com.garnetro.mizhi.view.homenew.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class HomeRankOpusDetailsAdapter$MyOpusViewHolder_ViewBinding implements Unbinder {
  private HomeRankOpusDetailsAdapter.MyOpusViewHolder target;

  @UiThread
  public HomeRankOpusDetailsAdapter$MyOpusViewHolder_ViewBinding(
      HomeRankOpusDetailsAdapter.MyOpusViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so the row layout must contain every one of these ids; a missing id
    // fails at construction.
    target.tvOrderBy = Utils.findRequiredViewAsType(source, R.id.tv_hot_activity_opus_order, "field 'tvOrderBy'", TextView.class);
    // The icon must be a RoundImageView in the layout, because the holder field has that type and
    // the lookup checks it.
    target.mIconIV = Utils.findRequiredViewAsType(source, R.id.iv_hot_activity_opus_icon, "field 'mIconIV'", RoundImageView.class);
    target.mPlayIV = Utils.findRequiredViewAsType(source, R.id.iv_hot_activity_opus_play, "field 'mPlayIV'", ImageView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_hot_activity_opus_title, "field 'mTitleTV'", TextView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.tv_hot_activity_opus_alias, "field 'mNameTV'", TextView.class);
    target.mloveCountTV = Utils.findRequiredViewAsType(source, R.id.tv_hot_activity_opus_love, "field 'mloveCountTV'", TextView.class);
    target.mPlayCountTV = Utils.findRequiredViewAsType(source, R.id.tv_hot_activity_opus_play_num, "field 'mPlayCountTV'", TextView.class);
    target.cooperate_num = Utils.findRequiredViewAsType(source, R.id.cooperate_num, "field 'cooperate_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeRankOpusDetailsAdapter.MyOpusViewHolder target = this.target;
    // A null target means unbind already ran for this binding, so the call fails instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderBy = null;
    target.mIconIV = null;
    target.mPlayIV = null;
    target.mTitleTV = null;
    target.mNameTV = null;
    target.mloveCountTV = null;
    target.mPlayCountTV = null;
    target.cooperate_num = null;
  }
}
