/*
 * Role grid built on HeaderGridAdapter with the head row on from the start; each cell shows the
 * role's name twice, as title and alias, and its picture as cover.
 */
package com.garnetro.mizhi.view.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.CartoonRoleBean;

/**
 * The famous roles, under a head row.
 */
public class CartoonRoleAdapter extends HeaderGridAdapter<CartoonRoleBean.ContentEntity.ListEntity> {

    public CartoonRoleAdapter(Context context) {
        super(context, true);
    }

    @Override
    void bindHeader(TextView first, TextView second, TextView third) {
        // Replaces the sort buttons: only a title shows and no click is bound, so an
        // ItemActionListener has no button here.
        first.setText(R.string.home_cartoon_role_title);
        second.setVisibility(View.GONE);
        third.setVisibility(View.GONE);
    }

    @Override
    String titleOf(CartoonRoleBean.ContentEntity.ListEntity item) {
        return item.getName();
    }

    @Override
    String aliasOf(CartoonRoleBean.ContentEntity.ListEntity item) {
        return item.getName();
    }

    @Override
    String picOf(CartoonRoleBean.ContentEntity.ListEntity item) {
        return item.getPic();
    }
}
