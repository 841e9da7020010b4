/*
 * Binds the header views of the theme details list (cover, official badge, title, like count and
 * intro) onto the header holder, and releases them on unbind. Each lookup requires the view to
 * exist with the stated type.
 */
package com.garnetro.mizhi.view.find.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class ThemeDetailsAdapter$MyTopViewHolder_ViewBinding implements Unbinder {
  private ThemeDetailsAdapter.MyTopViewHolder target;

  @UiThread
  public ThemeDetailsAdapter$MyTopViewHolder_ViewBinding(ThemeDetailsAdapter.MyTopViewHolder target,
      View source) {
    this.target = target;

    target.mPicIV = Utils.findRequiredViewAsType(source, R.id.iv_theme_details_pic, "field 'mPicIV'", ImageView.class);
    target.mGuanIV = Utils.findRequiredViewAsType(source, R.id.iv_theme_details_guan, "field 'mGuanIV'", ImageView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_theme_details_title, "field 'mTitleTV'", TextView.class);
    target.mLoveContentTV = Utils.findRequiredViewAsType(source, R.id.tv_theme_details_love, "field 'mLoveContentTV'", TextView.class);
    target.mContentTV = Utils.findRequiredViewAsType(source, R.id.tv_theme_details_content, "field 'mContentTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeDetailsAdapter.MyTopViewHolder target = this.target;
    // The first unbind nulls target, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicIV = null;
    target.mGuanIV = null;
    target.mTitleTV = null;
    target.mLoveContentTV = null;
    target.mContentTV = null;
  }
}
