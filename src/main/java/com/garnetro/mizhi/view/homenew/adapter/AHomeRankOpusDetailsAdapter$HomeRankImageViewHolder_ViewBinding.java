/*
 * Fills the three view fields of a HomeRankImageViewHolder by looking up required views by id in
 * the given source view, checking each against its expected widget type. unbind() reverses this by
 * nulling those fields and dropping the holder reference.
 */
package com.garnetro.mizhi.view.homenew.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class AHomeRankOpusDetailsAdapter$HomeRankImageViewHolder_ViewBinding implements Unbinder {
  private AHomeRankOpusDetailsAdapter.HomeRankImageViewHolder target;

  @UiThread
  public AHomeRankOpusDetailsAdapter$HomeRankImageViewHolder_ViewBinding(AHomeRankOpusDetailsAdapter.HomeRankImageViewHolder target,
      View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fl_home_rank_details_title, "field 'frameLayout'", FrameLayout.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.iv_home_rank_details_pic, "field 'pic'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_home_rank_details_time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AHomeRankOpusDetailsAdapter.HomeRankImageViewHolder target = this.target;
    // A second unbind() call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.pic = null;
    target.time = null;
  }
}
