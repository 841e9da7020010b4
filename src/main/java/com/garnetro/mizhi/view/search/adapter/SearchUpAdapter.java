package com.garnetro.mizhi.view.search.adapter;

import android.content.Context;

import com.garnetro.mizhi.model.javabean.SearchUpBean;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.listener.OnItemClickListener;

import java.util.List;

/**
 * The user rows of SearchUserAdapter (with its follow buttons) under the names that the user tab
 * of the search screen calls.
 */
public class SearchUpAdapter extends SearchUserAdapter {

    public SearchUpAdapter(Context context) {
        super(context);
    }

    public void setData(List<SearchUpBean.ContentEntity.ListEntity> users) {
        setUsers(users);
    }

    public void addData(List<SearchUpBean.ContentEntity.ListEntity> users) {
        appendUsers(users);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        setItemClickListener(new PositionCallback() {
            @Override
            public void onPositionSelected(int position) {
                listener.onItemClick(position);
            }
        });
    }
}
