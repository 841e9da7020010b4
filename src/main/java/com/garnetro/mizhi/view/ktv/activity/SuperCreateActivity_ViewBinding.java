/*
 * Connects SuperCreateActivity to its layout: the constructor finds ten views by id and stores
 * each in a field of the activity, then attaches click handlers to three more views, and unbind
 * undoes all of it. Both centre layouts call the same clickIconSelect method, which receives the
 * clicked view so it can tell them apart, while the commit view calls clickCommit. The three
 * clickable views are kept in fields so unbind can detach their listeners. The binding must be
 * built on the UI thread from a source view that holds every id, and unbind may run only once.
 */
package com.garnetro.mizhi.view.ktv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class SuperCreateActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null here marks the binding as already cleared.
   */
  private SuperCreateActivity target;

  private View viewCenterTopLayout;

  private View viewCenterBottomLayout;

  private View viewCommit;

  @UiThread
  public SuperCreateActivity_ViewBinding(final SuperCreateActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at construction if the id is absent from source or the view has
    // another type, and the quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.super_create_live_type_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.layoutBg = Utils.findRequiredViewAsType(source, R.id.super_create_bg_layout, "field 'layoutBg'", RelativeLayout.class);
    target.ivbg = Utils.findRequiredViewAsType(source, R.id.super_create_live_bg, "field 'ivbg'", ImageView.class);
    target.tvCenterTop = Utils.findRequiredViewAsType(source, R.id.super_create_center_top_tv, "field 'tvCenterTop'", TextView.class);
    target.ivCenterTop = Utils.findRequiredViewAsType(source, R.id.super_create_center_top_icon, "field 'ivCenterTop'", ImageView.class);
    target.tvCenterBottom = Utils.findRequiredViewAsType(source, R.id.super_create_center_bottom_tv, "field 'tvCenterBottom'", TextView.class);
    target.ivCenterBottom = Utils.findRequiredViewAsType(source, R.id.super_create_center_bottom_icon, "field 'ivCenterBottom'", ImageView.class);
    target.etView = Utils.findRequiredViewAsType(source, R.id.et_feedback_edittext, "field 'etView'", EditText.class);
    target.mTextCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_feedback_textcount, "field 'mTextCountTextView'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.super_create_second, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.super_create_center_top_layout, "method 'clickIconSelect'");
    viewCenterTopLayout = view;
    // DebouncingOnClickListener drops quick repeat taps, so a double tap reaches the activity
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickIconSelect(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.super_create_center_bottom_layout, "method 'clickIconSelect'");
    viewCenterBottomLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickIconSelect(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.super_create_commit, "method 'clickCommit'");
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCommit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperCreateActivity target = this.target;
    // A second unbind fails here instead of touching view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.layoutBg = null;
    target.ivbg = null;
    target.tvCenterTop = null;
    target.ivCenterTop = null;
    target.tvCenterBottom = null;
    target.ivCenterBottom = null;
    target.etView = null;
    target.mTextCountTextView = null;
    target.tvTip = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity through the anonymous handlers.
    viewCenterTopLayout.setOnClickListener(null);
    viewCenterTopLayout = null;
    viewCenterBottomLayout.setOnClickListener(null);
    viewCenterBottomLayout = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
