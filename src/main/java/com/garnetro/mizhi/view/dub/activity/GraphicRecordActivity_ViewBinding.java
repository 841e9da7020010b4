/*
 * Connects GraphicRecordActivity to its layout. The constructor finds fifteen views by id under
 * the given root and stores each in the matching activity field, and unbind later clears those
 * fields. The two calls must run in that order and once each, since unbind throws when the target
 * has already been cleared.
 */
package com.garnetro.mizhi.view.dub.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.CustomProgressBar;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class GraphicRecordActivity_ViewBinding implements Unbinder {
  private GraphicRecordActivity target;

  /**
   * findRequiredViewAsType throws when an id is missing under source or the view has another type;
   * the quoted field name is what that error message reports.
   */
  @UiThread
  public GraphicRecordActivity_ViewBinding(GraphicRecordActivity target, View source) {
    this.target = target;

    target.iv_close = Utils.findRequiredViewAsType(source, R.id.graphic_close, "field 'iv_close'", ImageView.class);
    target.iv_graphic = Utils.findRequiredViewAsType(source, R.id.graphic_image, "field 'iv_graphic'", ImageView.class);
    target.rv_text = Utils.findRequiredViewAsType(source, R.id.graphic_text, "field 'rv_text'", RecyclerView.class);
    target.tv_previous = Utils.findRequiredViewAsType(source, R.id.graphic_previous, "field 'tv_previous'", TextView.class);
    target.tv_record = Utils.findRequiredViewAsType(source, R.id.graphic_record, "field 'tv_record'", TextView.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.graphic_next, "field 'tv_next'", TextView.class);
    target.cp_show_time = Utils.findRequiredViewAsType(source, R.id.graphic_show_time, "field 'cp_show_time'", CustomProgressBar.class);
    target.tv_show_num = Utils.findRequiredViewAsType(source, R.id.graphic_show_num, "field 'tv_show_num'", TextView.class);
    target.riv_protrait = Utils.findRequiredViewAsType(source, R.id.graphic_show_protrait, "field 'riv_protrait'", RoundImageView.class);
    target.iv_success = Utils.findRequiredViewAsType(source, R.id.graphic_success, "field 'iv_success'", ImageView.class);
    target.vg_select_layer = Utils.findRequiredViewAsType(source, R.id.graphic_select_bg, "field 'vg_select_layer'", RelativeLayout.class);
    target.tv_spinner = Utils.findRequiredViewAsType(source, R.id.graphic_spinner, "field 'tv_spinner'", TextView.class);
    target.iv_load_close = Utils.findRequiredViewAsType(source, R.id.graphic_loading_close, "field 'iv_load_close'", ImageView.class);
    target.tv_load_progress = Utils.findRequiredViewAsType(source, R.id.graphic_loading, "field 'tv_load_progress'", TextView.class);
    target.vg_loading_layer = Utils.findRequiredViewAsType(source, R.id.graphic_loading_layer, "field 'vg_loading_layer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GraphicRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_close = null;
    target.iv_graphic = null;
    target.rv_text = null;
    target.tv_previous = null;
    target.tv_record = null;
    target.tv_next = null;
    target.cp_show_time = null;
    target.tv_show_num = null;
    target.riv_protrait = null;
    target.iv_success = null;
    target.vg_select_layer = null;
    target.tv_spinner = null;
    target.iv_load_close = null;
    target.tv_load_progress = null;
    target.vg_loading_layer = null;
  }
}
