/*
 * Binds MyMixOpusActivity's annotated fields to views found under the given source view and sends
 * clicks on the header block and the back button to its onClick through debouncing listeners. The
 * constructor must run before any bound field is read; unbind sets those fields to null and
 * removes both listeners, and a second unbind throws IllegalStateException.
 */
package com.garnetro.mizhi.view.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.common.widget.VideoPreView;

public class MyMixOpusActivity_ViewBinding implements Unbinder {
  private MyMixOpusActivity target;

  /**
   * Both click sources are kept so that unbind can remove their listeners.
   */
  private View topLayoutView;

  private View titleBackView;

  @UiThread
  public MyMixOpusActivity_ViewBinding(final MyMixOpusActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, and its
    // message includes the quoted field name.
    target.mTitileTextView = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitileTextView'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.msrl_my_mix_opus, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mrcy_my_mix_opus, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_content_show, "field 'mNoContentTextView'", TextView.class);
    target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
    View view;
    // The header block is both a field and a click source, so it is looked up once, cast, and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.rl_my_mix_opus_top, "field 'mToptRelativeLayout' and method 'onClick'");
    target.mToptRelativeLayout = Utils.castView(view, R.id.rl_my_mix_opus_top, "field 'mToptRelativeLayout'", RelativeLayout.class);
    topLayoutView = view;
    // The debouncing listener ignores clicks that arrive before it resets after the last handled
    // one, so rapid taps run onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPicImageView = Utils.findRequiredViewAsType(source, R.id.iv_my_mix_works_pic, "field 'mPicImageView'", ImageView.class);
    target.mOpusTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_my_mix_works_title, "field 'mOpusTitleTextView'", TextView.class);
    target.mDubCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_my_mix_works_dub_count, "field 'mDubCountTextView'", TextView.class);
    target.mVideoPreView = Utils.findRequiredViewAsType(source, R.id.vv_my_mix_ViewLayout, "field 'mVideoPreView'", VideoPreView.class);
    // The back button has no field; it is looked up only so the listener can be attached.
    view = Utils.findRequiredView(source, R.id.rl_title_back, "method 'onClick'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // target is cleared before the fields, so a repeated call throws instead of clearing them
    // twice.
    MyMixOpusActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTitileTextView = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mNoContentTextView = null;
    target.mNoContentRelativeLayout = null;
    target.mToptRelativeLayout = null;
    target.mPicImageView = null;
    target.mOpusTitleTextView = null;
    target.mDubCountTextView = null;
    target.mVideoPreView = null;

    topLayoutView.setOnClickListener(null);
    topLayoutView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
