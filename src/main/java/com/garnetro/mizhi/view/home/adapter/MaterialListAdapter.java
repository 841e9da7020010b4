package com.garnetro.mizhi.view.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.MaterialListBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The items (materials, works, mixes) of a material mix; a tap reports the row's position.
 */
public class MaterialListAdapter extends RecyclerView.Adapter<MaterialListAdapter.Holder> {
    private Context context;
    private List<MaterialListBean.ContentEntity.ListEntity> data = new ArrayList<>();
    private ItemClickListener onItemClickListener;

    public MaterialListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setData(List<MaterialListBean.ContentEntity.ListEntity> list) {
        data = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addData(List<MaterialListBean.ContentEntity.ListEntity> list) {
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_material_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        MaterialListBean.ContentEntity.ListEntity item = data.get(position);
        holder.title.setText(item.getTitle());
        holder.alias.setText(item.getAlias());
        ImageLoader2.loadCover(holder.cover, item.getPic());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title, alias;

        Holder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_material_list_cover);
            title = (TextView) itemView.findViewById(R.id.tv_material_list_title);
            alias = (TextView) itemView.findViewById(R.id.tv_material_list_alias);
        }
    }
}
