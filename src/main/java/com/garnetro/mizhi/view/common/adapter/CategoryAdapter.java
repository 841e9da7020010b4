/*
 * Supplies ListView rows for a list of category beans. Each row inflates item_pop_list and shows
 * the bean's name, and the divider is hidden under the last row. Rows are reused through a
 * ViewHolder kept in the view's tag, so the id lookups run only when a row is first inflated. A
 * null list is treated as empty.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.CategoryListBean;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

    private ArrayList<CategoryListBean.Content.CategoryBean> categories;
    private Context context;

    public CategoryAdapter(Context context, ArrayList<CategoryListBean.Content.CategoryBean> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing.
        return null == categories ? 0 : categories.size();
    }


    @Override
    public Object getItem(int i) {
        return null == categories ? null : categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, and it is 0 when no list is set.
        return null == categories ? 0 : i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryAdapter.ViewHolder viewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_list, parent, false);
            viewHolder = new CategoryAdapter.ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_item_pop);
            viewHolder.divider = convertView.findViewById(R.id.view_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CategoryAdapter.ViewHolder) convertView.getTag();
        }

        // The divider is set visible before the last-row check because a recycled view may come
        // from the last row; with 5 categories only position 4 hides it.
        if (null != categories && categories.size() > 0) {
            viewHolder.nameView.setText(categories.get(position).name);
            viewHolder.divider.setVisibility(View.VISIBLE);
            if (position == categories.size() - 1) {
                viewHolder.divider.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        View divider;
    }
}
