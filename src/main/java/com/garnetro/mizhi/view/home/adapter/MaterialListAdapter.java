package com.garnetro.mizhi.view.home.adapter;

import android.content.Context;

import com.garnetro.mizhi.model.javabean.MaterialListBean;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;

/**
 * The items (materials, works, mixes) of a material mix (MaterialListBean rows), or the materials of
 * one category (PublishMaterialListBean rows, under the two sort buttons); a tap reports the row's
 * position.
 */
public class MaterialListAdapter extends HeaderGridAdapter<Object> {

    public MaterialListAdapter(Context context) {
        super(context, false);
    }

    @Override
    String titleOf(Object item) {
        return item instanceof MaterialListBean.ContentEntity.ListEntity ? ((MaterialListBean.ContentEntity.ListEntity) item).getTitle()
                : ((PublishMaterialListBean.ContentEntity.ListEntity) item).getTitle();
    }

    @Override
    String aliasOf(Object item) {
        return item instanceof MaterialListBean.ContentEntity.ListEntity ? ((MaterialListBean.ContentEntity.ListEntity) item).getAlias()
                : ((PublishMaterialListBean.ContentEntity.ListEntity) item).getAlias();
    }

    @Override
    String picOf(Object item) {
        return item instanceof MaterialListBean.ContentEntity.ListEntity ? ((MaterialListBean.ContentEntity.ListEntity) item).getPic()
                : ((PublishMaterialListBean.ContentEntity.ListEntity) item).getPic();
    }
}
