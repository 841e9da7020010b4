/*
 * Wires the views of one HomeDakaAdapter row into its ViewHolder and clears them again later. The
 * constructor looks up each view by id in the inflated row and stores it in a holder field. unbind
 * releases the same fields and works only once, because it drops its reference to the holder
 * first.
 */
package com.garnetro.mizhi.view.homenew.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class HomeDakaAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeDakaAdapter.ViewHolder target;

  @UiThread
  public HomeDakaAdapter$ViewHolder_ViewBinding(HomeDakaAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the row or the view has another
    // type, so the row layout must hold all six ids.
    target.home_daka_icon = Utils.findRequiredViewAsType(source, R.id.home_daka_icon, "field 'home_daka_icon'", RoundImageView.class);
    target.home_daka_name = Utils.findRequiredViewAsType(source, R.id.home_daka_name, "field 'home_daka_name'", TextView.class);
    target.home_daka_more = Utils.findRequiredViewAsType(source, R.id.home_daka_more, "field 'home_daka_more'", TextView.class);
    target.home_daka_child_recyclerview = Utils.findRequiredViewAsType(source, R.id.home_daka_child_recyclerview, "field 'home_daka_child_recyclerview'", RecyclerView.class);
    target.itemLine = Utils.findRequiredView(source, R.id.home_daka_line, "field 'itemLine'");
    target.itemBottom = Utils.findRequiredView(source, R.id.home_daka_bottom, "field 'itemBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDakaAdapter.ViewHolder target = this.target;
    // A second unbind call ends here and throws, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.home_daka_icon = null;
    target.home_daka_name = null;
    target.home_daka_more = null;
    target.home_daka_child_recyclerview = null;
    target.itemLine = null;
    target.itemBottom = null;
  }
}
