/*
 * Connects MyCommentMessageFragment's annotated fields to the views of its inflated layout, and
 * wires the login image's click to clickLogin. The constructor fills each field by id and keeps
 * the clicked view; unbind undoes both, so it must follow the constructor and run only once.
 */
package com.garnetro.mizhi.view.user.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

public class MyCommentMessageFragment_ViewBinding implements Unbinder {
    private MyCommentMessageFragment target;

    private View clickLoginView;

    @UiThread
    public MyCommentMessageFragment_ViewBinding(final MyCommentMessageFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is of another type; the
        // quoted field name is only used in that error message.
        target.mNoContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_content_show, "field 'mNoContentTextView'", TextView.class);
        target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_comment_message, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_comment_message, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_comment_message, "field 'mProgressBar'", ProgressBar.class);
        target.mNoLoginLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_need_login, "field 'mNoLoginLinearLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_my_message_no_login, "method 'clickLogin'");
        // Kept so that unbind can remove the listener later.
        clickLoginView = view;
        // A debouncing listener, so a burst of taps calls clickLogin once instead of opening
        // several login dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCommentMessageFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the fragment from holding views after its layout is gone.
        target.mNoContentTextView = null;
        target.mNoContentRelativeLayout = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mProgressBar = null;
        target.mNoLoginLinearLayout = null;

        clickLoginView.setOnClickListener(null);
        clickLoginView = null;
    }
}
