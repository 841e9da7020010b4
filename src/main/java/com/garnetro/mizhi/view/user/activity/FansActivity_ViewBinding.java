/*
 * Binds FansActivity's five view fields from a view tree by resource id, after the base binding's
 * constructor runs, and clears them in unbind before the base binding is released.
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

public class FansActivity_ViewBinding extends NormalBaseActivity_ViewBinding
{
    private FansActivity target;

    @UiThread
    public FansActivity_ViewBinding(FansActivity target, View source)
    {
        super(target, source);

        this.target = target;

        // Each lookup throws with the field's name if the id is absent or the view has another
        // type.
        target.mNoContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_content_show, "field 'mNoContentTextView'", TextView.class);
        target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_my_fans, "field 'mRecyclerView'", RecyclerView.class);
        target.mySwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srf_my_fans, "field 'mySwipeRefreshLayout'", MySwipeRefreshLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_my_fans, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind()
    {
        FansActivity target = this.target;
        // Calling unbind twice throws, because the first call sets target to null.
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mNoContentTextView = null;
        target.mNoContentRelativeLayout = null;
        target.mRecyclerView = null;
        target.mySwipeRefreshLayout = null;
        target.mProgressBar = null;

        super.unbind();
    }
}
