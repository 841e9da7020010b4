/*
 * Binds the round avatar and close icon of an UploadWithFriendAdapter.MyHolder tile by id, and
 * clears both fields in unbind. Each lookup throws if a view is missing or has the wrong type. A
 * second unbind throws because target is already null.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class UploadWithFriendAdapter$MyHolder_ViewBinding implements Unbinder {
  private UploadWithFriendAdapter.MyHolder target;

  @UiThread
  public UploadWithFriendAdapter$MyHolder_ViewBinding(UploadWithFriendAdapter.MyHolder target,
      View source) {
    this.target = target;

    // These ids must exist in item_upload_with_friend, the layout that UploadWithFriendAdapter
    // inflates for view type 2.
    target.iv_user_icon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'iv_user_icon'", RoundImageView.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadWithFriendAdapter.MyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_user_icon = null;
    target.iv_close = null;
  }
}
