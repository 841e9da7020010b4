/*
 * Feeds a list widget with search history strings, one code-built TextView per entry, reused
 * through convertView.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnetro.mizhi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史记录，每条一行文字
 */
public class SearchHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<String> items = new ArrayList<>();

    public SearchHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        // The list is copied, so later changes to the caller's list do not alter the rows until
        // setData is called again.
        items = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the entries have no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        // Padding and colour are set only when a TextView is created; a reused one keeps them and
        // only gets new text.
        if (textView == null) {
            textView = new TextView(context);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.x17);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(context.getResources().getColor(R.color.gray_889296));
        }
        textView.setText(items.get(position));
        return textView;
    }
}
