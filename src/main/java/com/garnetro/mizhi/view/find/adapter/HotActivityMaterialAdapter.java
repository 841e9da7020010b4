/*
 * Shows a list of material entries, one row each, with a cover, title, author line, usage count
 * and up to two sex icons. setData replaces the contents and appendData adds entries at the end,
 * each with the matching range notification. There is a single view type, so onCreateViewHolder
 * and onBindViewHolder delegate straight to createMaterialHolder and bindMaterialHolder. The bind
 * step reads the entry at the given position and fills every view, replacing any state left by a
 * recycled holder.
 */
package com.garnetro.mizhi.view.find.adapter;

import android.content.Context;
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

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门活动-素材列表
 */
public class HotActivityMaterialAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Cover URI passed to ImageLoader2.loadCoverImage when an entry has no pic of its own.
     */
    private String defaultPic = "drawable://2130837591";
    private List<PublishMaterialListBean.ContentEntity.ListEntity> items = new ArrayList<>();
    private PositionCallback listener;

    public HotActivityMaterialAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Logs on every count query, and RecyclerView asks for the count often during layout.
        L.error("TAG", "--------素材数量--------" + items.size());
        return items.size();
    }


    public void setData(List<PublishMaterialListBean.ContentEntity.ListEntity> recommendInfoList) {
        // With no header, items.size() equals the row count on screen, so the removal range
        // matches exactly.
        int totalItemCount = items.size();
        if (totalItemCount > 0) {
            items.clear();
            notifyItemRangeRemoved(0, totalItemCount);
        }
        // An empty new list sends no insert notification; a null list throws on size().
        if (recommendInfoList.size() > 0) {
            items.addAll(recommendInfoList);
            notifyItemRangeInserted(0, recommendInfoList.size());
        }

    }

    public void appendData(List<PublishMaterialListBean.ContentEntity.ListEntity> recommendInfoList) {
        int totalItemCount = items.size();
        items.addAll(recommendInfoList);
        // For example, 4 existing entries plus 3 new ones notify inserts at positions 4 to 6.
        notifyItemRangeInserted(totalItemCount, recommendInfoList.size());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same layout.
        return createMaterialHolder(parent, viewType);
    }

    public MaterialItemHolder createMaterialHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_material_info,
                parent, false);
        return new MaterialItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createMaterialHolder is the only place holders are created.
        bindMaterialHolder((MaterialItemHolder) holder, position);

    }

    public void bindMaterialHolder(MaterialItemHolder holder, final int position) {
        String pic = items.get(position).getPic();
        String title = items.get(position).getTitle();
        String agentalias = items.get(position).getAlias();
        String rolesexs = items.get(position).getRolesexs();
        items.get(position).getType();
        items.get(position).getIs_script();

        // An entry without a picture still gets a cover load, using defaultPic, so a recycled row
        // does not keep another entry's cover.
        if (!TextUtils.isEmpty(pic)) {
            ImageLoader2.loadCoverImage(holder.iv_fover, pic);
        } else {
            ImageLoader2.loadCoverImage(holder.iv_fover, defaultPic);
        }
        if (!TextUtils.isEmpty(title)) {
            holder.tv_title.setText(title);
        } else {
            holder.tv_title.setText("");
        }
        if (!TextUtils.isEmpty(agentalias)) {
            // The alias is passed as the format argument of the material_author string resource,
            // not shown on its own.
            holder.tv_author.setText(context.getString(R.string.material_author, agentalias));
        } else {
            holder.tv_author.setText("");
        }
        // The usage count goes into material_dub_num without an empty check, so whatever
        // getUse_num returns is formatted as is.
        holder.tv_num.setText(context.getString(R.string.material_dub_num, items.get(position).getUse_num()));

        setSexIcons(holder, rolesexs);
        // The index reported is the position captured at bind time. With no header, that equals
        // the index into items.
        holder.rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPositionSelected(position);
            }
        });

    }

    /**
     * A single-digit code shows one icon: "1" shows nan on iv_sex, "2" shows nv on iv_sex1. A
     * two-digit code shows both icons, first digit on iv_sex and second on iv_sex1. Any other
     * value, null included, hides both icons.
     */
    public void setSexIcons(MaterialItemHolder holder, String rolesex) {
        if ("1".equals(rolesex)) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex1.setVisibility(View.GONE);
            holder.iv_sex.setImageResource(R.mipmap.nan);
        } else if ("2".equals(rolesex)) {
            holder.iv_sex.setVisibility(View.GONE);
            holder.iv_sex1.setVisibility(View.VISIBLE);
            holder.iv_sex1.setImageResource(R.mipmap.nv);
        } else if ("11".equals(rolesex)) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex1.setVisibility(View.VISIBLE);
            holder.iv_sex.setImageResource(R.mipmap.nan);
            holder.iv_sex1.setImageResource(R.mipmap.nan);
        } else if ("22".equals(rolesex)) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex1.setVisibility(View.VISIBLE);
            holder.iv_sex.setImageResource(R.mipmap.nv);
            holder.iv_sex1.setImageResource(R.mipmap.nv);
        } else if ("12".equals(rolesex)) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex1.setVisibility(View.VISIBLE);
            holder.iv_sex.setImageResource(R.mipmap.nan);
            holder.iv_sex1.setImageResource(R.mipmap.nv);
        } else if ("21".equals(rolesex)) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex1.setVisibility(View.VISIBLE);
            holder.iv_sex.setImageResource(R.mipmap.nv);
            holder.iv_sex1.setImageResource(R.mipmap.nan);
        } else {
            holder.iv_sex.setVisibility(View.GONE);
            holder.iv_sex1.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(PositionCallback listener) {
        this.listener = listener;
    }

    /**
     * Holds the seven row views, which ButterKnife.bind fills through the matching _ViewBinding
     * class.
     */
    static class MaterialItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_item_material_info_fover)
        ImageView iv_fover;

        @BindView(R.id.tv_item_material_info_title)
        TextView tv_title;

        @BindView(R.id.tv_item_material_info_from)
        TextView tv_author;

        @BindView(R.id.tv_item_material_info_num)
        TextView tv_num;

        @BindView(R.id.rl_item_material_info_layout)
        RelativeLayout rl_layout;

        @BindView(R.id.iv_item_material_info_sex)
        ImageView iv_sex;

        @BindView(R.id.iv_item_material_info_sex1)
        ImageView iv_sex1;


        public MaterialItemHolder(View itemView) {
            super(itemView);
            // The Unbinder returned here is not kept, so nothing in this adapter ever calls unbind
            // for this holder.
            ButterKnife.bind(this, itemView);

        }

    }

}
