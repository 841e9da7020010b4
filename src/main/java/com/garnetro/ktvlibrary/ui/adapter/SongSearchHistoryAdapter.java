/*
 * Shows search-history entries as text rows in a RecyclerView, each with a delete icon. setData
 * replaces the list and redraws it. A tap on a row or on its icon passes that entry's text to the
 * OnClickListener set through setOnClickListener, as onClickRecord or onDel respectively.
 */
package com.garnetro.ktvlibrary.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.ktvlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class SongSearchHistoryAdapter extends RecyclerView.Adapter {
    private List<String> mDatas = new ArrayList<>();
    private Context context;
    private OnClickListener onClickListener;

    public SongSearchHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        // A null list is ignored and keeps the current rows; an empty list clears them.
        if (data == null) return;
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_song_search_history_sdk_ktv, parent, false);
        return new HistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HistoryViewHolder) {
            HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
            viewHolder.itemHistoryName.setText(mDatas.get(position));
            // The handlers read mDatas at tap time with the position from this bind, so they pass
            // whatever text then sits at that index. A tap with no listener set does nothing.
            viewHolder.itemHistoryDel.setOnClickListener(view -> {if (onClickListener != null) onClickListener.onDel(mDatas.get(position));});
            viewHolder.view.setOnClickListener(view -> {if (onClickListener != null) onClickListener.onClickRecord(mDatas.get(position));});
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.garnetro.mizhi.R.mipmap.icon_camera)
        TextView itemHistoryName;
        @BindView(com.garnetro.mizhi.R.mipmap.icon_button_c2)
        ImageView itemHistoryDel;
        /**
         * The row's root view, kept so that a tap anywhere on the row reports onClickRecord.
         */
        View view;

        HistoryViewHolder(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
        }
    }

    public interface OnClickListener {
        void onDel(String item);

        void onClickRecord(String item);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
