/*
 * Subclasses supply the head row binding and the title, alias and picture of an item; this class
 * lays out positions, inflates either the head layout or the shared list-cell layout, and routes
 * taps. headerCount() shifts every data index by one when the head row is on, and getItemViewType,
 * getItemCount and onBindViewHolder must agree on that shift and on the single empty-message cell.
 */
package com.garnetro.mizhi.view.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.home.ItemActionListener;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The grids of the home lists: an optional head row (sort buttons or tabs, spanning the grid) at
 * position 0, then one cell a row of data. Taps report the adapter position, so with a head row
 * position 1 is the first row of data; an empty list shows its message in one cell.
 */
abstract class HeaderGridAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * TYPE_HEADER and TYPE_EMPTY cells span the whole grid through isFullSpan; only TYPE_ITEM
     * cells share a row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_EMPTY = 2;

    protected Context context;
    protected List<T> data = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private ItemActionListener itemActionListener;
    /**
     * Set by the constructor and forced on by setItemActionListener; adds one position at the top.
     */
    private boolean header;
    /**
     * Shown only while data is empty; null means an empty list shows no cell besides the head row.
     */
    private String emptyMessage;

    HeaderGridAdapter(Context context, boolean header) {
        this.context = context;
        this.header = header;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.itemActionListener = listener;
        // Turning the head row on shifts all positions by one, so the whole list is rebound.
        header = true;
        notifyDataSetChanged();
    }

    public void setData(List<? extends T> list) {
        // Copies the list, so later changes to the argument do not reach the adapter; a null list
        // throws. Clearing emptyMessage means a later empty setData shows no message cell.
        data = new ArrayList<>(list);
        emptyMessage = null;
        notifyDataSetChanged();
    }

    public void addData(List<? extends T> list) {
        // emptyMessage is left as it is, so appending an empty list after showEmpty keeps the
        // message cell.
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void showEmpty(String msg) {
        data.clear();
        emptyMessage = msg;
        notifyDataSetChanged();
    }

    public boolean isFullSpan(int position) {
        return getItemViewType(position) != TYPE_ITEM;
    }

    private int headerCount() {
        return header ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Past the head row the type depends only on whether data is empty; getItemCount allows at
        // most one such empty position.
        if (position < headerCount()) return TYPE_HEADER;
        return data.isEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Example: head row on and 3 items gives 4 (0 head, 1 to 3 items); head row on, no items
        // and a message gives 2; no items and no message gives only the head row.
        return headerCount() + (data.isEmpty() && emptyMessage != null ? 1 : data.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.item_home_list_header : R.layout.item_material_list;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            bindHeader((TextView) view.findViewById(R.id.tv_home_list_tab1), (TextView) view.findViewById(R.id.tv_home_list_tab2),
                    (TextView) view.findViewById(R.id.tv_home_list_tab3));
            return;
        }
        TextView title = (TextView) view.findViewById(R.id.tv_material_list_title);
        TextView alias = (TextView) view.findViewById(R.id.tv_material_list_alias);
        ImageView cover = (ImageView) view.findViewById(R.id.iv_material_list_cover);
        // A recycled cell may have held an item, so its alias, cover and click listener are reset.
        if (type == TYPE_EMPTY) {
            title.setText(emptyMessage);
            alias.setText("");
            cover.setImageDrawable(null);
            view.setOnClickListener(null);
            return;
        }
        // Example: with the head row on, position 1 reads data[0].
        T item = data.get(position - headerCount());
        title.setText(titleOf(item));
        alias.setText(aliasOf(item));
        ImageLoader2.loadCover(cover, picOf(item));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time and not adjusted, so with the head row on a tap on data[0]
                // reports 1.
                onItemClick(holder.getAdapterPosition());
            }
        });
    }

    /** Head row: the two sort buttons of ItemActionListener; subclasses with tabs bind their own. */
    void bindHeader(TextView first, TextView second, TextView third) {
        // The third tab is hidden; the first two become the default and alternate sort buttons,
        // and their taps do nothing until an ItemActionListener is set.
        third.setVisibility(View.GONE);
        first.setText(R.string.home_sort_default);
        second.setText(R.string.home_sort_alternate);
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemActionListener != null) itemActionListener.selectDefaultSort();
            }
        });
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemActionListener != null) itemActionListener.selectAlternateSort();
            }
        });
    }

    void onItemClick(int position) {
        if (itemClickListener != null) itemClickListener.onItemClick(position);
    }

    abstract String titleOf(T item);

    abstract String aliasOf(T item);

    abstract String picOf(T item);
}
