/*
 * Shows a list of KTV material items in a RecyclerView. Each row has a cover, title, singer, up to
 * two role icons, and a badge that either offers selection or shows how many times the item was
 * chosen. Tapping the badge sends the item to KtvSdkManager.onAddSong with the row position, and
 * the result comes back through the SelectSongListener registered in the constructor, which
 * records the count, redraws that row and broadcasts the success. Counts live in selectedCounts,
 * keyed by item id, and the payload rebinds triggered by the setters redraw only the badge. Rows
 * are appended or replaced through setItems.
 */
package com.garnetro.mizhi.view.ktv.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.garnetro.ktvlibrary.model.SongStateInfo;
import com.garnetro.ktvlibrary.sdkhelper.KtvSdkManager;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.SelectSongListener;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.PageUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.KtvMaterialListBean;
import com.garnetro.mizhi.model.javabean.SongData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KtvMaterialAdapter extends RecyclerView.Adapter {
    private static final String LOG_TAG = "KtvMaterialAdapter";
    private Context context;
    private String roomId;
    private String ownerId;

    // Throttles song selection clicks; re-enabled one second after a click
    private static boolean clickEnabled = true;
    /**
     * Ends up holding the mid of the last non-null entry passed to setSongStates.
     */
    private String lastMid ;
    /**
     * Maps an item id to its selection count as a string; a row whose id is a key shows the count
     * badge, and any other row shows the unselected label.
     */
    private HashMap<String, String> selectedCounts = new HashMap<>();
    /**
     * Mids from the latest setSongStates call, used only to choose which rows to redraw.
     */
    private List<String> songStateIds = new ArrayList<>();


    /**
     * Backing list for the rows; positions in it are the positions used by bind and by the SDK
     * callbacks.
     */
    public List<KtvMaterialListBean.ContentEntity.ListEntity> items = new ArrayList<>();

    public KtvMaterialAdapter(Context context,String roomId,String ownerId){
        this.context = context;
        this.roomId = roomId;
        this.ownerId = ownerId;
        // The listener is set on the shared KtvSdkManager instance, so results for other owners
        // can arrive here and are filtered by ownerId.
        KtvSdkManager.getInstance().setSelectSongListener(new SelectSongListener() {
            @Override
            public void onSelectSongSuccess(int position, String mid, String rid, String count, String mOwnerId) {
                if (KtvMaterialAdapter.this.ownerId.equals(mOwnerId)){
                    // mid is the id the item was sent with, so this key matches the id checked in
                    // bind; the new count replaces any earlier value.
                    selectedCounts.put(mid,count);
                    // The payload 1 routes the rebind to the three-argument onBindViewHolder,
                    // which redraws only the badge.
                    notifyItemChanged(position,1);

                    // position is the one captured when the row was bound. The broadcast is sent
                    // only while that position still falls inside items, and it carries rid under
                    // total and the id of the item now at that position.
                    if(position < items.size()) {
                        Intent intent = new Intent();
                        intent.setAction("on_select_song_sucess");
                        intent.putExtra("total",rid);
                        intent.putExtra("id", items.get(position).getId());
                        BroadcastUtil.sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onSelectSongFail(int position, String msg,String mOwnerId) {
                if (KtvMaterialAdapter.this.ownerId.equals(mOwnerId)){
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private OnAdapterListener itemClickListener;

    public interface OnAdapterListener{
    }

    /**
     * With isRefresh, the current rows are cleared and reported as removed, then models are
     * appended. For example, 20 rows refreshed with 10 give a removal of 20 at 0 and an insert of
     * 10 at 0; without refresh, the 10 are inserted at 20.
     */
    public void setItems(List<KtvMaterialListBean.ContentEntity.ListEntity> models, boolean isRefresh){
        if (isRefresh){
            int size = getItemCount();
            if (size > 0){
                this.items.clear();
                notifyItemRangeRemoved(0,size);
            }
        }
        int old = items.size();
        items.addAll(models);
        notifyItemRangeInserted(old , models.size());
    }



    /**
     * Replaces the counts without notifying, so only rows bound afterwards show them; a null map
     * leaves the counts unchanged.
     */
    public void setSelectedCounts(HashMap<String, String> selectedAllCounts) {
        if (selectedAllCounts != null) {
            selectedCounts.clear();
            selectedCounts.putAll(selectedAllCounts);
        }
    }
    /**
     * Replaces the counts and redraws only the rows whose id is in the new map, so a row whose id
     * left the map keeps its old badge until it is bound again.
     */
    public void refreshSelectedCounts(HashMap<String, String> selectedAllCounts) {
        if (selectedAllCounts != null) {
            selectedCounts.clear();
            selectedCounts.putAll(selectedAllCounts);

            for(int i = 0; i < items.size(); i++){
                if(selectedCounts.containsKey(items.get(i).getId()))
                    notifyItemChanged(i, 1);
            }
        }
    }
    /**
     * Keeps the mids of the non-null entries and redraws the matching rows with a badge-only
     * payload; that redraw still reads selectedCounts, not these states.
     */
    public void setSongStates(List<SongStateInfo> selectedAllCounts) {
        if (selectedAllCounts != null) {
            songStateIds.clear();
            for (SongStateInfo info : selectedAllCounts){
                if (null != info) {
                    lastMid = info.getMid();
                    songStateIds.add(lastMid);
                }
            }

            for(int i = 0; i < items.size(); i++){
                String mid = items.get(i).getId();
                if(songStateIds.contains(mid))
                    notifyItemChanged(i, 1);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_ktv_material_info,parent,false);
        return new MaterialItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A position past the end of items leaves the row as it was.
        if (holder instanceof MaterialItemHolder){
            if (position >= items.size())
                return;
            final String id = items.get(position).getId();
            final String cover = items.get(position).getCover();
            final String title = items.get(position).getTitle();
            final String singer = items.get(position).getSinger();
            final String rolesex = items.get(position).getRolesexs();
            final String dataSinger = items.get(position).getSinger();
            final String url          = items.get(position).getUrl();
            final String duration     = items.get(position).getDuration();
            final String bgm          = items.get(position).getBgm();
            final MaterialItemHolder itemHolder = (MaterialItemHolder) holder;
            // The default image is set first, so a recycled row does not keep the previous item's
            // cover while no new cover is loaded.
            itemHolder.iv_fover.setImageResource(R.drawable.default_image_bg);
            if (!TextUtils.isEmpty(cover)){
                ImageLoader2.loadImage(itemHolder.iv_fover, cover);
            }
            // An empty title or singer still sets text, which clears what a recycled row showed.
            if (!TextUtils.isEmpty(title)){
                itemHolder.tv_title.setText(title);
            }else{
                itemHolder.tv_title.setText("");
            }
            if (!TextUtils.isEmpty(singer)){
                itemHolder.tv_author.setText(context.getString(R.string.material_author, singer));
            }else{
                itemHolder.tv_author.setText("");
            }

            if (selectedCounts.containsKey(id)) {
                String count = selectedCounts.get(id);
                // Counts above 99 are capped for display: "150" shows X99+, "5" shows X5, and an
                // empty count shows X1.
                if (PageUtils.parseInt(count) > 99)
                    count = "99+";
                itemHolder.mSelectNumTV.setText(TextUtils.isEmpty(count) ? "X1" : "X" + count);
                itemHolder.mSelectNumTV.setBackground(context.getResources().getDrawable(R.drawable.shape_select_song_bg));
                itemHolder.mSelectNumTV.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                itemHolder.mSelectNumTV.setText("点素");
                itemHolder.mSelectNumTV.setBackground(context.getResources().getDrawable(R.drawable.shape_normal_song_bg));
                itemHolder.mSelectNumTV.setVisibility(View.VISIBLE);
                itemHolder.mSelectNumTV.setTextColor(context.getResources().getColor(R.color.black333333));
            }

            setSexIcons(itemHolder, rolesex);

            itemHolder.mSelectNumTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clickEnabled is static, so a tap in any adapter instance blocks taps in
                    // every instance for the next 1000 ms, and a blocked tap only shows a toast.
                    if (clickEnabled){
                        clickEnabled = false;
                        itemHolder.mSelectNumTV.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clickEnabled = true;
                            }
                        },1000);
                        //点素
                        SongData songData = new SongData();
                        songData.cover = cover;
                        songData.singer = dataSinger;
                        songData.title = title;
                        songData.url = url;
                        songData.duration = duration;
                        songData.bgm = bgm;
                        // The item goes out as SongData JSON together with the bound position and
                        // ownerId. The SDK's reply arrives through the listener set in the
                        // constructor, which uses that position to find the row.
                        KtvSdkManager.getInstance().onAddSong(roomId,id,new Gson().toJson(songData), position,ownerId);

                    } else {
                        ToastUtil.show("操作过于频繁");
                    }
                }
            });



        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // An empty payload list means a full rebind. Any payload, such as the 1 sent by the
        // setters and the SDK callback, redraws only the badge and leaves cover, title and icons
        // as they are.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (position >= items.size())
                return;
            // Cast without an instanceof check, since onCreateViewHolder only creates
            // MaterialItemHolder.
            MaterialItemHolder materialItemHolder = (MaterialItemHolder) holder;
            String id = items.get(position).getId();
            if (selectedCounts.containsKey(id)) {
                String count = selectedCounts.get(id);
                if (PageUtils.parseInt(count) > 99)
                    count = "99+";
                materialItemHolder.mSelectNumTV.setText(TextUtils.isEmpty(count) ? "X1" : "X" + count);
                materialItemHolder.mSelectNumTV.setBackground(context.getResources().getDrawable(R.drawable.shape_select_song_bg));
                materialItemHolder.mSelectNumTV.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                materialItemHolder.mSelectNumTV.setText("点素");
                materialItemHolder.mSelectNumTV.setBackground(context.getResources().getDrawable(R.drawable.shape_normal_song_bg));
                materialItemHolder.mSelectNumTV.setVisibility(View.VISIBLE);
                materialItemHolder.mSelectNumTV.setTextColor(context.getResources().getColor(R.color.black333333));
            }
        }
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, which fails if the inflated
     * row lacks any of the nine ids.
     */
    static class MaterialItemHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.rl_item_material_info_layout)
        RelativeLayout rl_layout;
        @BindView(R.id.iv_item_material_info_fover)
        ImageView iv_fover;
        @BindView(R.id.tv_item_material_info_title)
        TextView tv_title;
        @BindView(R.id.tv_item_material_info_from)
        TextView tv_author;
        @BindView(R.id.tv_item_material_info_num)
        TextView tv_num;
        @BindView(R.id.iv_item_material_info_sex)
        ImageView iv_sex;
        @BindView(R.id.iv_item_material_info_sex1)
        ImageView iv_sex1;
        @BindView(R.id.iv_ktv_seclect)
        ImageView mSecectIV;
        @BindView(R.id.tv_ktv_seclect)
        TextView mSelectNumTV;


        public MaterialItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * rolesexs holds one or two digits, and each digit picks an icon: 1 gives nan and 2 gives nv.
     * One digit shows a single icon, 1 in iv_sex or 2 in iv_sex1. Two digits show both icons in
     * order, so "12" puts nan in iv_sex and nv in iv_sex1. Any other value, null included, hides
     * both.
     */
    public void setSexIcons(MaterialItemHolder holder, String rolesexs) {
        if ("1".equals(rolesexs)) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex1.setVisibility(View.GONE);
            holder.iv_sex.setImageResource(R.mipmap.nan);
        } else if ("2".equals(rolesexs)) {
            holder.iv_sex.setVisibility(View.GONE);
            holder.iv_sex1.setVisibility(View.VISIBLE);
            holder.iv_sex1.setImageResource(R.mipmap.nv);
        } else if ("11".equals(rolesexs)) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex1.setVisibility(View.VISIBLE);
            holder.iv_sex.setImageResource(R.mipmap.nan);
            holder.iv_sex1.setImageResource(R.mipmap.nan);
        } else if ("22".equals(rolesexs)) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex1.setVisibility(View.VISIBLE);
            holder.iv_sex.setImageResource(R.mipmap.nv);
            holder.iv_sex1.setImageResource(R.mipmap.nv);
        } else if ("12".equals(rolesexs)) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex1.setVisibility(View.VISIBLE);
            holder.iv_sex.setImageResource(R.mipmap.nan);
            holder.iv_sex1.setImageResource(R.mipmap.nv);
        } else if ("21".equals(rolesexs)) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex1.setVisibility(View.VISIBLE);
            holder.iv_sex.setImageResource(R.mipmap.nv);
            holder.iv_sex1.setImageResource(R.mipmap.nan);
        } else {
            holder.iv_sex.setVisibility(View.GONE);
            holder.iv_sex1.setVisibility(View.GONE);
        }
    }

    public void setItemClickListener(OnAdapterListener clickListener){
        itemClickListener = clickListener;
    }

}
