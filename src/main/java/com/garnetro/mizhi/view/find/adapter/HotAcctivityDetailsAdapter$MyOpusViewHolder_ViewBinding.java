/*
 * Connects the holder for one work row in the details list to its eight views. The constructor
 * finds each view by id under the inflated row and assigns it to the matching holder field. unbind
 * hands the holder back once and then nulls every one of those fields, so the holder stops
 * referencing views of a row it no longer owns.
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
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class HotAcctivityDetailsAdapter$MyOpusViewHolder_ViewBinding implements Unbinder {
    private HotAcctivityDetailsAdapter.MyOpusViewHolder target;

    @UiThread
    public HotAcctivityDetailsAdapter$MyOpusViewHolder_ViewBinding(HotAcctivityDetailsAdapter.MyOpusViewHolder target, View source) {
        this.target = target;

        // The icon is looked up as RoundImageView, not plain ImageView, so the layout's view with
        // this id must be that widget or binding fails here.
        target.mIconIV = Utils.findRequiredViewAsType(source, R.id.iv_hot_activity_opus_icon, "field 'mIconIV'", RoundImageView.class);
        target.mPlayIV = Utils.findRequiredViewAsType(source, R.id.iv_hot_activity_opus_play, "field 'mPlayIV'", ImageView.class);
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_hot_activity_opus_title, "field 'mTitleTV'", TextView.class);
        target.mNameTV = Utils.findRequiredViewAsType(source, R.id.tv_hot_activity_opus_alias, "field 'mNameTV'", TextView.class);
        target.mPlayCountTV = Utils.findRequiredViewAsType(source, R.id.tv_hot_activity_opus_play_num, "field 'mPlayCountTV'", TextView.class);
        target.mloveCountTV = Utils.findRequiredViewAsType(source, R.id.tv_hot_activity_opus_love, "field 'mloveCountTV'", TextView.class);
        // These two lines bind the vote count and the vote label, which onBindViewHolder shows or
        // hides together.
        target.mPiaoNum = Utils.findRequiredViewAsType(source, R.id.tv_hot_activity_opus_piao_num, "field 'mPiaoNum'", TextView.class);
        target.mHuoPiao = Utils.findRequiredViewAsType(source, R.id.tv_hot_activity_opus_piao, "field 'mHuoPiao'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotAcctivityDetailsAdapter.MyOpusViewHolder target = this.target;
        // target is cleared before the fields are, so a repeated unbind throws here rather than
        // nulling fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIconIV = null;
        target.mPlayIV = null;
        target.mTitleTV = null;
        target.mNameTV = null;
        target.mPlayCountTV = null;
        target.mloveCountTV = null;
        target.mPiaoNum = null;
        target.mHuoPiao = null;
    }
}
