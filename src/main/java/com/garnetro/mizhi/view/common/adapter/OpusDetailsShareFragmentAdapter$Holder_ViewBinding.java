/*
 * Connects an OpusDetailsShareFragmentAdapter.Holder to its card layout. The constructor looks up
 * the cover image and four text views by resource id and stores them in the holder's fields.
 * unbind clears those fields. unbind works once; a second call throws because target has already
 * been cleared.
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

public class OpusDetailsShareFragmentAdapter$Holder_ViewBinding implements Unbinder {
  private OpusDetailsShareFragmentAdapter.Holder target;

  @UiThread
  public OpusDetailsShareFragmentAdapter$Holder_ViewBinding(
      OpusDetailsShareFragmentAdapter.Holder target, View source) {
    this.target = target;

    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_play_number = Utils.findRequiredViewAsType(source, R.id.tv_play_number, "field 'tv_play_number'", TextView.class);
    // The field name and the resource id differ here: tv_love_number is bound to R.id.tv_love_num.
    target.tv_love_number = Utils.findRequiredViewAsType(source, R.id.tv_love_num, "field 'tv_love_number'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpusDetailsShareFragmentAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes any later unbind fail the null check above.
    this.target = null;

    target.iv_cover = null;
    target.tv_title = null;
    target.tv_play_number = null;
    target.tv_love_number = null;
    target.tv_name = null;
  }
}
