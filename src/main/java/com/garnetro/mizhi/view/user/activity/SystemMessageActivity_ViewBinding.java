/*
 * Connects the five views that SystemMessageActivity marks with @BindView to the inflated layout,
 * after the base binding has handled its own views. Each view is looked up by id and cast to the
 * field's type, failing with a message naming the field when it is missing or of another type.
 * unbind clears those fields and the stored target, then calls the base unbind; a second call
 * throws IllegalStateException.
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

public class SystemMessageActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
    private SystemMessageActivity activityTarget;

    @UiThread
    public SystemMessageActivity_ViewBinding(SystemMessageActivity target, View source) {
        super(target, source);

        // Kept so unbind can reach the same activity and notice a repeat call.
        activityTarget = target;

        target.mNoContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_content_show, "field 'mNoContentTextView'", TextView.class);
        target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_system_message, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_system_message, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_system_message, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SystemMessageActivity target = activityTarget;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activityTarget = null;

        target.mNoContentTextView = null;
        target.mNoContentRelativeLayout = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mProgressBar = null;

        // The base fields are cleared after this class's own.
        super.unbind();
    }
}
