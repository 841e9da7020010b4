/*
 * Lists related works and opens VideoDetailActivity for the one that is tapped. Each row shows an
 * avatar, an optional partner avatar, a name, a play count and a verification badge. setOpuses
 * replaces the contents and reports the change as a removal of the old range followed by an
 * insertion of the new range, so RecyclerView can animate both. onBindViewHolder reads row data by
 * the holder's adapter position. A click reads that position again at tap time before starting the
 * activity with the row's id.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.model.javabean.MaterialRelateOpusBean;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

import java.util.ArrayList;

public class MaterialVoiceOpusAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * The adapter owns this list. setOpuses copies entries into it, so the caller's list object is
     * not kept.
     */
    private ArrayList<MaterialRelateOpusBean.content.OpusBean> opuses = new ArrayList();

    public MaterialVoiceOpusAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null or empty input just clears the list. Example: old size 3, new size 5 gives a removal of
     * (0, 3) and then an insertion of (0, 5). Old size 0 with an empty new list sends no
     * notification.
     */
    public void setOpuses(ArrayList<MaterialRelateOpusBean.content.OpusBean> opuses) {
        //记住以前列表的大小
        int originalSize = this.opuses.size();
        //先清空后填充
        this.opuses.clear();
        //刷新动画
        if (originalSize > 0) {
            // The removal is reported after clear and before the new entries are added, so the
            // item count matches what RecyclerView expects at each notification.
            notifyItemRangeRemoved(0, originalSize);
        }
        if (opuses != null && opuses.size() > 0) {
            this.opuses.addAll(opuses);
        }
        //刷新在动画，这里是更新
        if (this.opuses != null && this.opuses.size() > 0) {
            // This branch runs only if entries were just added. this.opuses was cleared above, so
            // the argument opuses cannot be null here.
            notifyItemRangeInserted(0, opuses.size());
        }
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the row position, so an id follows the slot in the list, not the
        // entry shown in it.
        return position;
    }

    @Override
    public int getItemCount() {
        return opuses.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_material_relate_work, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        Holder item = (Holder) holder;

        // Data is looked up by holder.getAdapterPosition(), not by the position argument. When
        // that position is past the end of the list, the whole row is left unfilled.
        if (opuses.size() > holder.getAdapterPosition()) {

            if (!TextUtils.isEmpty(opuses.get(holder.getAdapterPosition()).play_num)) {
                // Example: a play_num of "120" shows "120" followed by the play suffix. An empty
                // or null play_num shows 0 with the same suffix.
                item.tv_play_number.setText(opuses.get(holder.getAdapterPosition()).play_num + "播放");
            } else {
                item.tv_play_number.setText("0播放");
            }

            if (!TextUtils.isEmpty(opuses.get(holder.getAdapterPosition()).alias)) {
                item.tv_name.setText(opuses.get(holder.getAdapterPosition()).alias);
            } else {
                item.tv_name.setText("无名");
            }
            // With no spic, no image load starts, so a recycled row keeps the avatar it showed
            // before.
            if (!TextUtils.isEmpty(opuses.get(holder.getAdapterPosition()).spic)) {
                ImageLoader2.loadAvatar(item.iv_head, opuses.get(holder.getAdapterPosition()).spic);
            }
            // The small avatar is set to GONE when coo_spic is empty, so a recycled row does not
            // keep another row's partner image.
            if (!TextUtils.isEmpty(opuses.get(holder.getAdapterPosition()).coo_spic)) {
                item.iv_head_small.setVisibility(View.VISIBLE);
                ImageLoader2.loadAvatar(item.iv_head_small, opuses.get(holder.getAdapterPosition()).coo_spic);
            } else {
                item.iv_head_small.setVisibility(View.GONE);
            }
            // A verify of "2" and a verify of "1" each choose their own badge image. Any other
            // value, including null, hides the badge.
            if("2".equals(opuses.get(position).verify)){
                item.iv_flag.setBackgroundResource(R.mipmap.icon_v60_54);
                item.iv_flag.setVisibility(View.VISIBLE);
            }else if("1".equals(opuses.get(position).verify)){
                item.iv_flag.setBackgroundResource(R.mipmap.icon_daren60_54);
                item.iv_flag.setVisibility(View.VISIBLE);
            }else{
                item.iv_flag.setVisibility(View.GONE);
            }

            //条目监听
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read again at tap time. NO_POSITION, an index past the end
                    // of the list, or an empty id makes the tap do nothing.
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION && opuses.size() > holder.getAdapterPosition() && !TextUtils.isEmpty(opuses.get(holder.getAdapterPosition()).id)) {
                        Intent intent = new Intent();
                        intent.setClass(context, VideoDetailActivity.class);
                        // The chosen work's id is passed to the activity under the extra key
                        // "opus_id".
                        intent.putExtra("opus_id", opuses.get(holder.getAdapterPosition()).id);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_head)
        RoundImageView iv_head;
        @BindView(R.id.iv_flag)
        ImageView iv_flag;
        @BindView(R.id.iv_head_small)
        RoundImageView iv_head_small;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_play_number)
        TextView tv_play_number;

        Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
