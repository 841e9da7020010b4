/*
 * Connects a ranking section title holder to its single text view when the holder is built and
 * clears that field on unbind. A second unbind throws because the stored target is already null.
 */
package com.garnetro.mizhi.view.homenew.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class HomeRankAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private HomeRankAdapter.TitleViewHolder target;

  @UiThread
  public HomeRankAdapter$TitleViewHolder_ViewBinding(HomeRankAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_rank_title, "field 'textViewTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeRankAdapter.TitleViewHolder target = this.target;
    // The target is read into a local first so it can still be cleared after this.target is set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitle = null;
  }
}
