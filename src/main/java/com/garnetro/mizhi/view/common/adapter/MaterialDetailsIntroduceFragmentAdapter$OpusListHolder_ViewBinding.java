/*
 * Connects an OpusListHolder to the opus row's two dividers, its header block and the nested
 * RecyclerView, then releases them in unbind. All four lookups must succeed, or construction
 * throws IllegalStateException.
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

public class MaterialDetailsIntroduceFragmentAdapter$OpusListHolder_ViewBinding implements Unbinder {
  private MaterialDetailsIntroduceFragmentAdapter.OpusListHolder target;

  @UiThread
  public MaterialDetailsIntroduceFragmentAdapter$OpusListHolder_ViewBinding(
      MaterialDetailsIntroduceFragmentAdapter.OpusListHolder target, View source) {
    this.target = target;

    // Dividers are fetched untyped because only their visibility is changed.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.ll_dub_works = Utils.findRequiredViewAsType(source, R.id.ll_dub_works, "field 'll_dub_works'", LinearLayout.class);
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialDetailsIntroduceFragmentAdapter.OpusListHolder target = this.target;
    // A repeated unbind throws here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line = null;
    target.ll_dub_works = null;
    target.line2 = null;
    target.recyclerView = null;
  }
}
