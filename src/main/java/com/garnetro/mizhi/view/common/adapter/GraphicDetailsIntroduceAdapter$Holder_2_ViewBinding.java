/*
 * Connects the holder of the nested-list row to its two divider views, its title block and its
 * inner RecyclerView, and nulls them again on unbind. The holder's own visibility helper checks
 * these fields for null.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class GraphicDetailsIntroduceAdapter$Holder_2_ViewBinding implements Unbinder {
  private GraphicDetailsIntroduceAdapter.Holder_2 target;

  @UiThread
  public GraphicDetailsIntroduceAdapter$Holder_2_ViewBinding(
      GraphicDetailsIntroduceAdapter.Holder_2 target, View source) {
    this.target = target;

    // line and line2 are looked up as plain Views with no type check, because the holder declares
    // them as View.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.ll_dub_works = Utils.findRequiredViewAsType(source, R.id.ll_dub_works, "field 'll_dub_works'", LinearLayout.class);
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GraphicDetailsIntroduceAdapter.Holder_2 target = this.target;
    // Guards against a second unbind, which would otherwise silently run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line = null;
    target.ll_dub_works = null;
    target.line2 = null;
    target.recyclerView = null;
  }
}
