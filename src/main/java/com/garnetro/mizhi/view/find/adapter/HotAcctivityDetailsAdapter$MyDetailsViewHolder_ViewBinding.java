/*
 * Connects the header-row holder of the details adapter to its three views. The constructor looks
 * up each view by id under the inflated row and stores it in the holder, and unbind drops those
 * references again.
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

import com.garnetro.mizhi.R;

public class HotAcctivityDetailsAdapter$MyDetailsViewHolder_ViewBinding implements Unbinder {
    private HotAcctivityDetailsAdapter.MyDetailsViewHolder target;

    @UiThread
    public HotAcctivityDetailsAdapter$MyDetailsViewHolder_ViewBinding(HotAcctivityDetailsAdapter.MyDetailsViewHolder target, View source) {
        this.target = target;

        // If the id is missing from the layout, or the view is not of the given class, this throws
        // an exception naming the quoted field, so a layout mismatch shows up as soon as the row
        // is bound.
        target.mPicIV = Utils.findRequiredViewAsType(source, R.id.iv_hot_activity_pic, "field 'mPicIV'", ImageView.class);
        target.mContentTV = Utils.findRequiredViewAsType(source, R.id.tv_hot_activity_content, "field 'mContentTV'", TextView.class);
        target.mContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_hot_activity_content, "field 'mContentRelativeLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotAcctivityDetailsAdapter.MyDetailsViewHolder target = this.target;
        // The first unbind nulls target, so a second call stops here with an exception instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPicIV = null;
        target.mContentTV = null;
        target.mContentRelativeLayout = null;
    }
}
