/*
 * Connects each view field of an IntroHolder to a view found in its row layout, and detaches them
 * later. The constructor looks up every id under source and assigns the result to the matching
 * holder field. It must therefore run before the holder reads any of those fields. unbind nulls
 * the same fields and may run only once per binding.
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

import com.google.android.flexbox.FlexboxLayout;
import com.garnetro.mizhi.R;

public class MaterialDetailsIntroduceFragmentAdapter$IntroHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the holder; it becomes null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  private MaterialDetailsIntroduceFragmentAdapter.IntroHolder target;

  @UiThread
  public MaterialDetailsIntroduceFragmentAdapter$IntroHolder_ViewBinding(
      MaterialDetailsIntroduceFragmentAdapter.IntroHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when source lacks the id or the view found is not
    // of the given class, so the layout must define every id listed here with a matching widget
    // type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_roleA = Utils.findRequiredViewAsType(source, R.id.tv_roleA, "field 'tv_roleA'", TextView.class);
    // The field iv_roleA is filled from the id iv_sexA, and iv_roleB two lines down from iv_sexB,
    // so field names and layout ids differ for these two.
    target.iv_roleA = Utils.findRequiredViewAsType(source, R.id.iv_sexA, "field 'iv_roleA'", ImageView.class);
    target.tv_roleB = Utils.findRequiredViewAsType(source, R.id.tv_roleB, "field 'tv_roleB'", TextView.class);
    target.iv_roleB = Utils.findRequiredViewAsType(source, R.id.iv_sexB, "field 'iv_roleB'", ImageView.class);
    target.tv_dub_number = Utils.findRequiredViewAsType(source, R.id.tv_dub_number, "field 'tv_dub_number'", TextView.class);
    target.tv_pickUp = Utils.findRequiredViewAsType(source, R.id.tv_pickUp, "field 'tv_pickUp'", TextView.class);
    target.iv_pickUp = Utils.findRequiredViewAsType(source, R.id.iv_pickUp, "field 'iv_pickUp'", ImageView.class);
    target.rl_pickUp = Utils.findRequiredViewAsType(source, R.id.rl_pickUp, "field 'rl_pickUp'", LinearLayout.class);
    target.tv_up_time = Utils.findRequiredViewAsType(source, R.id.tv_up_time, "field 'tv_up_time'", TextView.class);
    target.flexBox = Utils.findRequiredViewAsType(source, R.id.flexBox, "field 'flexBox'", FlexboxLayout.class);
    target.tv_introduce_content = Utils.findRequiredViewAsType(source, R.id.tv_introduce_content, "field 'tv_introduce_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialDetailsIntroduceFragmentAdapter.IntroHolder target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.tv_title = null;
    target.tv_roleA = null;
    target.iv_roleA = null;
    target.tv_roleB = null;
    target.iv_roleB = null;
    target.tv_dub_number = null;
    target.tv_pickUp = null;
    target.iv_pickUp = null;
    target.rl_pickUp = null;
    target.tv_up_time = null;
    target.flexBox = null;
    target.tv_introduce_content = null;
  }
}
