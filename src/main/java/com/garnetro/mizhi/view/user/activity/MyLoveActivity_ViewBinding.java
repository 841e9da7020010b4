/*
 * Binds MyLoveActivity's list, refresh, progress and empty-state views to its fields, on top of
 * the bindings NormalBaseActivity_ViewBinding makes, and clears them again in unbind.
 */
package com.garnetro.mizhi.view.user.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity_ViewBinding;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

public class MyLoveActivity_ViewBinding extends NormalBaseActivity_ViewBinding {

    private MyLoveActivity target10;

    @UiThread
    public MyLoveActivity_ViewBinding(MyLoveActivity target10, View source) {
        // The base binding runs first, so the base activity's views are assigned before these
        // five.
        super(target10, source);
        this.target10 = target10;

        target10.mNoContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_content_show, "field 'mNoContentTextView'", TextView.class);
        target10.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
        target10.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_mine_my_love, "field 'mRecyclerView'", RecyclerView.class);
        target10.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_my_love, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
        target10.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_my_love, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        MyLoveActivity target10 = this.target10;
        // A second unbind throws because target10 is already null.
        if (target10 == null) throw new IllegalStateException("Bindings already cleared.");
        this.target10 = null;

        target10.mNoContentTextView = null;
        target10.mNoContentRelativeLayout = null;
        target10.mRecyclerView = null;
        target10.mSwipeRefreshLayout = null;
        target10.mProgressBar = null;

        // Called last, so the base binding clears its own fields after this class's fields are
        // nulled.
        super.unbind();
    }
}
