/*
 * Wires a MaterialItemHolder to the views of its row: the constructor finds each of seven view ids
 * inside the given row view and stores the typed view in the matching holder field. unbind later
 * clears those same fields. The binding keeps the holder as its target between the two calls, so
 * unbind works only once per binding.
 */
package com.garnetro.mizhi.view.publish.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class PublishAdapter$MaterialItemHolder_ViewBinding implements Unbinder {
  private PublishAdapter.MaterialItemHolder target;

  @UiThread
  public PublishAdapter$MaterialItemHolder_ViewBinding(PublishAdapter.MaterialItemHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the row or the
    // view found is not of the requested class.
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
    PublishAdapter.MaterialItemHolder target = this.target;
    // A second call finds the target already null and throws, rather than silently doing nothing.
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
