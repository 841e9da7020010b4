/*
 * Fills the view fields of a HomeAttentionAdapter.Holder_Attention from its item view, and clears
 * them again in unbind. The constructor finds each child by resource id and stores it on the
 * holder; unbind nulls the same fields and refuses to run twice. ButterKnife.bind in the holder's
 * constructor creates this class.
 */
package com.garnetro.mizhi.view.homenew.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class HomeAttentionAdapter$Holder_Attention_ViewBinding implements Unbinder {
  private HomeAttentionAdapter.Holder_Attention target;

  @UiThread
  public HomeAttentionAdapter$Holder_Attention_ViewBinding(HomeAttentionAdapter.Holder_Attention target,
      View source) {
    this.target = target;

    // Each lookup throws an exception that names the field in the quoted text if the id is absent
    // from the layout or the view is not of the given class. A layout edit therefore fails when
    // the holder is created, not at first use.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_commentContent = Utils.findRequiredViewAsType(source, R.id.tv_commentContent, "field 'tv_commentContent'", TextView.class);
    target.tv_zannum = Utils.findRequiredViewAsType(source, R.id.tv_zannum, "field 'tv_zannum'", TextView.class);
    // tv_play_num is read from the tv_attention_bofangliang id, not from an id matching its own
    // name.
    target.tv_play_num = Utils.findRequiredViewAsType(source, R.id.tv_attention_bofangliang, "field 'tv_play_num'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.rl_type1 = Utils.findRequiredViewAsType(source, R.id.rl_type1, "field 'rl_type1'", RelativeLayout.class);
    target.rl_type2 = Utils.findRequiredViewAsType(source, R.id.rl_type2, "field 'rl_type2'", RelativeLayout.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAttentionAdapter.Holder_Attention target = this.target;
    // target is nulled before the fields are cleared, so any second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_commentContent = null;
    target.tv_zannum = null;
    target.tv_play_num = null;
    target.iv_icon = null;
    target.iv_cover = null;
    target.rl_type1 = null;
    target.rl_type2 = null;
    target.view = null;
  }
}
