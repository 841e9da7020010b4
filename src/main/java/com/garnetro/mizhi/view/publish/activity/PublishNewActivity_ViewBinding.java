/*
 * Binds PublishNewActivity's two tab labels, their two underline views and the pager into the
 * activity's fields. It also routes taps on four views to the activity's tab, close and search
 * handlers. The tapped views are held here so that unbind can remove their listeners. unbind
 * clears target first, so a second call fails at the guard.
 */
package com.garnetro.mizhi.view.publish.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class PublishNewActivity_ViewBinding implements Unbinder {
  private PublishNewActivity target;

  private View viewTabSound;

  private View viewTabDub;

  private View viewClose;

  private View viewSearch;

  @UiThread
  public PublishNewActivity_ViewBinding(final PublishNewActivity target, View source) {
    this.target = target;

    View view;
    target.mSingTextView = Utils.findRequiredViewAsType(source, R.id.tv_publish_sound, "field 'mSingTextView'", TextView.class);
    target.mDubTextView = Utils.findRequiredViewAsType(source, R.id.tv_publish_dub, "field 'mDubTextView'", TextView.class);
    // The underline views are bound as plain View, so no class check applies to them.
    target.mSingLineView = Utils.findRequiredView(source, R.id.view_publish_sing, "field 'mSingLineView'");
    target.mDubgLineView = Utils.findRequiredView(source, R.id.view_publish_dub, "field 'mDubgLineView'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_publish, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.rl_publish_sound, "method 'clickTabSound'");
    viewTabSound = view;
    // The debouncing listener drops taps that arrive before the main thread has moved past the
    // first one, so a quick double tap reaches clickTabSound once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTabSound();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_publish_dub, "method 'clickTabDub'");
    viewTabDub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTabDub();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_publish_close, "method 'clickBack'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_publish_search, "method 'clickSearch'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only these five fields are nulled; the header layouts and the close and search views were
    // never stored in the activity.
    target.mSingTextView = null;
    target.mDubTextView = null;
    target.mSingLineView = null;
    target.mDubgLineView = null;
    target.mViewPager = null;

    // Removing each listener releases the anonymous class and, through its captured target, the
    // activity.
    viewTabSound.setOnClickListener(null);
    viewTabSound = null;
    viewTabDub.setOnClickListener(null);
    viewTabDub = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
