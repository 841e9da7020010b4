/*
 * Connects a GraphicPreviewAdapter.GrahpicHolder to its item layout. The constructor finds five
 * child views of source by resource id and stores each one, cast to its type, in a holder field.
 * unbind later sets those same fields back to null. Each instance is meant to be constructed once
 * and unbound once.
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

public class GraphicPreviewAdapter$GrahpicHolder_ViewBinding implements Unbinder {
  private GraphicPreviewAdapter.GrahpicHolder target;

  @UiThread
  public GraphicPreviewAdapter$GrahpicHolder_ViewBinding(GraphicPreviewAdapter.GrahpicHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has another type, so the item layout must contain all five ids.
    target.mSpicIV = Utils.findRequiredViewAsType(source, R.id.item_graphic_image, "field 'mSpicIV'", RoundImageView.class);
    target.mDialogueTV = Utils.findRequiredViewAsType(source, R.id.item_graphic_content, "field 'mDialogueTV'", TextView.class);
    target.mLineLeft = Utils.findRequiredView(source, R.id.line_left, "field 'mLineLeft'");
    target.mLineRight = Utils.findRequiredView(source, R.id.line_right, "field 'mLineRight'");
    target.mBgRelativeLayout = Utils.findRequiredViewAsType(source, R.id.item_graphic_layout, "field 'mBgRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GraphicPreviewAdapter.GrahpicHolder target = this.target;
    // Because target is cleared right after this check, a second unbind call throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpicIV = null;
    target.mDialogueTV = null;
    target.mLineLeft = null;
    target.mLineRight = null;
    target.mBgRelativeLayout = null;
  }
}
