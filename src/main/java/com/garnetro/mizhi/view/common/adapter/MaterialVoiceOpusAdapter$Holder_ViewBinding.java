/*
 * Connects a MaterialVoiceOpusAdapter.Holder to its row layout. The constructor finds the two
 * avatars, the badge image, the name text and the play-count text by resource id and stores them,
 * cast to their types, in the holder. unbind sets the same five fields back to null. A second
 * unbind on the same instance throws, because target is already cleared.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class MaterialVoiceOpusAdapter$Holder_ViewBinding implements Unbinder {
  private MaterialVoiceOpusAdapter.Holder target;

  @UiThread
  public MaterialVoiceOpusAdapter$Holder_ViewBinding(MaterialVoiceOpusAdapter.Holder target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of the wrong type throws an exception that
    // names the field.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", RoundImageView.class);
    target.iv_flag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'iv_flag'", ImageView.class);
    target.iv_head_small = Utils.findRequiredViewAsType(source, R.id.iv_head_small, "field 'iv_head_small'", RoundImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_play_number = Utils.findRequiredViewAsType(source, R.id.tv_play_number, "field 'tv_play_number'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialVoiceOpusAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so the null check above rejects any later unbind
    // call.
    this.target = null;

    target.iv_head = null;
    target.iv_flag = null;
    target.iv_head_small = null;
    target.tv_name = null;
    target.tv_play_number = null;
  }
}
