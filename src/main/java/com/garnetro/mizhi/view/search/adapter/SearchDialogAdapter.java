/*
 * Shows the search history list of the search dialog in a RecyclerView, one row per
 * SearchHistoryBean with its name and a close icon. setItems swaps in a new list and redraws
 * everything. Row taps and close taps are passed on, as the item's name, to the
 * OnHistoryActionListener if one is set.
 */
package com.garnetro.mizhi.view.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.extra.greendao.bean.SearchHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class SearchDialogAdapter extends RecyclerView.Adapter<SearchDialogAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 before setItems is called.
     */
    private List<SearchHistoryBean> items = new ArrayList<>();
    private OnHistoryActionListener listener;

    public SearchDialogAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself rather than a copy, and redraws all rows because no changed
     * range is known.
     */
    public void setItems(List<SearchHistoryBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnHistoryActionListener(OnHistoryActionListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_dialog, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.textView.setText(items.get(position).getName());
        final String name = items.get(position).getName();
        // The row tap reads the name at the bound position when clicked, while the close tap uses
        // the name captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnHistoryActionListener has been called.
                if (null != listener){
                    listener.onItemClick(items.get(position).getName());
                }

            }
        });
        holder.mCloseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener){
                    listener.onItemClose(name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_search_dialog_tv) TextView textView;
        @BindView(R.id.iv_search_history_close)
        ImageView mCloseIV;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callers receive the history name of the tapped row, not its position.
     */
    public interface OnHistoryActionListener{
        /**
         * 点击了item
         */
        void onItemClick(String name);

        /**
         * 点击了关闭按钮
         */
        void onItemClose(String name);

    }
}
