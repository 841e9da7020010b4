/*
 * Backs a RecyclerView list of singers, filled page by page through setDatas in the same way as
 * the selected-song adapter. Each row shows the singer's cover, name and a song-count string.
 * Tapping a row opens SongSingerActivity with the singer's name, the singer's id and rid, started
 * for a result with request code 2.
 */
package com.garnetro.ktvlibrary.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.R2;
import com.garnetro.ktvlibrary.bean.SongSingerBean;
import com.garnetro.ktvlibrary.ui.activity.SongSingerActivity;
import com.garnetro.ktvlibrary.util.ImageLoadUtils;
import com.garnetro.ktvlibrary.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class SongSingerAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Passed unchanged to SongSingerActivity on each row tap.
     */
    private String rid;

    private List<SongSingerBean.ContentBean.ListBean> mDatas;

    public SongSingerAdapter(Context context, String rid) {
        this.mDatas = new ArrayList<>();
        this.context = context;
        this.rid = rid;
    }

    /**
     * Appends a page; when isFirstLoad is true it first clears the list and reports the old rows
     * as removed. Example: with 10 rows held, a further page of 10 is reported as inserted at 10,
     * count 10.
     */
    public void setDatas(List<SongSingerBean.ContentBean.ListBean> list, boolean isFirstLoad) {
        if (isFirstLoad) {
            notifyItemRangeRemoved(0, mDatas.size());
            mDatas.clear();
        }
        int size = this.mDatas.size();
        if (size == 0) {
            this.mDatas.addAll(list);
            notifyItemRangeInserted(0, list.size());
        } else {
            this.mDatas.addAll(list);
            notifyItemRangeInserted(size, list.size());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_song_singer_sdk_ktv, viewGroup, false);
        return new SongHotRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof SongHotRecyclerViewHolder) {
            SongHotRecyclerViewHolder mHolder = (SongHotRecyclerViewHolder) viewHolder;
            SongSingerBean.ContentBean.ListBean bean = mDatas.get(i);
            ImageLoadUtils.loadImageView(context, bean.getCover(), mHolder.itemSongHotIv);
            mHolder.itemSongName.setText(bean.getSinger());
            // The total is formatted into the singer_songs string resource.
            mHolder.itemSongSinger.setText(context.getString(R.string.singer_songs, bean.getTotal()));
            // The listener is set on every bind and captures this row's bean, replacing the one a
            // recycled view carried.
            mHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast below requires context to be a FragmentActivity; the result returns
                    // to that activity's onActivityResult with request code 2.
                    Intent intent = new Intent();
                    intent.setClass(context, SongSingerActivity.class);
                    intent.putExtra("singer", bean.getSinger());
                    intent.putExtra("singerId", bean.getId());
                    intent.putExtra("rid", rid);
                    ((FragmentActivity) context).startActivityForResult(intent, 2);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class SongHotRecyclerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.item_song_hot_iv)
        RoundImageView itemSongHotIv;

        @BindView(R2.id.item_song_name)
        TextView itemSongName;

        @BindView(R2.id.item_song_singer)
        TextView itemSongSinger;

        /**
         * Root view of the row, used as the click target.
         */
        View view;

        SongHotRecyclerViewHolder(View view) {
            super(view);
            this.view = view;
            // ButterKnife.bind fills the annotated view fields from this row.
            ButterKnife.bind(this, view);
        }
    }

}
