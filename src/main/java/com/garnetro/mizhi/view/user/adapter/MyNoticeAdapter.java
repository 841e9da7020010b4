/*
 * Reuses SystemMessageAdapter for the notice list, mapping setData to replaceAll and addData to
 * addAll.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.content.Context;

import com.garnetro.mizhi.model.javabean.SystemMessageBean;
import com.garnetro.mizhi.view.common.callback.IndexCallback;

import java.util.List;

/**
 * 我的-通知: the system message rows; a notice has no long-press action.
 */
public class MyNoticeAdapter extends SystemMessageAdapter {

    public MyNoticeAdapter(Context context) {
        super(context);
        // Installs an empty IndexCallback so a long press on a notice has no effect.
        setOnItemLongClickListener(new IndexCallback() {
            @Override
            public void onIndexChanged(int index) {
            }
        });
    }

    public void setData(List<SystemMessageBean.ContentEntity.ListEntity> items) {
        replaceAll(items);
    }

    public void addData(List<SystemMessageBean.ContentEntity.ListEntity> items) {
        addAll(items);
    }
}
