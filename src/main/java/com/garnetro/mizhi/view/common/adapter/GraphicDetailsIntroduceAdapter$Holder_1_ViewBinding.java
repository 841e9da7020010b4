/*
 * Connects the author row holder's six view fields to their views in the row layout, and clears
 * them on unbind. The constructor must run on the UI thread before the adapter binds the row.
 * unbind may run only once.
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

public class GraphicDetailsIntroduceAdapter$Holder_1_ViewBinding implements Unbinder {
  private GraphicDetailsIntroduceAdapter.Holder_1 target;

  @UiThread
  public GraphicDetailsIntroduceAdapter$Holder_1_ViewBinding(
      GraphicDetailsIntroduceAdapter.Holder_1 target, View source) {
    this.target = target;

    // A view that is missing from the layout, or is not of the stated class, throws here and names
    // the field in the error.
    target.iv_user = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'iv_user'", RoundImageView.class);
    target.iv_flag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'iv_flag'", ImageView.class);
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
    target.tv_fansCount = Utils.findRequiredViewAsType(source, R.id.tv_fansCount, "field 'tv_fansCount'", TextView.class);
    target.iv_opus_flag = Utils.findRequiredViewAsType(source, R.id.iv_opus_flag, "field 'iv_opus_flag'", ImageView.class);
    target.tv_attention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tv_attention'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GraphicDetailsIntroduceAdapter.Holder_1 target = this.target;
    // A second unbind throws instead of nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_user = null;
    target.iv_flag = null;
    target.tv_userName = null;
    target.tv_fansCount = null;
    target.iv_opus_flag = null;
    target.tv_attention = null;
  }
}
