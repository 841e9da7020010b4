/*
 * Shows a user's mix entries as RecyclerView rows with a cover, a title, a formatted duration and
 * a use count. The host fills the list through replaceItems or appendItems and sets the click
 * listener. onBindViewHolder writes one ListEntity into a MyHolder and indents its divider. A tap
 * reports the row's current adapter position.
 */
package com.garnetro.mizhi.view.user.adapter;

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
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.model.javabean.MixBean;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户合配列表
 */

public class UserMixAdapter extends RecyclerView.Adapter{
    private List<MixBean.ContentEntity.ListEntity>items=new ArrayList<>();
    private PositionCallback itemClickListener;
    private Context  context;

    public UserMixAdapter(Context mContext) {
        this.context=mContext;
    }

    /**
     * Old rows are reported removed from 0 before the new ones are reported inserted from 0. Each
     * step runs only when its count is above zero.
     */
    public void replaceItems(List<MixBean.ContentEntity.ListEntity>items){
        int count = this.items.size();
        if (count > 0) {
            this.items.clear();
            notifyItemRangeRemoved(0,count);
        }
        if (items.size() > 0) {
            this.items.addAll(items);
            notifyItemRangeInserted(0,items.size());
        }
    }

    public void appendItems(List<MixBean.ContentEntity.ListEntity>items){
        // The inserted range starts at the old size: 3 rows plus 2 new ones gives rows 3 and 4.
        int callCount = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(callCount,items.size());
    }


    /*
    *获取控件
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView adds the row itself, while parent still supplies
        // the layout params for the row's root.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_my_works, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }
    /*
    *设置控件
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof MyHolder){
            //图片
            String pic = items.get(position).getPic();
            //标题
            String title = items.get(position).getTitle();
            //时长
            String duration = TimeFormatUtil.formatSecondsString(items.get(position).getDuration());
            //使用数量
            String use_num = items.get(position).getUse_num();

            // With an empty pic nothing is loaded and no placeholder is set, so the cover keeps
            // whatever this holder last showed.
            if (!TextUtils.isEmpty(pic)) {
                ImageLoader2.displayImage(((MyHolder) holder).iv_fover, pic);

            }

            ((MyHolder) holder).tv_title.setText(title);
            ((MyHolder) holder).tv_time.setText(duration);
            //合配数
            ((MyHolder) holder).tv_play_count.setCompoundDrawables(null, null, null, null);
            ((MyHolder) holder).tv_play_count.setText(use_num+"个合配");

            // The cast requires mLineView's parent to be a RelativeLayout. The x16 dimension is
            // converted to pixels and truncated by the int cast. The params are then set back so
            // the new margin is laid out.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((MyHolder) holder).mLineView.getLayoutParams();
            layoutParams.leftMargin=(int)context.getResources().getDimension(R.dimen.x16);
            ((MyHolder) holder).mLineView.setLayoutParams(layoutParams);


            //点击
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // itemClickListener must be set before any tap, since it is called without a
                    // null check.
                    itemClickListener.onPositionSelected(holder.getAdapterPosition());
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    /*
    *回调
     */
    public void setItemClickListener(PositionCallback itemClickListener){
        this.itemClickListener=itemClickListener;
    }
    /**
     * Row holder filled by ButterKnife.bind through UserMixAdapter$MyHolder_ViewBinding.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_mine_my_works_fover)
        ImageView iv_fover;
        @BindView(R.id.tv_mine_my_works_video_name)
        TextView tv_title;
        @BindView(R.id.tv_mine_my_works_play_count)
        TextView tv_play_count;
        @BindView(R.id.tv_myworks_status_cover)
        TextView tv_works_state;
        @BindView(R.id.tv_mine_my_works_time)
        TextView tv_time;
        @BindView(R.id.view_item_works_line)
        View mLineView;

        public MyHolder(View inflate) {
        super(inflate);
        ButterKnife.bind(this,inflate);
        }
    }
}
