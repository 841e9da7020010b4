/*
 * Binds the checkbox, round avatar and name views of an UploadFriendAdapter.MyHolder row from its
 * item view, and clears them in unbind. Each lookup throws if the id is missing or the view has
 * another type. unbind throws if it is called twice, because target is already null after the
 * first call.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class UploadFriendAdapter$MyHolder_ViewBinding implements Unbinder {
  private UploadFriendAdapter.MyHolder target;

  @UiThread
  public UploadFriendAdapter$MyHolder_ViewBinding(UploadFriendAdapter.MyHolder target,
      View source) {
    this.target = target;

    // These ids must exist in item_hu_fen, the layout that UploadFriendAdapter inflates for each
    // row.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", RoundImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadFriendAdapter.MyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkbox = null;
    target.userIcon = null;
    target.userName = null;
  }
}
