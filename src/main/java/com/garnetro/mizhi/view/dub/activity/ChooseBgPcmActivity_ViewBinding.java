/*
 * Connects the choose-music activity's fields to views in its layout and sends clicks on the add
 * text, the original-track row and the back icon to its click method. The constructor looks up
 * each view by id and assigns it to the activity. It keeps the three clickable views so that
 * unbind can detach their listeners and null every field, and unbind may run only once.
 */
package com.garnetro.mizhi.view.dub.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class ChooseBgPcmActivity_ViewBinding implements Unbinder {
  private ChooseBgPcmActivity target;

  private View viewChooseBgAdd;

  private View viewOriBgmContainer;

  private View viewChooseBgBack;

  @UiThread
  public ChooseBgPcmActivity_ViewBinding(final ChooseBgPcmActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text only names the
    // field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.choose_bg_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // The view is found and cast in separate steps because it both fills a field and receives a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_choose_bg_add, "field 'mAddTextView' and method 'click'");
    target.mAddTextView = Utils.castView(view, R.id.tv_choose_bg_add, "field 'mAddTextView'", TextView.class);
    viewChooseBgAdd = view;
    // A debouncing listener keeps a burst of rapid taps from each reaching click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.cb_ori_bgm_state = Utils.findRequiredViewAsType(source, R.id.cb_ori_bgm_state, "field 'cb_ori_bgm_state'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ori_bgm_container, "field 'ori_bgm_container' and method 'click'");
    target.ori_bgm_container = Utils.castView(view, R.id.ori_bgm_container, "field 'ori_bgm_container'", RelativeLayout.class);
    viewOriBgmContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tv_ori_name = Utils.findRequiredViewAsType(source, R.id.tv_ori_name, "field 'tv_ori_name'", TextView.class);
    // The back icon has no field; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.iv_choose_bg_back, "method 'click'");
    viewChooseBgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseBgPcmActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mAddTextView = null;
    target.cb_ori_bgm_state = null;
    target.ori_bgm_container = null;
    target.tv_ori_name = null;

    // Listeners are removed so the views no longer hold a reference to the activity.
    viewChooseBgAdd.setOnClickListener(null);
    viewChooseBgAdd = null;
    viewOriBgmContainer.setOnClickListener(null);
    viewOriBgmContainer = null;
    viewChooseBgBack.setOnClickListener(null);
    viewChooseBgBack = null;
  }
}
