/*
 * Connects RoomMemberActivity's swipe layout and RecyclerView fields to views found in the
 * inflated source after the base class binding has run, and clears those fields again in unbind.
 */
package com.garnetro.ktvlibrary.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.widget.MySwipeRefreshLayout;

public class RoomMemberActivity_ViewBinding<T extends RoomMemberActivity> extends CommonTitleActivity_ViewBinding<T> {
    @UiThread
    public RoomMemberActivity_ViewBinding(T target, View source) {
        super(target, source);

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given class, so layout changes must keep these ids and types.
        target.mySwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_room_member, "field 'mySwipeRefreshLayout'", MySwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_room_member, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        // The base fields are released first, and then this class's two view references are
        // cleared.
        super.unbind();

        target.mySwipeRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
