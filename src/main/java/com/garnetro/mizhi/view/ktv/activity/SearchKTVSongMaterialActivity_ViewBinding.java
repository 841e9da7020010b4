/*
 * Assigns the search activity's eight view fields from the views with matching ids under the given
 * root. It forwards clicks on three of them (the back icon, the search input and the song
 * container) to onClickBack, onClickSearchView and onClickSongContainerView. Those three views are
 * also kept here, because unbind must remove their listeners after nulling the activity's fields.
 * Unbind works once and throws if called again.
 */
package com.garnetro.mizhi.view.ktv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.common.widget.SongContainerView;

public class SearchKTVSongMaterialActivity_ViewBinding implements Unbinder {
    private SearchKTVSongMaterialActivity target;

    /**
     * Kept only so unbind can detach the click listeners set on these views.
     */
    private View viewBack;
    private View viewEditText;
    private View viewSongContainer;

    @UiThread
    public SearchKTVSongMaterialActivity_ViewBinding(final SearchKTVSongMaterialActivity target, View source) {
        this.target = target;

        target.mySwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_search_club, "field 'mySwipeRefreshLayout'", MySwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.tv_search_club, "field 'mRecyclerView'", RecyclerView.class);
        target.mCancelTextView = Utils.findRequiredViewAsType(source, R.id.bt_search_result_btn_back, "field 'mCancelTextView'", TextView.class);
        // findRequiredView throws if the id is missing, and the description names both the field
        // and the click method so the error points at either. castView then checks that the found
        // view is an ImageView.
        View view = Utils.findRequiredView(source, R.id.iv_find_search_back, "field 'back' and method 'onClickBack'");
        target.back = Utils.castView(view, R.id.iv_find_search_back, "field 'back'", ImageView.class);
        viewBack = view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the
        // main thread, so a double tap triggers onClickBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.et_find_search_result_et_input, "field 'editText' and method 'onClickSearchView'");
        // The search input is both a field and a click target: tapping it opens the suggestion
        // dialog.
        target.editText = Utils.castView(view, R.id.et_find_search_result_et_input, "field 'editText'", EditText.class);
        viewEditText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSearchView();
            }
        });
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_search_club, "field 'mProgressBar'", ProgressBar.class);
        target.mNoContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_no_content_show, "field 'mNoContentRelativeLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.search_ktv_material_song_container, "field 'songContainerView' and method 'onClickSongContainerView'");
        target.songContainerView = Utils.castView(view, R.id.search_ktv_material_song_container, "field 'songContainerView'", SongContainerView.class);
        viewSongContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSongContainerView();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchKTVSongMaterialActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled first, so a second unbind fails the check above and throws.
        this.target = null;

        target.mySwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mCancelTextView = null;
        target.back = null;
        target.editText = null;
        target.mProgressBar = null;
        target.mNoContentRelativeLayout = null;
        target.songContainerView = null;

        // Each listener reaches the activity through the captured target; clearing it removes that
        // reference from the views.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewEditText.setOnClickListener(null);
        viewEditText = null;
        viewSongContainer.setOnClickListener(null);
        viewSongContainer = null;
    }
}
