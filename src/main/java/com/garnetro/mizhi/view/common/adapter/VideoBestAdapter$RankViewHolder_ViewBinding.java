/*
 * Binds the views of VideoBestAdapter.RankViewHolder with ButterKnife. The constructor resolves
 * each id inside the inflated item_hot_activity_opus view and assigns the result to the holder's
 * field. These fields are the rank badge, cover, play icon, title, author, like count and play
 * count. unbind releases all of them. It may be called once only; after that, the target is null
 * and a further call throws IllegalStateException.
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

public class VideoBestAdapter$RankViewHolder_ViewBinding implements Unbinder {
  private VideoBestAdapter.RankViewHolder target;

  @UiThread
  public VideoBestAdapter$RankViewHolder_ViewBinding(VideoBestAdapter.RankViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source view or is not of the requested
    // class. The quoted field name appears in that error.
    target.tvOrderBy = Utils.findRequiredViewAsType(source, R.id.tv_hot_activity_opus_order, "field 'tvOrderBy'", TextView.class);
    target.mIconIV = Utils.findRequiredViewAsType(source, R.id.iv_hot_activity_opus_icon, "field 'mIconIV'", RoundImageView.class);
    target.mPlayIV = Utils.findRequiredViewAsType(source, R.id.iv_hot_activity_opus_play, "field 'mPlayIV'", ImageView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_hot_activity_opus_title, "field 'mTitleTV'", TextView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.tv_hot_activity_opus_alias, "field 'mNameTV'", TextView.class);
    target.mloveCountTV = Utils.findRequiredViewAsType(source, R.id.tv_hot_activity_opus_love, "field 'mloveCountTV'", TextView.class);
    target.mPlayCountTV = Utils.findRequiredViewAsType(source, R.id.tv_hot_activity_opus_play_num, "field 'mPlayCountTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoBestAdapter.RankViewHolder target = this.target;
    // The target reference is dropped before the fields are nulled, so this binding cannot be
    // reused after unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder stop referencing the views of the item layout.
    target.tvOrderBy = null;
    target.mIconIV = null;
    target.mPlayIV = null;
    target.mTitleTV = null;
    target.mNameTV = null;
    target.mloveCountTV = null;
    target.mPlayCountTV = null;
  }
}
