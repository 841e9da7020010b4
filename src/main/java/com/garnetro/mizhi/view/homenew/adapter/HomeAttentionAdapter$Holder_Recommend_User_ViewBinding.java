/*
 * Binds and releases the seven view fields of a HomeAttentionAdapter.Holder_Recommend_User row, in
 * the same way as the attention holder's binding. The constructor finds each child by id in the
 * item view, and unbind nulls them once and rejects a second call.
 */
package com.garnetro.mizhi.view.homenew.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class HomeAttentionAdapter$Holder_Recommend_User_ViewBinding implements Unbinder {
  private HomeAttentionAdapter.Holder_Recommend_User target;

  @UiThread
  public HomeAttentionAdapter$Holder_Recommend_User_ViewBinding(HomeAttentionAdapter.Holder_Recommend_User target,
      View source) {
    this.target = target;

    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
    target.tv_works = Utils.findRequiredViewAsType(source, R.id.tv_works, "field 'tv_works'", TextView.class);
    target.tv_fans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tv_fans'", TextView.class);
    target.tv_line2 = Utils.findRequiredViewAsType(source, R.id.tv_line2, "field 'tv_line2'", TextView.class);
    // btn_attention is looked up as a TextView, so any TextView subclass in the layout fits. The
    // adapter reads its label to decide whether the user is already followed.
    target.btn_attention = Utils.findRequiredViewAsType(source, R.id.btn_attention, "field 'btn_attention'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.iv_flag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'iv_flag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAttentionAdapter.Holder_Recommend_User target = this.target;
    // A null target means unbind has already run. The state is reset before the fields are
    // cleared, so a repeat call cannot half-clear them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_userName = null;
    target.tv_works = null;
    target.tv_fans = null;
    target.tv_line2 = null;
    target.btn_attention = null;
    target.iv_icon = null;
    target.iv_flag = null;
  }
}
