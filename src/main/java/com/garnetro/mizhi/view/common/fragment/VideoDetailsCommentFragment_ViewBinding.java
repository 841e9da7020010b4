/*
 * Assigns the comment fragment's four @BindView fields from views found by id in the inflated
 * layout, and sets them back to null on unbind. ButterKnife.bind in onCreateView creates it, and
 * the returned Unbinder is held until onDestroyView calls unbind.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class VideoDetailsCommentFragment_ViewBinding implements Unbinder {
  private VideoDetailsCommentFragment target;

  @UiThread
  public VideoDetailsCommentFragment_ViewBinding(VideoDetailsCommentFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or has another type, naming the field. A
    // layout change therefore fails at bind time rather than later.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_comment, "field 'mRecyclerView'", RecyclerView.class);
    target.mSendTextView = Utils.findRequiredViewAsType(source, R.id.tv_video_comment_send, "field 'mSendTextView'", TextView.class);
    target.mEdittext = Utils.findRequiredViewAsType(source, R.id.et_video_comment, "field 'mEdittext'", AppCompatEditText.class);
    target.mCommentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_video_comment_send, "field 'mCommentRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailsCommentFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSendTextView = null;
    target.mEdittext = null;
    target.mCommentRelativeLayout = null;
  }
}
