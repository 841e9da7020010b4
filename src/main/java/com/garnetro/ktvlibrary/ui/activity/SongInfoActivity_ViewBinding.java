/*
 * Binds SongInfoActivity's indicator, pager and song container from the source view, and routes
 * clicks on the container to onClickSongContainerView. It keeps the clicked view so that unbind
 * can detach the listener and clear every bound field.
 */
package com.garnetro.ktvlibrary.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.widget.SongContainerView;
import com.garnetro.ktvlibrary.widget.indicator.ScrollIndicatorView;

public class SongInfoActivity_ViewBinding<T extends SongInfoActivity> extends CommonTitleActivity_ViewBinding<T> {
    /**
     * Holds the song container view after binding, only so that unbind can remove its click
     * listener.
     */
    private View view2131493145;

    @UiThread
    public SongInfoActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.songIndicator = Utils.findRequiredViewAsType(source, R.id.song_indicator, "field 'songIndicator'", ScrollIndicatorView.class);
        target.songViewpager = Utils.findRequiredViewAsType(source, R.id.song_viewpager, "field 'songViewpager'", ViewPager.class);

        View view;
        // One lookup serves both the field and the click handler, so the description names both,
        // and a missing view is reported against both.
        view = Utils.findRequiredView(source, R.id.song_container, "field 'songContainerView' and method 'onClickSongContainerView'");
        target.songContainerView = Utils.castView(view, R.id.song_container, "field 'songContainerView'", SongContainerView.class);
        view2131493145 = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, which
        // adds to the 200 ms disable inside onClickSongContainerView.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSongContainerView();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.songIndicator = null;
        target.songViewpager = null;
        target.songContainerView = null;

        // Removing the listener means the container's click handler no longer points back at the
        // activity once unbinding is done.
        view2131493145.setOnClickListener(null);
        view2131493145 = null;
    }
}
