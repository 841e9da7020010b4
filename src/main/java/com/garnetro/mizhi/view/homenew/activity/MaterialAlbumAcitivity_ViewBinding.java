/*
 * Binds the three views of MaterialAlbumAcitivity on top of the bindings made by its
 * NormalBaseActivity_ViewBinding parent. The constructor lets the parent bind first and then looks
 * up the title, refresh layout and list by id. unbind clears these fields and then hands over to
 * the parent's unbind.
 */
package com.garnetro.mizhi.view.homenew.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity_ViewBinding;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;

public class MaterialAlbumAcitivity_ViewBinding extends NormalBaseActivity_ViewBinding {
    /**
     * Holds this class's own reference, so it can clear its fields and detect a second unbind.
     */
    private MaterialAlbumAcitivity target2;

    @UiThread
    public MaterialAlbumAcitivity_ViewBinding(MaterialAlbumAcitivity target2, View source) {
        super(target2, source);
        this.target2 = target2;

        // Each lookup throws if the id is missing from the source view or the view has another
        // type.
        target2.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTvTitle'", TextView.class);
        target2.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.album_refreshlayout, "field 'mSwipeRefreshLayout'", MySwipeRefreshLayout.class);
        target2.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.album_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MaterialAlbumAcitivity target2 = this.target2;
        if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
        this.target2 = null;

        target2.mTvTitle = null;
        target2.mSwipeRefreshLayout = null;
        target2.mRecyclerView = null;

        // The parent's bindings are cleared last, after this class's own fields.
        super.unbind();
    }
}
