/*
 * Fanju grid built on HeaderGridAdapter with the head row on from the start; each cell shows the
 * name as title, the description as alias and the picture as cover.
 */
package com.garnetro.mizhi.view.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.FanjuLibraryBean;

/**
 * The fanju library, under a head row.
 */
public class FanjuLibraryAdapter extends HeaderGridAdapter<FanjuLibraryBean.ContentEntity.ListEntity> {

    public FanjuLibraryAdapter(Context context) {
        super(context, true);
    }

    @Override
    void bindHeader(TextView first, TextView second, TextView third) {
        // Replaces the sort buttons with a title alone; no click is bound, so an
        // ItemActionListener has no button here.
        first.setText(R.string.home_fanju_library_title);
        second.setVisibility(View.GONE);
        third.setVisibility(View.GONE);
    }

    @Override
    String titleOf(FanjuLibraryBean.ContentEntity.ListEntity item) {
        return item.getName();
    }

    @Override
    String aliasOf(FanjuLibraryBean.ContentEntity.ListEntity item) {
        return item.getDescs();
    }

    @Override
    String picOf(FanjuLibraryBean.ContentEntity.ListEntity item) {
        return item.getPic();
    }
}
