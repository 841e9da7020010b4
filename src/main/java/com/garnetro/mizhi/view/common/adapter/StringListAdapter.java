/*
 * Supplies ListView rows for a list of strings, inflating item_pop_list for each new row and
 * showing the string at that position. Recycled rows keep their ViewHolder in the view tag, so the
 * id lookups run only at inflation. A null list is treated as empty, and the divider under the
 * last row is hidden.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnetro.mizhi.R;

import java.util.ArrayList;

public class StringListAdapter extends BaseAdapter {

    private ArrayList<String> items;
    private Context context;

    public StringListAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not asked for any position.
        return null == items ? 0 : items.size();
    }


    @Override
    public Object getItem(int i) {
        return null == items ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids equal positions, or 0 when no list is set.
        return null == items ? 0 : i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_item_pop);
            viewHolder.divider = convertView.findViewById(R.id.view_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The divider is made visible first because a reused row may have been the last one; only
        // position size - 1 hides it.
        if (null != items && items.size() > 0) {
            viewHolder.textView.setText(items.get(position));
            viewHolder.divider.setVisibility(View.VISIBLE);
            if (position == items.size() - 1) {
                viewHolder.divider.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView textView;
        View divider;
    }
}
