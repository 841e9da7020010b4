/*
 * Binds KtvAllMaterialFragment's fields to views found by id under the given root view, and routes
 * clicks on the six filter text views to the fragment's onClick. unbind undoes all of this: it
 * nulls the fragment's fields and removes the six click listeners. The fragment keeps the Unbinder
 * it gets from ButterKnife.bind and calls unbind in onDestroyView, so each binding is meant to be
 * released exactly once.
 */
package com.garnetro.mizhi.view.ktv.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

/**
 * Holds the target fragment and the six clickable views, so unbind can detach their listeners.
 */
public class KtvAllMaterialFragment_ViewBinding implements Unbinder {
  private KtvAllMaterialFragment target;

  /**
   * Each of these six fields holds one clickable filter view. It exists only so unbind can remove
   * that view's listener.
   */
  private View view2131297255;

  private View view2131297256;

  private View view2131297257;

  private View view2131297250;

  private View view2131297252;

  private View view2131297251;

  @UiThread
  public KtvAllMaterialFragment_ViewBinding(final KtvAllMaterialFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception when the id is missing or has the wrong type.
    // The quoted description names the field in that exception.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.find_refreshlayout, "field 'refreshLayout'", MySwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.find_recyclerview, "field 'recyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click listener, which is why the description
    // mentions the field and the method.
    view = Utils.findRequiredView(source, R.id.publish_sex_all, "field 'publish_sex_all' and method 'onClick'");
    target.publish_sex_all = Utils.castView(view, R.id.publish_sex_all, "field 'publish_sex_all'", TextView.class);
    view2131297255 = view;
    // DebouncingOnClickListener ignores a further click that arrives before its re-enable post has
    // run on the main thread. A fast double tap therefore calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_sex_man, "field 'publish_sex_man' and method 'onClick'");
    target.publish_sex_man = Utils.castView(view, R.id.publish_sex_man, "field 'publish_sex_man'", TextView.class);
    view2131297256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_sex_woman, "field 'publish_sex_woman' and method 'onClick'");
    target.publish_sex_woman = Utils.castView(view, R.id.publish_sex_woman, "field 'publish_sex_woman'", TextView.class);
    view2131297257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_category_all, "field 'publish_category_all' and method 'onClick'");
    target.publish_category_all = Utils.castView(view, R.id.publish_category_all, "field 'publish_category_all'", TextView.class);
    view2131297250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_category_single, "field 'publish_category_single' and method 'onClick'");
    target.publish_category_single = Utils.castView(view, R.id.publish_category_single, "field 'publish_category_single'", TextView.class);
    view2131297252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_category_cooperate, "field 'publish_category_cooperate' and method 'onClick'");
    target.publish_category_cooperate = Utils.castView(view, R.id.publish_category_cooperate, "field 'publish_category_cooperate'", TextView.class);
    view2131297251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_role_sex = Utils.findRequiredViewAsType(source, R.id.ll_role_sex, "field 'll_role_sex'", LinearLayout.class);
    target.ll_category_type = Utils.findRequiredViewAsType(source, R.id.ll_category_type, "field 'll_category_type'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KtvAllMaterialFragment target = this.target;
    // A second unbind call throws, because the target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.publish_sex_all = null;
    target.publish_sex_man = null;
    target.publish_sex_woman = null;
    target.publish_category_all = null;
    target.publish_category_single = null;
    target.publish_category_cooperate = null;
    target.ll_role_sex = null;
    target.ll_category_type = null;

    // Removing the listeners stops these views from holding the fragment through the anonymous
    // click handlers.
    view2131297255.setOnClickListener(null);
    view2131297255 = null;
    view2131297256.setOnClickListener(null);
    view2131297256 = null;
    view2131297257.setOnClickListener(null);
    view2131297257 = null;
    view2131297250.setOnClickListener(null);
    view2131297250 = null;
    view2131297252.setOnClickListener(null);
    view2131297252 = null;
    view2131297251.setOnClickListener(null);
    view2131297251 = null;
  }
}
