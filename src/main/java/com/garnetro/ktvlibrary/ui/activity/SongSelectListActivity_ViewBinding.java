/*
 * Connects SongSelectListActivity's recycler view and swipe-refresh layout to views found in the
 * root view, throwing if either is missing or of the wrong type. unbind clears both fields after
 * the parent binding has been released.
 */
package com.garnetro.ktvlibrary.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.garnetro.ktvlibrary.R;

public class SongSelectListActivity_ViewBinding<T extends SongSelectListActivity> extends CommonTitleActivity_ViewBinding<T> {

    @UiThread
    public SongSelectListActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.song_select_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.songSwiperefresh = Utils.findRequiredViewAsType(source, R.id.f_song_swiperefresh, "field 'songSwiperefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.recyclerView = null;
        target.songSwiperefresh = null;
    }
}
