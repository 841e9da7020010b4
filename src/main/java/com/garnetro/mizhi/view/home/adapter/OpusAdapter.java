/*
 * Hands each fanju work's title, alias and pic to the shared HeaderGridAdapter, which builds and
 * binds the grid cells.
 */
package com.garnetro.mizhi.view.home.adapter;

import android.content.Context;

import com.garnetro.mizhi.model.javabean.FanjuMaterialBean;

/**
 * The works of one fanju, under the two sort buttons.
 */
public class OpusAdapter extends HeaderGridAdapter<FanjuMaterialBean.ContentEntity.ListEntity> {

    public OpusAdapter(Context context) {
        // Passes false to HeaderGridAdapter, as VoiceShowAdapter's context-only constructor does,
        // unlike its listener constructor.
        super(context, false);
    }

    @Override
    String titleOf(FanjuMaterialBean.ContentEntity.ListEntity item) {
        return item.getTitle();
    }

    @Override
    String aliasOf(FanjuMaterialBean.ContentEntity.ListEntity item) {
        return item.getAlias();
    }

    @Override
    String picOf(FanjuMaterialBean.ContentEntity.ListEntity item) {
        return item.getPic();
    }
}
