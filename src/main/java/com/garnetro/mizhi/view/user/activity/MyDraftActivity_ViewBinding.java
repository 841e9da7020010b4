/*
 * Binds the draft-list screen's views into fields of a MyDraftActivity. The constructor runs the
 * parent binding first, then looks up six required views by id in the given source view and
 * assigns them. unbind nulls those fields and then lets the parent clear its own, and it can
 * succeed only once per binding.
 */
package com.garnetro.mizhi.view.user.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity_ViewBinding;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.common.widget.VideoPreView;

/**
 * @description： 我的草稿
 */
public class MyDraftActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  private MyDraftActivity target;

  @UiThread
  public MyDraftActivity_ViewBinding(MyDraftActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mNoContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_content_show, "field 'mNoContentTextView'", TextView.class);
    target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.ll_my_draft_listview, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_my_draft, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_my_draft, "field 'mProgressBar'", ProgressBar.class);
    target.mVideoPreView = Utils.findRequiredViewAsType(source, R.id.draft_ViewLayout, "field 'mVideoPreView'", VideoPreView.class);
  }

  @Override
  public void unbind() {
    MyDraftActivity target = this.target;
    // A null target means unbind already ran, so a second call throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is dropped before the fields, so this binding no longer holds the
    // activity afterwards.
    this.target = null;

    target.mNoContentTextView = null;
    target.mNoContentRelativeLayout = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mProgressBar = null;
    target.mVideoPreView = null;

    // Parent views are released last, the reverse of the constructor, which binds the parent
    // first.
    super.unbind();
  }
}
