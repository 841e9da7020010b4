/*
 * Connects the views that SongSingerActivity declares with @BindView to its fields, and sends
 * clicks on the song container to clickView. unbind clears those fields and detaches the click
 * listener.
 */
package com.garnetro.ktvlibrary.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.widget.SongContainerView;

public class SongSingerActivity_ViewBinding<T extends SongSingerActivity> extends CommonTitleActivity_ViewBinding<T> {
    /**
     * Kept so that unbind can remove the click listener from the same view.
     */
    private View view2131493145;

    @UiThread
    public SongSingerActivity_ViewBinding(final T target, View view) {
        super(target, view);

        target.songRecyclerview = Utils.findRequiredViewAsType(view, R.id.f_song_recyclerview, "field 'songRecyclerview'", RecyclerView.class);
        target.songSwiperefresh = Utils.findRequiredViewAsType(view, R.id.f_song_swiperefresh, "field 'songSwiperefresh'", SwipeRefreshLayout.class);
        // Throws if the id is missing from the layout; the text names the field and method for
        // that error message.
        View view2131493145 = Utils.findRequiredView(view, R.id.song_container, "field 'songContainerView' and method 'clickView'");
        target.songContainerView = Utils.castView(view2131493145, R.id.song_container, "field 'songContainerView'", SongContainerView.class);
        this.view2131493145 = view2131493145;
        // DebouncingOnClickListener passes the click on to clickView.
        view2131493145.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView();
            }
        });
    }

    @Override
    public void unbind() {
        SongSingerActivity target = (SongSingerActivity)(this.target);
        super.unbind();
        target.songRecyclerview = null;
        target.songSwiperefresh = null;
        target.songContainerView = null;
        // Detaching the listener stops the view from holding on to the activity.
        view2131493145.setOnClickListener(null);
        view2131493145 = null;
    }
}
