/*
 * Assigns the related-opus fragment's three bound view fields by id when ButterKnife.bind runs in
 * onCreateView, and sets them back to null when onDestroyView calls unbind.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class VideoDetailsCorrelationFragment_ViewBinding implements Unbinder {
  private VideoDetailsCorrelationFragment target;

  @UiThread
  public VideoDetailsCorrelationFragment_ViewBinding(VideoDetailsCorrelationFragment target,
      View source) {
    this.target = target;

    // Each lookup throws at bind time if the layout lacks the id or the view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_comment, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoContentGoneTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_content_show, "field 'mNoContentGoneTextView'", TextView.class);
    target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailsCorrelationFragment target = this.target;
    // Throws on a second unbind, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mNoContentGoneTextView = null;
    target.mNoContentRelativeLayout = null;
  }
}
