/*
 * Wires the five views of one HomeDakaChildAdapter cell into its ViewHolder and clears them again
 * on unbind. Three fields take their view from an id with a different name; for example,
 * tv_zan_num comes from meiri_opus_zan_num.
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

public class HomeDakaChildAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeDakaChildAdapter.ViewHolder target;

  @UiThread
  public HomeDakaChildAdapter$ViewHolder_ViewBinding(HomeDakaChildAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the cell layout or the view has another type.
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.tv_zan_num = Utils.findRequiredViewAsType(source, R.id.meiri_opus_zan_num, "field 'tv_zan_num'", TextView.class);
    target.tv_play_num = Utils.findRequiredViewAsType(source, R.id.tv_daka_play_num, "field 'tv_play_num'", TextView.class);
    target.tv_opus_name = Utils.findRequiredViewAsType(source, R.id.meiri_opus_name, "field 'tv_opus_name'", TextView.class);
    target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDakaChildAdapter.ViewHolder target = this.target;
    // unbind works once; a second call throws here, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_cover = null;
    target.tv_zan_num = null;
    target.tv_play_num = null;
    target.tv_opus_name = null;
    target.rl_container = null;
  }
}
