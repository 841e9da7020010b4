/*
 * Binds MaterialActivity's title, tab and pager fields and sends clicks on the title's back row to
 * onClickBack, then clears both on unbind. It implements Unbinder directly instead of extending a
 * base binding, so neither the constructor nor unbind calls up to a parent.
 */
package com.garnetro.mizhi.view.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class MaterialActivity_ViewBinding implements Unbinder {
  private MaterialActivity target;

  private View viewTitleBack;

  @UiThread
  public MaterialActivity_ViewBinding(final MaterialActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tv_title'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout_my_material, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_my_material, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.rl_title_back, "method 'onClickBack'");
    viewTitleBack = view;
    // Debounced, so a rapid repeat tap on the back row is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialActivity target = this.target;
    // Clearing target first means a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
