/*
 * Fills the four view fields of an UPInfoAdapter row holder from the inflated row, and clears them
 * again on unbind. The constructor is reached through ButterKnife.bind in the holder's
 * constructor. unbind works only once, because it drops its target reference before clearing the
 * fields.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class UPInfoAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private UPInfoAdapter.MyViewHolder target;

    @UiThread
    public UPInfoAdapter$MyViewHolder_ViewBinding(UPInfoAdapter.MyViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if the row has no view with this id or the view is not of the given
        // type, so the layout must keep all four ids.
        target.mUserIconImageView = Utils.findRequiredViewAsType(source, R.id.iv_up_icon_imageView, "field 'mUserIconImageView'", RoundImageView.class);
        target.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_up_name_textview, "field 'mUserNameTextView'", TextView.class);
        target.mAttentionButton = Utils.findRequiredViewAsType(source, R.id.bt_up_info_attontion, "field 'mAttentionButton'", TextView.class);
        target.mUpVImageView = Utils.findRequiredViewAsType(source, R.id.iv_mine_attention_up_v, "field 'mUpVImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UPInfoAdapter.MyViewHolder target = this.target;
        // A second unbind finds target null and throws here instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUserIconImageView = null;
        target.mUserNameTextView = null;
        target.mAttentionButton = null;
        target.mUpVImageView = null;
    }
}
