/*
 * Drives a RecyclerView whose row 0 is a header built in code and whose other rows are material
 * cards inflated from item_material_info. Three lists feed it: materials for the cards, and
 * recommendTabs and albums for the header; filterMode decides whether the header shows anything.
 * The material setters redraw the whole list, while the header setters and filter changes rebind
 * only row 0. A card tap logs eventId with MobclickAgent and passes the adapter position to the
 * ItemClickListener, so the receiver subtracts one to get the material index.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.MaterialLibraryRecommentTabBean;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.model.javabean.RecommentMeterialAlbumBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.listener.ItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The material library's list: position 0 is a header with the recommended labels and albums
 * (empty while a filter is set), positions 1.. are the materials, so material i is at i + 1. Item
 * clicks report the adapter position and count the page's click event.
 */
public class MaterialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_MATERIAL = 1;
    private final Context context;
    /**
     * Analytics event id logged on every card tap.
     */
    private final String eventId;
    private final List<PublishMaterialListBean.ContentEntity.ListEntity> materials = new ArrayList<>();
    private final List<MaterialLibraryRecommentTabBean.ContentEntity.ListEntity> recommendTabs = new ArrayList<>();
    private final List<RecommentMeterialAlbumBean.ContentEntity> albums = new ArrayList<>();
    private boolean filterMode;
    private ItemClickListener listener;

    public MaterialAdapter(Context context, String eventId) {
        this.context = context;
        this.eventId = eventId;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setMaterials(List<PublishMaterialListBean.ContentEntity.ListEntity> list) {
        materials.clear();
        // setMaterials replaces the list, e.g. with a new first page, while addMaterials appends a
        // later page to it.
        materials.addAll(list);
        notifyDataSetChanged();
    }

    public void addMaterials(List<PublishMaterialListBean.ContentEntity.ListEntity> list) {
        materials.addAll(list);
        notifyDataSetChanged();
    }

    public void setRecommendTabs(List<MaterialLibraryRecommentTabBean.ContentEntity.ListEntity> list) {
        recommendTabs.clear();
        recommendTabs.addAll(list);
        // Only the header depends on the tabs and albums, so only row 0 is rebound.
        notifyItemChanged(0);
    }

    public void setAlbums(List<RecommentMeterialAlbumBean.ContentEntity> list) {
        albums.clear();
        albums.addAll(list);
        notifyItemChanged(0);
    }

    public void enterFilterMode() {
        filterMode = true;
        notifyItemChanged(0);
    }

    public void exitFilterMode() {
        filterMode = false;
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header, which is present even with no materials; 3 materials give 4
        // rows.
        return materials.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_MATERIAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            LinearLayout head = new LinearLayout(context);
            head.setOrientation(LinearLayout.VERTICAL);
            // WRAP_CONTENT lets the header shrink to zero height when filter mode leaves it
            // without children.
            head.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new HeadHolder(head);
        }
        return new MaterialHolder(LayoutInflater.from(context).inflate(R.layout.item_material_info, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeadHolder) {
            LinearLayout head = (LinearLayout) holder.itemView;
            // The header's children are rebuilt from the lists on every bind, so the old ones are
            // cleared first; in filter mode it stays empty.
            head.removeAllViews();
            if (filterMode) return;
            // A LinearLayout is horizontal by default, so all tab names sit side by side in one
            // row, and each album title is stacked below that row.
            LinearLayout tabRow = new LinearLayout(context);
            for (MaterialLibraryRecommentTabBean.ContentEntity.ListEntity tab : recommendTabs) {
                TextView text = new TextView(context);
                // These padding values are raw pixels.
                text.setPadding(16, 8, 16, 8);
                text.setText(tab.getName());
                tabRow.addView(text);
            }
            head.addView(tabRow);
            for (RecommentMeterialAlbumBean.ContentEntity album : albums) {
                TextView text = new TextView(context);
                text.setPadding(16, 8, 16, 8);
                text.setText(album.getTitle());
                head.addView(text);
            }
            return;
        }
        MaterialHolder materialHolder = (MaterialHolder) holder;
        // Cards are offset by the header: position 1 binds materials.get(0), and position 3 binds
        // materials.get(2).
        PublishMaterialListBean.ContentEntity.ListEntity item = materials.get(position - 1);
        // The placeholder is set first so a recycled card does not show the previous item's cover
        // while the new one loads.
        materialHolder.cover.setImageResource(R.drawable.default_image_bg);
        ImageLoader2.displayImage(materialHolder.cover, item.getPic());
        materialHolder.title.setText(item.getTitle());
        materialHolder.author.setText(context.getString(R.string.material_author, item.getAlias()));
        materialHolder.num.setText(context.getString(R.string.material_dub_num, item.getUse_num()));
        materialHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is logged even when no listener is set; the position passed on is the
                // adapter position captured at bind time.
                MobclickAgent.onEvent(context, eventId);
                if (listener != null) listener.onItemClick(position);
            }
        });
    }

    static class HeadHolder extends RecyclerView.ViewHolder {
        HeadHolder(View itemView) {
            super(itemView);
        }
    }

    static class MaterialHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title, author, num;

        MaterialHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_item_material_info_fover);
            title = (TextView) itemView.findViewById(R.id.tv_item_material_info_title);
            author = (TextView) itemView.findViewById(R.id.tv_item_material_info_from);
            num = (TextView) itemView.findViewById(R.id.tv_item_material_info_num);
        }
    }
}
