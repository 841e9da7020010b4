/*
 * Wires a fans-list row's views into the fields of UserFansListAdapter.MyViewHolder, and clears
 * them again on unbind. ButterKnife.bind in the holder's constructor reaches this class by its
 * name. The constructor fills all five fields from the row view, and unbind drops the holder
 * reference and nulls the same fields.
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

public class UserFansListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private UserFansListAdapter.MyViewHolder target;

  @UiThread
  public UserFansListAdapter$MyViewHolder_ViewBinding(UserFansListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches source by id and casts the view to the given class. Butter Knife throws
    // when the id is missing or the view has another type, and the quoted field description goes
    // into the message.
    target.mUserIconImageView = Utils.findRequiredViewAsType(source, R.id.iv_up_icon_imageView, "field 'mUserIconImageView'", RoundImageView.class);
    target.mAttentionButton = Utils.findRequiredViewAsType(source, R.id.bt_up_info_attontion, "field 'mAttentionButton'", TextView.class);
    target.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_up_name_textview, "field 'mUserNameTextView'", TextView.class);
    target.mIntroduceTV = Utils.findRequiredViewAsType(source, R.id.tv_user_fans_introduce, "field 'mIntroduceTV'", TextView.class);
    target.mUpVImageView = Utils.findRequiredViewAsType(source, R.id.iv_mine_attention_up_v, "field 'mUpVImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied to a local and this.target is nulled before the fields are cleared,
    // so a second unbind call hits the exception instead of running again.
    UserFansListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserIconImageView = null;
    target.mAttentionButton = null;
    target.mUserNameTextView = null;
    target.mIntroduceTV = null;
    target.mUpVImageView = null;
  }
}
