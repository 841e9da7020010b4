/*
 * Hands each ranked work's title, alias and pic to the shared HeaderGridAdapter, which builds and
 * binds the grid cells.
 */
package com.garnetro.mizhi.view.home.adapter;

import android.content.Context;

import com.garnetro.mizhi.model.javabean.StationRankingVideoListBean;

/**
 * The station ranking of works.
 */
public class StationRankingAdapter extends HeaderGridAdapter<StationRankingVideoListBean.ContentEntity.ListEntity> {

    public StationRankingAdapter(Context context) {
        // Passes false to HeaderGridAdapter, as VoiceShowAdapter's context-only constructor does,
        // unlike its listener constructor.
        super(context, false);
    }

    @Override
    String titleOf(StationRankingVideoListBean.ContentEntity.ListEntity item) {
        return item.getTitle();
    }

    @Override
    String aliasOf(StationRankingVideoListBean.ContentEntity.ListEntity item) {
        return item.getAlias();
    }

    @Override
    String picOf(StationRankingVideoListBean.ContentEntity.ListEntity item) {
        return item.getPic();
    }
}
