/*
 * Binds the views of a HomeRecommendFragment. The constructor looks up ten required views in the
 * given root by resource id and stores them in the fragment's fields. It then attaches a
 * debouncing click listener to five more views, and each listener passes the clicked view to the
 * fragment's single onClick. The five clickable views are kept in this object's own fields because
 * unbind needs them to detach the listeners. Construction runs on the UI thread, and unbind may
 * run only once.
 */
package com.garnetro.mizhi.view.homenew.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.common.widget.banner.BannerView;

public class HomeRecommendFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here means the binding has already been
   * released.
   */
  private HomeRecommendFragment target;

  /**
   * Held only so unbind can remove the listener; the other four view fields below serve the same
   * purpose.
   */
  private View viewNewOpus;

  private View viewHotOpus;

  private View viewTuijianOpus;

  private View viewMeiriyitingMore;

  private View viewSucaiMore;

  @UiThread
  public HomeRecommendFragment_ViewBinding(final HomeRecommendFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from source or the view is not of the given class,
    // and the quoted text names the field in that error message.
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.recommend_head_banner, "field 'mBannerView'", BannerView.class);
    target.meiriyiting_title = Utils.findRequiredViewAsType(source, R.id.home_recommend_meiri_title, "field 'meiriyiting_title'", RelativeLayout.class);
    target.mMeiRiRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_meiriyiting_recyclerview, "field 'mMeiRiRecyclerView'", RecyclerView.class);
    target.sucai_title = Utils.findRequiredViewAsType(source, R.id.recommend_sucai_title, "field 'sucai_title'", RelativeLayout.class);
    target.mSucaiRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_sucai_recyclerview, "field 'mSucaiRecyclerView'", RecyclerView.class);
    target.mTuijianRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_guanzhu_recyclerview, "field 'mTuijianRecyclerView'", RecyclerView.class);
    target.mHuoDongRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_huodong_recyclerview, "field 'mHuoDongRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.home_recommend_refresh, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.mGuanZhuTitle = Utils.findRequiredViewAsType(source, R.id.recommend_guanzhu_title, "field 'mGuanZhuTitle'", TextView.class);
    target.mHuoDongTitle = Utils.findRequiredViewAsType(source, R.id.recommend_huodong_title, "field 'mHuoDongTitle'", TextView.class);
    View view;
    // All five listeners call the same onClick with the tapped view, so the fragment tells them
    // apart by view id. The debouncing listener drops repeat taps that arrive before the first one
    // has been handled.
    view = Utils.findRequiredView(source, R.id.recommend_new_opus, "method 'onClick'");
    viewNewOpus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend_hot_opus, "method 'onClick'");
    viewHotOpus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend_tuijian_opus, "method 'onClick'");
    viewTuijianOpus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend_meiriyiting_more, "method 'onClick'");
    viewMeiriyitingMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend_sucai_more, "method 'onClick'");
    viewSucaiMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeRecommendFragment target = this.target;
    // A second unbind call stops here instead of failing later on a null view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard above trips on any later call.
    this.target = null;

    target.mBannerView = null;
    target.meiriyiting_title = null;
    target.mMeiRiRecyclerView = null;
    target.sucai_title = null;
    target.mSucaiRecyclerView = null;
    target.mTuijianRecyclerView = null;
    target.mHuoDongRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mGuanZhuTitle = null;
    target.mHuoDongTitle = null;

    // Detaching the listener releases the anonymous class, which holds the fragment through the
    // captured target.
    viewNewOpus.setOnClickListener(null);
    viewNewOpus = null;
    viewHotOpus.setOnClickListener(null);
    viewHotOpus = null;
    viewTuijianOpus.setOnClickListener(null);
    viewTuijianOpus = null;
    viewMeiriyitingMore.setOnClickListener(null);
    viewMeiriyitingMore = null;
    viewSucaiMore.setOnClickListener(null);
    viewSucaiMore = null;
  }
}
