/*
 * Binds PublishFragment's annotated fields to views found in the inflated layout and sends taps on
 * the six filter labels to PublishFragment.onClick. The constructor looks up each view by id,
 * casts it to the field's type and keeps its own reference to each clickable view. unbind first
 * clears the fragment's fields, then removes those listeners, and works once per binding: it
 * clears target, so a second call throws.
 */
package com.garnetro.mizhi.view.publish.fragment;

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

public class PublishFragment_ViewBinding implements Unbinder {
  private PublishFragment target;

  /**
   * Held here so unbind can still reach the clickable views after the fragment's own fields are
   * set to null.
   */
  private View viewSexAll;

  private View viewSexMan;

  private View viewSexWoman;

  private View viewCategoryAll;

  private View viewCategorySingle;

  private View viewCategoryCooperate;

  @UiThread
  public PublishFragment_ViewBinding(final PublishFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.find_refreshlayout, "field 'refreshLayout'", MySwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.find_recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.publish_sex_all, "field 'publish_sex_all' and method 'onClick'");
    target.publish_sex_all = Utils.castView(view, R.id.publish_sex_all, "field 'publish_sex_all'", TextView.class);
    viewSexAll = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap does not start two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_sex_man, "field 'publish_sex_man' and method 'onClick'");
    target.publish_sex_man = Utils.castView(view, R.id.publish_sex_man, "field 'publish_sex_man'", TextView.class);
    viewSexMan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_sex_woman, "field 'publish_sex_woman' and method 'onClick'");
    target.publish_sex_woman = Utils.castView(view, R.id.publish_sex_woman, "field 'publish_sex_woman'", TextView.class);
    viewSexWoman = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_category_all, "field 'publish_category_all' and method 'onClick'");
    target.publish_category_all = Utils.castView(view, R.id.publish_category_all, "field 'publish_category_all'", TextView.class);
    viewCategoryAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_category_single, "field 'publish_category_single' and method 'onClick'");
    target.publish_category_single = Utils.castView(view, R.id.publish_category_single, "field 'publish_category_single'", TextView.class);
    viewCategorySingle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_category_cooperate, "field 'publish_category_cooperate' and method 'onClick'");
    target.publish_category_cooperate = Utils.castView(view, R.id.publish_category_cooperate, "field 'publish_category_cooperate'", TextView.class);
    viewCategoryCooperate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two containers take no listener, so they need only a typed lookup.
    target.ll_role_sex = Utils.findRequiredViewAsType(source, R.id.ll_role_sex, "field 'll_role_sex'", LinearLayout.class);
    target.ll_category_type = Utils.findRequiredViewAsType(source, R.id.ll_category_type, "field 'll_category_type'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call reaches the exception above.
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

    // Removing each listener drops its reference to the fragment held by the anonymous class.
    viewSexAll.setOnClickListener(null);
    viewSexAll = null;
    viewSexMan.setOnClickListener(null);
    viewSexMan = null;
    viewSexWoman.setOnClickListener(null);
    viewSexWoman = null;
    viewCategoryAll.setOnClickListener(null);
    viewCategoryAll = null;
    viewCategorySingle.setOnClickListener(null);
    viewCategorySingle = null;
    viewCategoryCooperate.setOnClickListener(null);
    viewCategoryCooperate = null;
  }
}
