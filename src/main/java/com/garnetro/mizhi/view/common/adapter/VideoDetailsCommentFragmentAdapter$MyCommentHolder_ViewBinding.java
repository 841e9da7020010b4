/*
 * Connects a MyCommentHolder to the six views of one comment item layout and later disconnects it.
 * The constructor looks up each holder field in source by resource id through
 * Utils.findRequiredViewAsType, which fails with an exception naming the field when a view is
 * absent or of another type. unbind nulls the same six fields and drops the holder reference.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class VideoDetailsCommentFragmentAdapter$MyCommentHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; a null value marks that the bindings are already cleared.
   */
  private VideoDetailsCommentFragmentAdapter.MyCommentHolder target;

  @UiThread
  public VideoDetailsCommentFragmentAdapter$MyCommentHolder_ViewBinding(VideoDetailsCommentFragmentAdapter.MyCommentHolder target,
      View source) {
    this.target = target;

    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", RoundImageView.class);
    target.iv_flag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'iv_flag'", ImageView.class);
    target.tv_floor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tv_floor'", TextView.class);
    target.tv_comment_name = Utils.findRequiredViewAsType(source, R.id.tv_comment_name, "field 'tv_comment_name'", TextView.class);
    target.tv_comment_content = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'tv_comment_content'", TextView.class);
    target.tv_comment_time = Utils.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'tv_comment_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailsCommentFragmentAdapter.MyCommentHolder target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields nulled here match the constructor's assignments one for one, so a view added to
    // one list has to be added to the other.
    target.iv_icon = null;
    target.iv_flag = null;
    target.tv_floor = null;
    target.tv_comment_name = null;
    target.tv_comment_content = null;
    target.tv_comment_time = null;
  }
}
