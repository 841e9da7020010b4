/*
 * Fills and clears the six view fields of CommentMessageAdapter.Holder for one inflated comment
 * row. The constructor looks up each id under the row view and assigns it with the required type.
 * unbind nulls all of them and marks the binding as cleared, so it cannot run twice.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class CommentMessageAdapter$Holder_ViewBinding implements Unbinder {
  private CommentMessageAdapter.Holder target;

  @UiThread
  public CommentMessageAdapter$Holder_ViewBinding(CommentMessageAdapter.Holder target,
      View source) {
    this.target = target;

    // The avatar must be a RoundImageView in the row layout. A missing id or a wrong view class
    // makes this lookup throw while the holder is being created.
    target.userIconImageView = Utils.findRequiredViewAsType(source, R.id.iv_conment_message_user_icon, "field 'userIconImageView'", RoundImageView.class);
    target.mUserVImageView = Utils.findRequiredViewAsType(source, R.id.iv_mine_comment_message_user_v, "field 'mUserVImageView'", ImageView.class);
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_comment_message_username, "field 'userNameTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.tv_comment_message_date, "field 'dateTextView'", TextView.class);
    target.introduceTextView = Utils.findRequiredViewAsType(source, R.id.tv_comment_message_user_introduce, "field 'introduceTextView'", TextView.class);
    target.messageContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_comment_message_content, "field 'messageContentTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the target first makes a repeated unbind throw IllegalStateException.
    CommentMessageAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIconImageView = null;
    target.mUserVImageView = null;
    target.userNameTextView = null;
    target.dateTextView = null;
    target.introduceTextView = null;
    target.messageContentTextView = null;
  }
}
