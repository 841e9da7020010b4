/*
 * Shows subtitle rows with a portrait, badge, title, name and use count, and marks the row whose
 * id equals selectedId. Row taps are forwarded to OnItemClickListener as an id and URL.
 * replaceData and appendData change the list with range notifications rather than a full rebind.
 * SrtListActivity calls replaceData for page 1 and appendData for later pages.
 */
package com.garnetro.mizhi.view.dub.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.SrtListBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;

public class SrtListAdapter extends RecyclerView.Adapter {

    private String tag = SrtListAdapter.class.getSimpleName();
    private List<SrtListBean> srtList = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private String selectedId;

    public SrtListAdapter() {
    }

    // set adapter data
    public void replaceData(List<SrtListBean> data) {
        // Null or empty data leaves the current rows in place rather than clearing them.
        if (null == data || 0 == data.size()) {
            return;
        }
        // The removal is notified with the old count before clearing, then the new rows are
        // inserted from 0; e.g. 10 old and 8 new rows give remove(0,10) then insert(0,8).
        if (srtList.size() != 0) {
            notifyItemRangeRemoved(0, srtList.size());
            srtList.clear();
        }
        srtList.addAll(data);
        L.error(tag, "适配数据" + srtList.toString());
        notifyItemRangeInserted(0, srtList.size());

    }

    public void appendData(List<SrtListBean> data) {
        if (null == data || 0 == data.size()) {
            return;
        }
        srtList.addAll(data);
        // New rows start at the old size: e.g. 10 rows plus 10 appended gives an insert at 10 with
        // count 10.
        notifyItemRangeInserted(srtList.size() - data.size(), data.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_srt_info, parent, false);
        return new ItemView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // 加载网络图片
        ItemView itemView = (ItemView) holder;
        ImageLoader2.loadPortrait(itemView.iv_Portrait, srtList.get(position).getSpic());

        // 设置认证图标显示
        itemView.iv_show.setVisibility(View.VISIBLE);
        switch (srtList.get(position).getVerify()) {
            case 1:
                // 达人图标
                itemView.iv_show.setImageResource(R.mipmap.icon_daren60_54);
                break;
            case 2:
                // 认证图标
                itemView.iv_show.setImageResource(R.mipmap.icon_v60_54);
                break;
            default:
                // 未认证时隐藏图标
                itemView.iv_show.setVisibility(View.INVISIBLE);
                break;
        }

        // 显示选中图标
        if (srtList.get(position).getId().equals(selectedId)) {
            itemView.iv_select.setVisibility(View.VISIBLE);
        } else {
            itemView.iv_select.setVisibility(View.GONE);
        }


        itemView.tv_title.setText(srtList.get(position).getTitle());
        itemView.tv_name.setText(srtList.get(position).getAlias());
        // Shows the use count followed by 次 (times).
        itemView.tv_num.setText(srtList.get(position).getUse_num() + "次");

        // 条目绑定点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // position is the one captured at bind time, and itemClickListener is called without a
            // null check.
            @Override
            public void onClick(View v) {
                // 回调Item被点击
                itemClickListener.onItemClick(srtList.get(position).getId(), srtList.get(position).getUrl());
            }
        });

    }

    @Override
    public int getItemCount() {
        return srtList.size();
    }

    // item 点击事件回调
    public interface OnItemClickListener {
        void onItemClick(String id, String url);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class ItemView extends RecyclerView.ViewHolder {
        @BindView(R.id.srt_info_selected)
        ImageView iv_select;
        @BindView(R.id.srt_info_portrait)
        RoundImageView iv_Portrait;
        @BindView(R.id.srt_info_portrait_show)
        ImageView iv_show;

        @BindView(R.id.srt_info_title)
        TextView tv_title;
        @BindView(R.id.srt_info_name)
        TextView tv_name;
        @BindView(R.id.srt_info_num)
        TextView tv_num;

        ItemView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public void setSelectedId(String selectedId) {
        // Only stores the id; rows already on screen pick it up at their next bind.
        this.selectedId = selectedId;
    }
}
