/*
 * Binds a FodderInfoAdapter.MyHolder's seven view fields from an item view and clears them again.
 * The constructor looks up each view by id as its declared type through ButterKnife's required
 * lookup, which fails rather than leaving a field null. unbind nulls the holder reference first
 * and then every field, so a second unbind throws IllegalStateException.
 */
package com.garnetro.mizhi.view.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class FodderInfoAdapter$MyHolder_ViewBinding implements Unbinder {
  private FodderInfoAdapter.MyHolder target;

  @UiThread
  public FodderInfoAdapter$MyHolder_ViewBinding(FodderInfoAdapter.MyHolder target, View source) {
    this.target = target;

    // Each string names the target field, and ButterKnife uses it in the error message when the
    // view is missing or has another type.
    target.rl_layout = Utils.findRequiredViewAsType(source, R.id.rl_item_material_info_layout, "field 'rl_layout'", RelativeLayout.class);
    target.iv_fover = Utils.findRequiredViewAsType(source, R.id.iv_item_material_info_fover, "field 'iv_fover'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_item_material_info_title, "field 'tv_title'", TextView.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_item_material_info_from, "field 'tv_author'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_item_material_info_num, "field 'tv_num'", TextView.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_item_material_info_sex, "field 'iv_sex'", ImageView.class);
    target.iv_sex1 = Utils.findRequiredViewAsType(source, R.id.iv_item_material_info_sex1, "field 'iv_sex1'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FodderInfoAdapter.MyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_layout = null;
    target.iv_fover = null;
    target.tv_title = null;
    target.tv_author = null;
    target.tv_num = null;
    target.iv_sex = null;
    target.iv_sex1 = null;
  }
}
