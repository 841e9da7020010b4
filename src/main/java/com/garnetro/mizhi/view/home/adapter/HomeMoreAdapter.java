/*
 * Feeds category entries into the shared HeaderGridAdapter, which shows name as title, type as
 * alias, and pic as the cover.
 */
package com.garnetro.mizhi.view.home.adapter;

import android.content.Context;

import com.garnetro.mizhi.model.javabean.HomeMoreBean;

/**
 * The grid of more categories.
 */
public class HomeMoreAdapter extends HeaderGridAdapter<HomeMoreBean.ContentEntity> {

    public HomeMoreAdapter(Context context) {
        // Passes false, the same flag VoiceShowAdapter's context-only constructor uses.
        super(context, false);
    }

    @Override
    String titleOf(HomeMoreBean.ContentEntity item) {
        return item.getName();
    }

    @Override
    String aliasOf(HomeMoreBean.ContentEntity item) {
        // The alias slot shows the category's type, not an alias field.
        return item.getType();
    }

    @Override
    String picOf(HomeMoreBean.ContentEntity item) {
        return item.getPic();
    }
}
