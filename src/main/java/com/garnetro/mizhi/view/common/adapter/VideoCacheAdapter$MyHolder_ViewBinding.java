/*
 * Binds the views of VideoCacheAdapter.MyHolder with ButterKnife. The constructor finds the cover
 * image, time, title, play-count text and root layout by id in the item view, and stores each one
 * in the holder. unbind nulls those same fields. It throws if called again after the target is
 * cleared.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class VideoCacheAdapter$MyHolder_ViewBinding implements Unbinder {
  private VideoCacheAdapter.MyHolder target;

  @UiThread
  public VideoCacheAdapter$MyHolder_ViewBinding(VideoCacheAdapter.MyHolder target, View source) {
    this.target = target;

    // Any id missing from the layout, or bound to a view of the wrong class, makes
    // findRequiredViewAsType throw, naming the field in the message.
    target.iv_fover = Utils.findRequiredViewAsType(source, R.id.iv_mine_my_works_fover, "field 'iv_fover'", ImageView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_mine_my_works_time, "field 'tv_time'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_mine_my_works_video_name, "field 'tv_title'", TextView.class);
    target.tv_play_count = Utils.findRequiredViewAsType(source, R.id.tv_mine_my_works_play_count, "field 'tv_play_count'", TextView.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_mine_my_works_, "field 'mRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCacheAdapter.MyHolder target = this.target;
    // Clearing target before the fields makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_fover = null;
    target.tv_time = null;
    target.tv_title = null;
    target.tv_play_count = null;
    target.mRelativeLayout = null;
  }
}
