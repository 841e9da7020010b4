/*
 * Shows a list of songs in a RecyclerView, each row with a cover image, title, singer, a select
 * control and, unless turned off, a favorite icon. Callers feed rows through setDatas and receive
 * taps through OnItemClickForSongListener, which reports the position and song id. After handling
 * a tap, the caller calls updateSongSelect, updateSongCollect or updateErrorView. These post the
 * payload "join", so the payload bind redraws only the select and favorite parts of that row.
 * updateDelOrAddData applies a batch of select states by song id and then redraws every row.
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
import com.garnetro.ktvlibrary.bean.SongInfoBean;
import com.garnetro.ktvlibrary.model.SongStateInfo;
import com.garnetro.ktvlibrary.model.SongStateListHelper;
import com.garnetro.ktvlibrary.util.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

public class SongHotAdapter extends RecyclerView.Adapter {
    /**
     * Holds the rows shown. addAll copies references in, so the beans are shared with whoever
     * supplied them, and the update methods change them in place.
     */
    private List<SongInfoBean.ContentBean.SongListBean> mDatas = new ArrayList<>();
    private Context context;
    private OnItemClickForSongListener itemClickForSong;
    private boolean isShowFavorite = true;

    public SongHotAdapter(Context context) {
        this.context = context;
    }

    public SongHotAdapter(Context context, boolean isShowFavorite) {
        this.context = context;
        this.isShowFavorite = isShowFavorite;
    }

    public void setDatas(List<SongInfoBean.ContentBean.SongListBean> datas, boolean refresh) {
        // On refresh the removal is posted while mDatas still holds the old count. For 20 old rows
        // and 10 new ones, this posts removal of 0..19 and then insertion of 0..9; without
        // refresh, the 10 are inserted at 20..29.
        if (refresh) {//刷新的话先删除
            notifyItemRangeRemoved(0, mDatas.size());
            mDatas.clear();
        }
        int start = mDatas.size();
        if (start == 0) {
            mDatas.addAll(datas);
            notifyItemRangeInserted(0, datas.size());
        } else {
            mDatas.addAll(datas);
            notifyItemRangeInserted(start, datas.size());
        }
    }

    public void setItemClickForSong(OnItemClickForSongListener itemClickForSong) {
        this.itemClickForSong = itemClickForSong;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_song_hot_sdk_ktv, parent, false);
        return new SongHotRecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SongHotRecyclerViewHolder) {
            SongHotRecyclerViewHolder viewHolder = (SongHotRecyclerViewHolder) holder;
            SongInfoBean.ContentBean.SongListBean data = mDatas.get(position);
            ImageLoadUtils.loadAngelImageView(context, data.getCover(), viewHolder.itemSongHotIv, 10.0F);
            viewHolder.itemSongName.setText(data.getTitle());
            viewHolder.itemSongSinger.setText(data.getSinger());
            /*选择操作*/
            changeSongSelectView(position, viewHolder, data.getSelect(), data.getId());
            if (isShowFavorite) {/*收藏操作*/
                changeSongFavoriteView(position, viewHolder, data.getFavorite(), data.getId());
            } else {
                viewHolder.itemSongCollect.setVisibility(View.GONE);
            }
        }
    }

    /*加入、删除动画*/
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position, @NonNull List payloads) {
        // An empty payload list means a full rebind. A non-empty one, such as the "join" posted by
        // the update methods, skips the cover and texts and only re-applies select and favorite
        // state from the bean.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            SongHotRecyclerViewHolder viewHolder = (SongHotRecyclerViewHolder) holder;
            SongInfoBean.ContentBean.SongListBean data = mDatas.get(position);
            /*选择操作*/
            changeSongSelectView(position, viewHolder, data.getSelect(), data.getId());
            if (isShowFavorite) {/*收藏操作*/
                changeSongFavoriteView(position, viewHolder, data.getFavorite(), data.getId());
            } else {
                viewHolder.itemSongCollect.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class SongHotRecyclerViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.garnetro.mizhi.R.mipmap.icon_brightness)
        ImageView itemSongHotIv;
        @BindView(com.garnetro.mizhi.R.mipmap.icon_button_c1)
        TextView itemSongName;
        @BindView(com.garnetro.mizhi.R.mipmap.icon_choice1)
        TextView itemSongSinger;
        @BindView(com.garnetro.mizhi.R.mipmap.icon_button_b2)
        TextView itemSongHotRightUnselect;
        @BindView(com.garnetro.mizhi.R.mipmap.icon_button_b1)
        ImageView itemSongHotRightSelect;
        @BindView(R.mipmap.icon_bimaixiao)
        ImageView itemSongCollect;

        SongHotRecyclerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Only "1" counts as favorite; any other value, null included, shows the unselected icon. The
     * click passes the value and position captured at this bind, leaving the caller to send the
     * new value back through updateSongCollect.
     */
    private void changeSongFavoriteView(final int pos, final SongHotRecyclerViewHolder holder, final String favorite, final String mid) {
        holder.itemSongCollect.setEnabled(true);
        if ("1".equals(favorite)) {/*选中状态*/
            holder.itemSongCollect.setImageResource(R.mipmap.icon_collect_select);
        } else {
            holder.itemSongCollect.setImageResource(R.mipmap.icon_collect_unselect);
        }
        holder.itemSongCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickForSong != null) itemClickForSong.onCollect(pos, favorite, mid);
            }
        });
    }

    /**
     * Only "1" shows the selected image and hides the unselect button. A tap reports onSelect and
     * then disables the button, so repeated taps send nothing more until the next bind enables it
     * again, such as the one updateSongSelect or updateErrorView posts. With no listener set, the
     * tap does nothing.
     */
    private void changeSongSelectView(final int pos, final SongHotRecyclerViewHolder viewHolder, String select, final String mid) {
        viewHolder.itemSongHotRightUnselect.setEnabled(true);
        if ("1".equals(select)) {/*已选*/
            viewHolder.itemSongHotRightSelect.setVisibility(View.VISIBLE);
            viewHolder.itemSongHotRightUnselect.setVisibility(View.GONE);
        } else {
            viewHolder.itemSongHotRightSelect.setVisibility(View.GONE);
            viewHolder.itemSongHotRightUnselect.setVisibility(View.VISIBLE);
        }
        viewHolder.itemSongHotRightUnselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickForSong != null) {
                    itemClickForSong.onSelect(pos, mid);
                    viewHolder.itemSongHotRightUnselect.setEnabled(false);
                }
            }
        });
    }

    public interface OnItemClickForSongListener {
        void onSelect(int pos, String mid);

        void onCollect(int pos, String isFavorite, String mid);
    }

    /*********************
     * 刷新列表的数据
     *************************************/
    public void updateSongSelect(int pos) {
        // pos must be a valid index or get throws; the "join" payload makes only the select and
        // favorite parts redraw.
        SongInfoBean.ContentBean.SongListBean bean = mDatas.get(pos);
        bean.setSelect("1");
        notifyItemChanged(pos, "join");
    }

    public void updateSongCollect(int pos, String favorite) {
        SongInfoBean.ContentBean.SongListBean bean = mDatas.get(pos);
        bean.setFavorite(favorite);
        notifyItemChanged(pos, "join");
    }

    /**
     * The bean is left as it was; the redraw re-enables a disabled unselect button and shows the
     * stored state again.
     */
    public void updateErrorView(int pos) {//数据操作失败 那么数据不更新，只更新界面
        notifyItemChanged(pos, "join");
    }

    public void updateDelOrAddData(List<SongStateInfo> datas) {
        // Works on a copy so that removing used entries leaves the caller's list intact; an empty
        // list returns without any redraw.
        List<SongStateInfo> deepCopyData = new ArrayList<>(datas);
        if (deepCopyData.size() == 0) return;
        for (SongInfoBean.ContentBean.SongListBean songListBean : mDatas) {
            // A null result leaves the row as it is. Operation 1 selects the row, any other
            // operation unselects it, and the matched entry is removed from the copy. For entries
            // (A, operation 1) and (B, operation 2) over rows A, C, B: row A becomes "1", C is
            // untouched and B becomes "0".
            SongStateInfo songInfo = SongStateListHelper.isExitsForMid(deepCopyData, songListBean.getId());
            if (songInfo != null) {
                if (songInfo.getOperation() == 1) {/*加入*/
                    songListBean.setSelect("1");
                } else {
                    songListBean.setSelect("0");
                }
                /*已经使用过的就删了*/
                deepCopyData.remove(songInfo);
            }
        }
        notifyDataSetChanged();
    }
}
