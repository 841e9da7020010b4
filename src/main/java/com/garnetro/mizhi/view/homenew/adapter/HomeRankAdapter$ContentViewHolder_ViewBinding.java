/*
 * Connects one ranking content row's holder to its views: the constructor looks up each view in
 * the row by id and stores it in the matching holder field, and unbind later clears those same
 * fields. Both methods work on the same target, which the constructor sets and unbind releases, so
 * unbind can only succeed once per binding.
 */
package com.garnetro.mizhi.view.homenew.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class HomeRankAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields were filled; unbind sets it to null so a second unbind can detect that
   * the bindings are gone.
   */
  private HomeRankAdapter.ContentViewHolder target;

  @UiThread
  public HomeRankAdapter$ContentViewHolder_ViewBinding(HomeRankAdapter.ContentViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type fails here, when the
    // row is created, not later when it is bound.
    target.layout = Utils.findRequiredViewAsType(source, R.id.iv_home_rank_details_layout, "field 'layout'", LinearLayout.class);
    target.imageViewPicture = Utils.findRequiredViewAsType(source, R.id.iv_home_rank_pic, "field 'imageViewPicture'", ImageView.class);
    target.textViewTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_home_rank_title1, "field 'textViewTitle1'", TextView.class);
    target.textViewTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_home_rank_title2, "field 'textViewTitle2'", TextView.class);
    target.textViewTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_home_rank_title3, "field 'textViewTitle3'", TextView.class);
    target.decoration = Utils.findRequiredView(source, R.id.view_home_rank_decoration, "field 'decoration'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeRankAdapter.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the holder's fields, so any later unbind call hits the null
    // check above and throws instead of clearing twice.
    this.target = null;

    target.layout = null;
    target.imageViewPicture = null;
    target.textViewTitle1 = null;
    target.textViewTitle2 = null;
    target.textViewTitle3 = null;
    target.decoration = null;
  }
}
