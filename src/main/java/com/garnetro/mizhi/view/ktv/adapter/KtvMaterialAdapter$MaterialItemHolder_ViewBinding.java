/*
 * Fills the nine view fields of a KtvMaterialAdapter.MaterialItemHolder from a row view and clears
 * them again on unbind. Every lookup is required, so the row layout must contain each id with the
 * stated view type or construction fails. There are no click handlers here, because the adapter
 * sets its own.
 */
package com.garnetro.mizhi.view.ktv.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class KtvMaterialAdapter$MaterialItemHolder_ViewBinding implements Unbinder {
  private KtvMaterialAdapter.MaterialItemHolder target;

  @UiThread
  public KtvMaterialAdapter$MaterialItemHolder_ViewBinding(KtvMaterialAdapter.MaterialItemHolder target,
      View source) {
    // Kept so unbind can reach the holder; unbind sets it to null, and a second unbind then
    // throws.
    this.target = target;

    // The quoted text only names the field in the error raised when a lookup fails.
    target.rl_layout = Utils.findRequiredViewAsType(source, R.id.rl_item_material_info_layout, "field 'rl_layout'", RelativeLayout.class);
    target.iv_fover = Utils.findRequiredViewAsType(source, R.id.iv_item_material_info_fover, "field 'iv_fover'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_item_material_info_title, "field 'tv_title'", TextView.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_item_material_info_from, "field 'tv_author'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_item_material_info_num, "field 'tv_num'", TextView.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_item_material_info_sex, "field 'iv_sex'", ImageView.class);
    target.iv_sex1 = Utils.findRequiredViewAsType(source, R.id.iv_item_material_info_sex1, "field 'iv_sex1'", ImageView.class);
    target.mSecectIV = Utils.findRequiredViewAsType(source, R.id.iv_ktv_seclect, "field 'mSecectIV'", ImageView.class);
    target.mSelectNumTV = Utils.findRequiredViewAsType(source, R.id.tv_ktv_seclect, "field 'mSelectNumTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KtvMaterialAdapter.MaterialItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released while the holder object lives on.
    target.rl_layout = null;
    target.iv_fover = null;
    target.tv_title = null;
    target.tv_author = null;
    target.tv_num = null;
    target.iv_sex = null;
    target.iv_sex1 = null;
    target.mSecectIV = null;
    target.mSelectNumTV = null;
  }
}
