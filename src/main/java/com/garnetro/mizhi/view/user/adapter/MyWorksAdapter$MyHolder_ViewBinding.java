/*
 * Wires the six views of one MyWorksAdapter row into the fields of its MyHolder, and clears them
 * again on unbind. The constructor runs from ButterKnife.bind in MyHolder's constructor. It looks
 * up each view in the inflated row by resource id. unbind may be called once per binding.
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

public class MyWorksAdapter$MyHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. unbind sets it to null, which marks the binding as
   * cleared.
   */
  private MyWorksAdapter.MyHolder holder;

  @UiThread
  public MyWorksAdapter$MyHolder_ViewBinding(MyWorksAdapter.MyHolder holder, View source) {
    this.holder = holder;

    // Each lookup searches source for the id and casts the view to the given class. The quoted
    // field text appears only in the exception thrown when the view is absent or of another type,
    // so a layout without one of these ids fails when the holder is created.
    holder.iv_fover = Utils.findRequiredViewAsType(source, R.id.iv_mine_my_works_fover, "field 'iv_fover'", ImageView.class);
    holder.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_mine_my_works_video_name, "field 'tv_title'", TextView.class);
    holder.tv_love_num = Utils.findRequiredViewAsType(source, R.id.tv_mine_my_works_play_count, "field 'tv_love_num'", TextView.class);
    holder.tv_play_count = Utils.findRequiredViewAsType(source, R.id.tv_mine_my_works_love_num, "field 'tv_play_count'", TextView.class);
    holder.tv_works_state = Utils.findRequiredViewAsType(source, R.id.tv_myworks_status_cover, "field 'tv_works_state'", TextView.class);
    holder.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_mine_my_works_time, "field 'tv_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWorksAdapter.MyHolder holder = this.holder;
    // A second unbind finds null here and throws instead of doing nothing.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Nulling the fields drops the holder's references to the row's views.
    holder.iv_fover = null;
    holder.tv_title = null;
    holder.tv_love_num = null;
    holder.tv_play_count = null;
    holder.tv_works_state = null;
    holder.tv_time = null;
  }
}
