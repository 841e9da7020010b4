/*
 * Connects SongSearchActivity's view fields to views found in the given root view. It wires clicks
 * on the song container and the cancel button to onClickSongContainerView and onCancel through
 * debouncing listeners. unbind clears every bound field and detaches both click listeners.
 */
package com.garnetro.ktvlibrary.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.widget.SongContainerView;
import com.garnetro.ktvlibrary.widget.indicator.ScrollIndicatorView;

public class SongSearchActivity_ViewBinding<T extends SongSearchActivity> extends CommonTitleActivity_ViewBinding<T> {
    /**
     * Kept so that unbind can remove the click listener it set.
     */
    private View songContainerClickView;
    private View cancelClickView;

    @UiThread
    public SongSearchActivity_ViewBinding(final T target, View source) {
        super(target, source);

        // Each required lookup throws if the id is missing or the view has a different type, so a
        // layout without these views fails right when it is bound.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.song_search_edittext, "field 'etSearch'", EditText.class);
        target.songIndicator = Utils.findRequiredViewAsType(source, R.id.song_search_indicator, "field 'songIndicator'", ScrollIndicatorView.class);
        target.songViewpager = Utils.findRequiredViewAsType(source, R.id.song_search_viewpager, "field 'songViewpager'", ViewPager.class);
        target.layoutHistory = Utils.findRequiredViewAsType(source, R.id.song_search_history_layout, "field 'layoutHistory'", LinearLayout.class);
        target.layoutViewPage = Utils.findRequiredViewAsType(source, R.id.song_search_viewpager_layout, "field 'layoutViewPage'", LinearLayout.class);

        // The container is looked up once and used both as the field and as the click source, so
        // the same view gets the listener.
        View view = Utils.findRequiredView(source,R.id.song_container,"field 'songContainerView' and method 'onClickSongContainerView'");
        target.songContainerView = Utils.castView(view,R.id.song_container,"field 'songContainerView'",SongContainerView.class);
        songContainerClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSongContainerView();
            }
        });

        target.historyRecyclerView = Utils.findRequiredViewAsType(source, R.id.song_search_history_recyclerview, "field 'historyRecyclerView'", RecyclerView.class);
        // The cancel button is not stored in a field; only its click is wired, to onCancel.
        view = Utils.findRequiredView(source, R.id.song_search_cancel, "method 'onCancel'");
        cancelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancel();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;

        // The parent binding is released first, then this class's fields and listeners are
        // cleared.
        super.unbind();

        target.etSearch = null;
        target.songIndicator = null;
        target.songViewpager = null;
        target.layoutHistory = null;
        target.layoutViewPage = null;
        target.songContainerView = null;
        target.historyRecyclerView = null;
        songContainerClickView.setOnClickListener(null);
        songContainerClickView = null;
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
    }
}
