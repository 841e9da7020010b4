/*
 * Connects a MixingHolder's fields to the views of a mix row, which holds two entries. Each entry
 * has an icon, a flag, a name and two role texts with icons. The constructor resolves every id
 * under source and throws IllegalStateException if one is missing or of the wrong class. unbind
 * clears the holder's reference and every field, and throws if run twice.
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
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class MaterialDetailsIntroduceFragmentAdapter$MixingHolder_ViewBinding implements Unbinder {
  private MaterialDetailsIntroduceFragmentAdapter.MixingHolder target;

  @UiThread
  public MaterialDetailsIntroduceFragmentAdapter$MixingHolder_ViewBinding(
      MaterialDetailsIntroduceFragmentAdapter.MixingHolder target, View source) {
    this.target = target;

    // Lookups follow declaration order, not layout order; the order has no effect, since each id
    // is resolved independently under source.
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.ll_mixing = Utils.findRequiredViewAsType(source, R.id.ll_mixing, "field 'll_mixing'", LinearLayout.class);
    // The avatar views must be RoundImageView in the layout, not a plain ImageView, or the typed
    // lookup throws.
    target.iv_iconA = Utils.findRequiredViewAsType(source, R.id.iv_iconA, "field 'iv_iconA'", RoundImageView.class);
    target.iv_flagA = Utils.findRequiredViewAsType(source, R.id.iv_flagA, "field 'iv_flagA'", ImageView.class);
    target.tv_nameA = Utils.findRequiredViewAsType(source, R.id.tv_nameA, "field 'tv_nameA'", TextView.class);
    target.tv_roleA = Utils.findRequiredViewAsType(source, R.id.tv_roleA, "field 'tv_roleA'", TextView.class);
    // The first entry's role icons come from the ids iv_sexA and iv_sexB. The second entry's icons
    // below use iv_roleC and iv_roleD, so the two halves follow different id naming.
    target.iv_roleA = Utils.findRequiredViewAsType(source, R.id.iv_sexA, "field 'iv_roleA'", ImageView.class);
    target.tv_roleB = Utils.findRequiredViewAsType(source, R.id.tv_roleB, "field 'tv_roleB'", TextView.class);
    target.iv_roleB = Utils.findRequiredViewAsType(source, R.id.iv_sexB, "field 'iv_roleB'", ImageView.class);
    target.LL_roleA = Utils.findRequiredViewAsType(source, R.id.LL_roleA, "field 'LL_roleA'", LinearLayout.class);
    // line3 is taken as a plain View because the adapter only toggles its visibility, together
    // with LL_roleB, to hide the second entry.
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.iv_iconC = Utils.findRequiredViewAsType(source, R.id.iv_iconC, "field 'iv_iconC'", RoundImageView.class);
    target.iv_flagC = Utils.findRequiredViewAsType(source, R.id.iv_flagC, "field 'iv_flagC'", ImageView.class);
    target.tv_nameC = Utils.findRequiredViewAsType(source, R.id.tv_nameC, "field 'tv_nameC'", TextView.class);
    target.tv_roleC = Utils.findRequiredViewAsType(source, R.id.tv_roleC, "field 'tv_roleC'", TextView.class);
    target.iv_roleC = Utils.findRequiredViewAsType(source, R.id.iv_roleC, "field 'iv_roleC'", ImageView.class);
    target.tv_roleD = Utils.findRequiredViewAsType(source, R.id.tv_roleD, "field 'tv_roleD'", TextView.class);
    target.iv_roleD = Utils.findRequiredViewAsType(source, R.id.iv_roleD, "field 'iv_roleD'", ImageView.class);
    target.LL_roleB = Utils.findRequiredViewAsType(source, R.id.LL_roleB, "field 'LL_roleB'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialDetailsIntroduceFragmentAdapter.MixingHolder target = this.target;
    // The null check makes a double unbind fail loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_number = null;
    target.iv_right = null;
    target.ll_mixing = null;
    target.iv_iconA = null;
    target.iv_flagA = null;
    target.tv_nameA = null;
    target.tv_roleA = null;
    target.iv_roleA = null;
    target.tv_roleB = null;
    target.iv_roleB = null;
    target.LL_roleA = null;
    target.line3 = null;
    target.iv_iconC = null;
    target.iv_flagC = null;
    target.tv_nameC = null;
    target.tv_roleC = null;
    target.iv_roleC = null;
    target.tv_roleD = null;
    target.iv_roleD = null;
    target.LL_roleB = null;
  }
}
