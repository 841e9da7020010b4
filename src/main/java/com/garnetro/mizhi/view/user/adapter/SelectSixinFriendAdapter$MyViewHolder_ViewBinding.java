/*
 * Wires the avatar, name, verify badge and check box of a SelectSixinFriendAdapter row into
 * MyViewHolder, and clears them again on unbind. The constructor is reached from ButterKnife.bind
 * in MyViewHolder's constructor.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class SelectSixinFriendAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null means the binding has been cleared.
   */
  private SelectSixinFriendAdapter.MyViewHolder holder;

  @UiThread
  public SelectSixinFriendAdapter$MyViewHolder_ViewBinding(SelectSixinFriendAdapter.MyViewHolder holder,
      View source) {
    this.holder = holder;

    // If an id is missing or the view has another type, the lookup throws when the holder is
    // created, with the quoted field name in the message.
    holder.mUserIconImageView = Utils.findRequiredViewAsType(source, R.id.iv_up_icon_imageView, "field 'mUserIconImageView'", RoundImageView.class);
    holder.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_up_name_textview, "field 'mUserNameTextView'", TextView.class);
    holder.mUpVImageView = Utils.findRequiredViewAsType(source, R.id.iv_mine_attention_up_v, "field 'mUpVImageView'", ImageView.class);
    // The select switch must be a CheckBox in item_sixin_firend, because the adapter sets its
    // checked state and a change listener on it.
    holder.mSelectImageView = Utils.findRequiredViewAsType(source, R.id.iv_sixin_select_switch, "field 'mSelectImageView'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSixinFriendAdapter.MyViewHolder holder = this.holder;
    // Calling unbind twice throws rather than being ignored.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Clearing the fields drops the holder's references to the row views.
    holder.mUserIconImageView = null;
    holder.mUserNameTextView = null;
    holder.mUpVImageView = null;
    holder.mSelectImageView = null;
  }
}
