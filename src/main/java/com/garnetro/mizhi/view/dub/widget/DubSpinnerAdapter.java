/*
 * Supplies rows for a list of strings, each showing its text, a check icon on the selected
 * position and a bottom divider on every row but the last. Rows are recycled through a ViewHolder
 * kept in the view's tag. Each row's container reports clicks by position to an optional listener
 * instead of leaving them to the list's own item clicks. The selected position and the listener
 * are read when a row is bound, so a change shows only after the list rebinds its rows.
 */
package com.garnetro.mizhi.view.dub.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;

import java.util.List;

public class DubSpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;

    private LayoutInflater inflater;

    public DubSpinnerAdapter(Context context, List<String> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * -1 matches no row, so by default no check icon is shown.
     */
    private int selectedPosition = -1;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the string at that position, which must be within the list.
        return items.get(i).toString();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Child views are inflated and looked up only for a fresh row; a recycled row brings its
        // holder in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.dub_spinner_text, null);
            holder = new ViewHolder();
            holder.container = (RelativeLayout) view.findViewById(R.id.dub_spinner);
            holder.textView = ((TextView) view.findViewById(R.id.dub_spinner_text));
            holder.checkIcon = (ImageView) view.findViewById(R.id.iv_circle);
            holder.divider = view.findViewById(R.id.bottom_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String item = items.get(position);
        // A null or empty item leaves the text view unchanged, so a recycled row keeps the text it
        // showed before.
        if (!TextUtils.isEmpty(item)) {
            holder.textView.setText(item);
        }
        if (position == selectedPosition) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        // The divider is hidden only under the last row; with three items, only position 2 has
        // none.
        if (items.size() - 1 == position) {
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind, so the captured position always matches the
        // row's current item.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        return view;
    }

    public static class ViewHolder {
        RelativeLayout container;
        public TextView textView;
        public ImageView checkIcon;
        public View divider;
    }

    public void setOnItemClickListener(OnSpinnerItemClickListener onSpinnerItemClickListener) {
        this.itemClickListener = onSpinnerItemClickListener;
    }

    private OnSpinnerItemClickListener itemClickListener;

    public interface OnSpinnerItemClickListener {
        public void onItemClick(int position);
    }
}
