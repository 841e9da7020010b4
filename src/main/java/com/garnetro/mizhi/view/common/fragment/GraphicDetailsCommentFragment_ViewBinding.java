/*
 * ButterKnife binder for GraphicDetailsCommentFragment. Its constructor finds
 * R.id.recyclerView_comment in the inflated view and fails if it is missing or not a RecyclerView.
 * unbind clears that field and the target, and a second unbind throws IllegalStateException.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class GraphicDetailsCommentFragment_ViewBinding implements Unbinder {
    private GraphicDetailsCommentFragment target;

    @UiThread
    public GraphicDetailsCommentFragment_ViewBinding(GraphicDetailsCommentFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_comment, "field \'mRecyclerView\'", RecyclerView.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        GraphicDetailsCommentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mRecyclerView = null;

    }
}
