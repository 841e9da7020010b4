/*
 * Binds PrivateChatHistoryActivity's swipe-refresh layout and RecyclerView from the inflated
 * layout into its fields by id, after the parent binding runs. unbind calls the parent unbind and
 * then nulls both fields, so the activity must not touch them afterwards.
 */
package com.garnetro.ktvlibrary.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.widget.MySwipeRefreshLayout;

public class PrivateChatHistoryActivity_ViewBinding<T extends PrivateChatHistoryActivity> extends CommonTitleActivity_ViewBinding<T> {

    @UiThread
    public PrivateChatHistoryActivity_ViewBinding(T activity, View source) {
        super(activity, source);
        // findRequiredViewAsType throws if the view is missing or has another type.
        activity.mySwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_private_chat_history, "field 'mySwipeRefreshLayout'", MySwipeRefreshLayout.class);
        activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_private_chat_history, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PrivateChatHistoryActivity activity = (PrivateChatHistoryActivity) this.target;
        super.unbind();
        activity.mySwipeRefreshLayout = null;
        activity.mRecyclerView = null;
    }
}
