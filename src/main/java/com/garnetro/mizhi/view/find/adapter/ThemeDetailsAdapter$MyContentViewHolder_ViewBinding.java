/*
 * Binds the five views of a material row in the theme details list onto its view holder, and
 * clears them again on unbind. The constructor looks up each view by id and type. unbind nulls the
 * same fields so the holder no longer references the row's views.
 */
package com.garnetro.mizhi.view.find.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.garnetro.mizhi.R;

public class ThemeDetailsAdapter$MyContentViewHolder_ViewBinding implements Unbinder {
  private ThemeDetailsAdapter.MyContentViewHolder target;

  @UiThread
  public ThemeDetailsAdapter$MyContentViewHolder_ViewBinding(ThemeDetailsAdapter.MyContentViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name is used in that error.
    target.mPicIV = Utils.findRequiredViewAsType(source, R.id.iv_theme_material_pic, "field 'mPicIV'", ImageView.class);
    target.mFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.fl_box_theme_material, "field 'mFlexboxLayout'", FlexboxLayout.class);
    target.mMoreRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_theme_material_user_icon, "field 'mMoreRelativeLayout'", RelativeLayout.class);
    target.mPlayIV = Utils.findRequiredViewAsType(source, R.id.iv_theme_meterial_play, "field 'mPlayIV'", ImageView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_theme_material_title, "field 'mTitleTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeDetailsAdapter.MyContentViewHolder target = this.target;
    // Clearing target on the first unbind makes any later unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicIV = null;
    target.mFlexboxLayout = null;
    target.mMoreRelativeLayout = null;
    target.mPlayIV = null;
    target.mTitleTV = null;
  }
}
