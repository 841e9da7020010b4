/*
 * Supplies title, alias and pic of each category work to the shared HeaderGridAdapter, which does
 * the inflating and binding.
 */
package com.garnetro.mizhi.view.home.adapter;

import android.content.Context;

import com.garnetro.mizhi.model.javabean.HomeMoreTabOpusBean;

/**
 * The works of one category, under the two sort buttons.
 */
public class HomeMoreTabOpusAdapter extends HeaderGridAdapter<HomeMoreTabOpusBean.ContentEntity.ListEntity> {

    public HomeMoreTabOpusAdapter(Context context) {
        // Passes false to HeaderGridAdapter, as VoiceShowAdapter's context-only constructor does,
        // unlike its listener constructor.
        super(context, false);
    }

    @Override
    String titleOf(HomeMoreTabOpusBean.ContentEntity.ListEntity item) {
        return item.getTitle();
    }

    @Override
    String aliasOf(HomeMoreTabOpusBean.ContentEntity.ListEntity item) {
        return item.getAlias();
    }

    @Override
    String picOf(HomeMoreTabOpusBean.ContentEntity.ListEntity item) {
        return item.getPic();
    }
}
