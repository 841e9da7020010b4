/*
 * Binds the row views of UserCooperateAdapter.ViewHolder with ButterKnife. The constructor looks
 * up each id in the inflated item view and stores the result in the matching holder field. unbind
 * sets those fields back to null. It may run only once per binding, because a second call finds
 * the target already cleared and throws.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class UserCooperateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserCooperateAdapter.ViewHolder target;

  @UiThread
  public UserCooperateAdapter$ViewHolder_ViewBinding(UserCooperateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the source or the view has another
    // type. The quoted field name is used in that error message.
    target.layout = Utils.findRequiredViewAsType(source, R.id.item_user_cooperate_layout, "field 'layout'", RelativeLayout.class);
    target.conver = Utils.findRequiredViewAsType(source, R.id.item_user_cooperate_conver, "field 'conver'", RoundImageView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.item_user_cooperate_author, "field 'author'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.item_user_cooperate_num, "field 'num'", TextView.class);
    target.splitLine = Utils.findRequiredView(source, R.id.item_user_cooperate_line, "field 'splitLine'");
    target.title = Utils.findRequiredViewAsType(source, R.id.item_user_cooperate_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCooperateAdapter.ViewHolder target = this.target;
    // The target is cleared first, so a repeated unbind fails right away instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.conver = null;
    target.author = null;
    target.num = null;
    target.splitLine = null;
    target.title = null;
  }
}
