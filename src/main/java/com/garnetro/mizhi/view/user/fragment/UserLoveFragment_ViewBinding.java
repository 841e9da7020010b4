/*
 * Fills the three view fields of UserLoveFragment from the inflated layout and sets them back to
 * null on unbind.
 */
package com.garnetro.mizhi.view.user.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class UserLoveFragment_ViewBinding implements Unbinder {
    private UserLoveFragment target;

    /**
     * Each lookup throws an exception naming the field if the id is missing or the view has
     * another type.
     */
    @UiThread
    public UserLoveFragment_ViewBinding(UserLoveFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_mine_user_love, "field 'mRecyclerView'", RecyclerView.class);
        target.mNoContentGoneTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_content_show, "field 'mNoContentGoneTextView'", TextView.class);
        target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading and clearing target before the fields are nulled makes a second unbind throw
        // IllegalStateException instead of running twice.
        UserLoveFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mNoContentGoneTextView = null;
        target.mNoContentRelativeLayout = null;
    }
}
