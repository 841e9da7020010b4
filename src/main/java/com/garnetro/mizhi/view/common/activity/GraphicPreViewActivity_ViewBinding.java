/*
 * Binds the preview activity's views to its fields by id and releases them again: the constructor
 * looks up each view in the source view, and unbind nulls every field so the activity no longer
 * holds the views.
 */
package com.garnetro.mizhi.view.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.FractionalTextView;

public class GraphicPreViewActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as released.
   */
  private GraphicPreViewActivity target;

  @UiThread
  public GraphicPreViewActivity_ViewBinding(GraphicPreViewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if an id is absent or its view
    // has another type, so the layout must contain all eight views.
    target.mGraphicBgImageView = Utils.findRequiredViewAsType(source, R.id.iv_graphic_preview_bg, "field 'mGraphicBgImageView'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.graphic_viewPager, "field 'mViewPager'", ViewPager.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.tv_img_number = Utils.findRequiredViewAsType(source, R.id.tv_img_number, "field 'tv_img_number'", FractionalTextView.class);
    target.tv_words = Utils.findRequiredViewAsType(source, R.id.tv_words, "field 'tv_words'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.graphic_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.iv_dub = Utils.findRequiredViewAsType(source, R.id.iv_dub, "field 'iv_dub'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GraphicPreViewActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGraphicBgImageView = null;
    target.mViewPager = null;
    target.rl_back = null;
    target.tv_img_number = null;
    target.tv_words = null;
    target.tv_number = null;
    target.mRecyclerView = null;
    target.iv_dub = null;
  }
}
