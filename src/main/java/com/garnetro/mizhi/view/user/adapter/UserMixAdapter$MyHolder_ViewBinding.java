/*
 * Binds the six view fields of UserMixAdapter.MyHolder to a works-row view and clears them on
 * unbind. ButterKnife.bind in the holder's constructor reaches this class by its name.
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

public class UserMixAdapter$MyHolder_ViewBinding implements Unbinder {
  private UserMixAdapter.MyHolder target;

  @UiThread
  public UserMixAdapter$MyHolder_ViewBinding(UserMixAdapter.MyHolder target, View source) {
    this.target = target;

    // Each required lookup throws, with the quoted field name, if source has no view with that id
    // or, for the typed ones, no view of that class. mLineView is taken as a plain View.
    target.iv_fover = Utils.findRequiredViewAsType(source, R.id.iv_mine_my_works_fover, "field 'iv_fover'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_mine_my_works_video_name, "field 'tv_title'", TextView.class);
    target.tv_play_count = Utils.findRequiredViewAsType(source, R.id.tv_mine_my_works_play_count, "field 'tv_play_count'", TextView.class);
    target.tv_works_state = Utils.findRequiredViewAsType(source, R.id.tv_myworks_status_cover, "field 'tv_works_state'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_mine_my_works_time, "field 'tv_time'", TextView.class);
    target.mLineView = Utils.findRequiredView(source, R.id.view_item_works_line, "field 'mLineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMixAdapter.MyHolder target = this.target;
    // Clearing target before the fields makes any second unbind throw rather than repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_fover = null;
    target.tv_title = null;
    target.tv_play_count = null;
    target.tv_works_state = null;
    target.tv_time = null;
    target.mLineView = null;
  }
}
