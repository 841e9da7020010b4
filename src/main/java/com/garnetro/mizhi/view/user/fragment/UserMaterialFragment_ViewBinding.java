/*
 * Fills the five view fields of UserMaterialFragment from the inflated layout and sets all of them
 * back to null on unbind. This includes the srl_user_material view, which is typed as a
 * RelativeLayout.
 */
package com.garnetro.mizhi.view.user.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class UserMaterialFragment_ViewBinding implements Unbinder {
    private UserMaterialFragment target;

    /**
     * Each lookup throws an exception naming the field if its id is absent or the view has another
     * type, so the layout must contain all five views.
     */
    @UiThread
    public UserMaterialFragment_ViewBinding(UserMaterialFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.gl_user_material, "field 'mRecyclerView'", RecyclerView.class);
        target.mNoContentGoneTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_content_show, "field 'mNoContentGoneTextView'", TextView.class);
        target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_user_material, "field 'mProgressBar'", ProgressBar.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_user_material, "field 'mSwipeRefreshLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading and clearing target before the fields are nulled makes a second call throw
        // IllegalStateException instead of running twice.
        UserMaterialFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mNoContentGoneTextView = null;
        target.mNoContentRelativeLayout = null;
        target.mProgressBar = null;
        target.mSwipeRefreshLayout = null;
    }
}
