/*
 * Connects a MaterialHolder's view fields to views in a related-material row and clears them again
 * in unbind. Lookups throw IllegalStateException when an id is missing or has the wrong widget
 * type, so the row layout must contain every id used here.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class MaterialDetailsIntroduceFragmentAdapter$MaterialHolder_ViewBinding implements Unbinder {
  private MaterialDetailsIntroduceFragmentAdapter.MaterialHolder target;

  @UiThread
  public MaterialDetailsIntroduceFragmentAdapter$MaterialHolder_ViewBinding(
      MaterialDetailsIntroduceFragmentAdapter.MaterialHolder target, View source) {
    this.target = target;

    // line3, line2 and view_line are fetched as plain View with no type check, since they are only
    // shown or hidden.
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.ll_relate_works = Utils.findRequiredViewAsType(source, R.id.ll_relate_works, "field 'll_relate_works'", LinearLayout.class);
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_from = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tv_from'", TextView.class);
    // iv_roleA and iv_roleB read the ids iv_sexA and iv_sexB, not ids named after the fields.
    target.iv_roleA = Utils.findRequiredViewAsType(source, R.id.iv_sexA, "field 'iv_roleA'", ImageView.class);
    target.iv_roleB = Utils.findRequiredViewAsType(source, R.id.iv_sexB, "field 'iv_roleB'", ImageView.class);
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialDetailsIntroduceFragmentAdapter.MaterialHolder target = this.target;
    // Clearing target before the fields means a second unbind throws here instead of nulling an
    // already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line3 = null;
    target.ll_relate_works = null;
    target.line2 = null;
    target.iv_cover = null;
    target.tv_title = null;
    target.tv_from = null;
    target.iv_roleA = null;
    target.iv_roleB = null;
    target.view_line = null;
  }
}
