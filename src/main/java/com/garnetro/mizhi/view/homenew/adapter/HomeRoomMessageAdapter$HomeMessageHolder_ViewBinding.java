/*
 * Fills the message row holder's image, text and container fields from the row view by resource id
 * when ButterKnife.bind runs in the holder's constructor. unbind nulls those fields again so the
 * holder stops referencing the views.
 */
package com.garnetro.mizhi.view.homenew.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.ktvlibrary.widget.RoundImageView;
import com.garnetro.mizhi.R;

public class HomeRoomMessageAdapter$HomeMessageHolder_ViewBinding implements Unbinder {
    private HomeRoomMessageAdapter.HomeMessageHolder target;

    @UiThread
    public HomeRoomMessageAdapter$HomeMessageHolder_ViewBinding(HomeRoomMessageAdapter.HomeMessageHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the inflated layout or the view has another
        // type, so the layout and these fields must stay in step.
        target.mSpicIV = Utils.findRequiredViewAsType(source, R.id.iv_home_message_spic, "field 'mSpicIV'", RoundImageView.class);
        target.mContentTV = Utils.findRequiredViewAsType(source, R.id.tv_home_message_content, "field 'mContentTV'", TextView.class);
        target.mMessageRL = Utils.findRequiredViewAsType(source, R.id.rl_home_message, "field 'mMessageRL'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeRoomMessageAdapter.HomeMessageHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSpicIV = null;
        target.mContentTV = null;
        target.mMessageRL = null;
    }
}
