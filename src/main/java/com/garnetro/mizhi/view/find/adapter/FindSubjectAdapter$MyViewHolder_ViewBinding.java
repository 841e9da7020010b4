/*
 * Fills the six view fields of a FindSubjectAdapter.MyViewHolder from its row view and later
 * releases them. The constructor looks up each view by id and expected type and stores it in the
 * holder. unbind nulls every field and drops the holder reference, so the row's views are no
 * longer held through this object.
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

public class FindSubjectAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private FindSubjectAdapter.MyViewHolder target;

    @UiThread
    public FindSubjectAdapter$MyViewHolder_ViewBinding(FindSubjectAdapter.MyViewHolder target, View view) {
        this.target = target;
        // The quoted field name only describes the field if the lookup fails; the id and class
        // decide which view is found and how it is cast.
        target.mPicIV = Utils.findRequiredViewAsType(view, R.id.iv_rl_find_theme_pic, "field 'mPicIV'", ImageView.class);
        target.mIConIV = Utils.findRequiredViewAsType(view, R.id.iv_find_theme_icon, "field 'mIConIV'", ImageView.class);
        target.mGuanIV = Utils.findRequiredViewAsType(view, R.id.iv_find_theme_guan, "field 'mGuanIV'", ImageView.class);
        target.mTitleTV = Utils.findRequiredViewAsType(view, R.id.tv_find_theme_title, "field 'mTitleTV'", TextView.class);
        target.mLoveCountTV = Utils.findRequiredViewAsType(view, R.id.tv_find_theme_love_count, "field 'mLoveCountTV'", TextView.class);
        target.iv_yinying = Utils.findRequiredViewAsType(view, R.id.iv_yinying, "field 'iv_yinying'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FindSubjectAdapter.MyViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared; a repeated call then fails at
        // the check above instead of touching the holder again.
        this.target = null;

        target.mPicIV = null;
        target.mIConIV = null;
        target.mGuanIV = null;
        target.mTitleTV = null;
        target.mLoveCountTV = null;
        target.iv_yinying = null;
    }
}
