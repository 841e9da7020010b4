/*
 * Binds CommentMessageActivity's six view fields from a given view tree by resource id, after the
 * base binding's constructor runs, and sets them back to null in unbind before the base binding is
 * released. The target reference is the state that tells unbind whether binding is still active.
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

public class CommentMessageActivity_ViewBinding extends NormalBaseActivity_ViewBinding
{
    private CommentMessageActivity target;

    @UiThread
    public CommentMessageActivity_ViewBinding(CommentMessageActivity target, View source)
    {
        super(target, source);

        this.target = target;

        // Each lookup throws, with a message naming the field, if the id is absent or the view has
        // another type.
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTitleTextView'", TextView.class);
        target.mNoContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_content_show, "field 'mNoContentTextView'", TextView.class);
        target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_comment_message, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_comment_message, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_comment_message, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind()
    {
        CommentMessageActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleTextView = null;
        target.mNoContentTextView = null;
        target.mNoContentRelativeLayout = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mProgressBar = null;

        // Base-class fields are released only after this class's own fields are cleared.
        super.unbind();
    }
}
