/*
 * Shows the viewing history, a list of LookHistoryVideoBean, in a RecyclerView. It uses the same
 * item_video_info row as MyCollectAdapter, with views bound by ButterKnife. setData replaces the
 * list and removeItem drops one row; each changes items first and then sends the matching
 * notification. onBindViewHolder reads the bean's public fields and uses type to choose the
 * caption and the gender icons. Taps and long presses pass the row's current adapter position to
 * callbacks registered through the two setters.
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
import com.garnetro.mizhi.model.javabean.LookHistoryVideoBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;

public class VideoInfoAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * onBindViewHolder loads this into the cover view in place of pic whenever pic is empty.
     */
    private String placeholderUrl = "drawable://2130837591";//没有缩略图的占位图

    private PositionCallback itemClickListener;
    private IndexCallback itemLongClickListener;

    /**
     * Backing list reported by getItemCount; its entries are read through public fields, not
     * getters.
     */
    private List<LookHistoryVideoBean> items = new ArrayList<>();

    public VideoInfoAdapter(Context context) {
        this.context = context;
    }


    /**
     * Replaces the whole list. For example, 4 old rows and 6 new ones send
     * notifyItemRangeRemoved(0, 4) and then notifyItemRangeInserted(0, 6). datas must be non-null,
     * and an empty list leaves the adapter empty.
     */
    public void setData(List<LookHistoryVideoBean> datas) {
        // Read before clear() so the removal notice carries the old count instead of 0.
        int size = this.items.size();
        if (size > 0) {
            this.items.clear();
            notifyItemRangeRemoved(0, size);
        }
        if (datas.size()>0) {
            this.items.addAll(datas);
            notifyItemRangeInserted(0, datas.size());
        }
    }

    /**
     * @param index 删除第几条
     */
    public void removeItem(int index) {
        // Indexes below 0 or at or past the end are ignored, so no notification is sent for a row
        // that doesn't exist.
        if (index >= 0 && items.size() > index) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void setOnItemClickListener(PositionCallback listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(IndexCallback itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_info, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyViewHolder) {

            String title = items.get(position).title;
            String pic = items.get(position).pic;
            String alias = items.get(position).alias;
            String type  =  items.get(position).type;
            String materialRole = items.get(position).materialRole;
            String  mixSex = items.get(position).mixSex;
            String  mixRoleName = items.get(position).mixRoleName;
            String is_script = items.get(position).is_script;
            L.error("mine", "观看历史类型======="+type);

            // The cover is loaded on every bind, either pic or the placeholder, so a recycled row
            // never keeps the previous image.
            if (!TextUtils.isEmpty(pic)) {
                ImageLoader2.displayImage(((MyViewHolder) holder).mVideoIconImageView,pic);
            } else {
                ImageLoader2.displayImage(((MyViewHolder) holder).mVideoIconImageView,placeholderUrl);
            }
            // Only "1" shows the script icon; "0", null and every other value hide it.
            if ("0".equals(is_script)){
                ((MyViewHolder) holder).mTuwenImageView.setVisibility(View.GONE);
            }else if ("1".equals(is_script)){
                ((MyViewHolder) holder).mTuwenImageView.setVisibility(View.VISIBLE);
            }else {
                ((MyViewHolder) holder).mTuwenImageView.setVisibility(View.GONE);
            }

            ((MyViewHolder) holder).mVideoNameTextView.setText(title);

            // type decides the caption: "1" shows "用户名 " + alias with gender icons from
            // materialRole, "2" shows "用户名：" + alias with both icon views hidden, and "3" shows
            // "待演：" + mixRoleName with one icon chosen by mixSex.
            if("1".equals(type)){
                ((MyViewHolder) holder).mUPTextView.setText("用户名 " + alias);

                // "1" or "2" shows one icon and hides the pair. "12" and "21" both show man then
                // female, "11" shows two man icons and "22" two female icons. Any other value
                // hides both.
                if("1".equals(materialRole)){
                    ((MyViewHolder)holder).fodderUpSexImageView.setImageResource(R.mipmap.icon_man);
                    ((MyViewHolder)holder).fodderUpSexImageView.setVisibility(View.VISIBLE);
                    ((MyViewHolder)holder).fodderUpSexMixRelativeLayout.setVisibility(View.GONE);
                }else if("2".equals(materialRole)){
                    ((MyViewHolder)holder).fodderUpSexImageView.setImageResource(R.mipmap.icon_female);
                    ((MyViewHolder)holder).fodderUpSexImageView.setVisibility(View.VISIBLE);
                    ((MyViewHolder)holder).fodderUpSexMixRelativeLayout.setVisibility(View.GONE);
                }else if("12".equals(materialRole) || "21".equals(materialRole)){
                    ((MyViewHolder)holder).fodderUpSexImageView.setVisibility(View.GONE);
                    ((MyViewHolder)holder).fodderUpSexMixRelativeLayout.setVisibility(View.VISIBLE);
                    ((MyViewHolder)holder).fodderUpManImageView.setImageResource(R.mipmap.icon_man);
                    ((MyViewHolder)holder).fodderUpWManImageView.setImageResource(R.mipmap.icon_female);
                }else if("11".equals(materialRole)){
                    ((MyViewHolder)holder).fodderUpSexImageView.setVisibility(View.GONE);
                    ((MyViewHolder)holder).fodderUpSexMixRelativeLayout.setVisibility(View.VISIBLE);
                    ((MyViewHolder)holder).fodderUpManImageView.setImageResource(R.mipmap.icon_man);
                    ((MyViewHolder)holder).fodderUpWManImageView.setImageResource(R.mipmap.icon_man);
                }else  if("22".equals(materialRole)){
                    ((MyViewHolder)holder).fodderUpSexImageView.setVisibility(View.GONE);
                    ((MyViewHolder)holder).fodderUpSexMixRelativeLayout.setVisibility(View.VISIBLE);
                    ((MyViewHolder)holder).fodderUpWManImageView.setImageResource(R.mipmap.icon_female);
                    ((MyViewHolder)holder).fodderUpManImageView.setImageResource(R.mipmap.icon_female);
                }else{
                    ((MyViewHolder)holder).fodderUpSexImageView.setVisibility(View.GONE);
                    ((MyViewHolder)holder).fodderUpSexMixRelativeLayout.setVisibility(View.GONE);
                }

            } else  if("2".equals(type)){
                ((MyViewHolder) holder).mUPTextView.setText("用户名：" + alias);
                ((MyViewHolder)holder).fodderUpSexMixRelativeLayout.setVisibility(View.GONE);
                ((MyViewHolder)holder).fodderUpSexImageView.setVisibility(View.GONE);
            }else if ("3".equals(type)){
                ((MyViewHolder) holder).mUPTextView.setText("待演："+mixRoleName);
                ((MyViewHolder)holder).fodderUpSexImageView.setVisibility(View.VISIBLE);
                ((MyViewHolder)holder).fodderUpSexMixRelativeLayout.setVisibility(View.GONE);
                // The single icon was made visible just above; only "1" and "2" choose its image.
                if("1".equals(mixSex)){
                    ((MyViewHolder)holder).fodderUpSexImageView.setImageResource(R.mipmap.icon_man);
                }else if("2".equals(mixSex)){
                    ((MyViewHolder)holder).fodderUpSexImageView.setImageResource(R.mipmap.icon_female);
                }
            }

            // The listener reads the holder's position when the tap happens, so it reports the
            // row's current index even after removeItem has shifted rows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onPositionSelected(holder.getAdapterPosition());
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemLongClickListener.onIndexChanged(holder.getAdapterPosition());
                    // Returning true consumes the long press, so the click listener doesn't also
                    // fire for the same gesture.
                    return true;
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.iv_look_video_history_ImageView)
        ImageView mVideoIconImageView;
        @BindView(R.id.iv_my_collect_tuwen)
        ImageView mTuwenImageView;
        @BindView(R.id.tv_video_info_time)
        TextView mVideoTimeTextView;
        @BindView(R.id.tv_look_video_history_video_name)
        TextView mVideoNameTextView;
        @BindView(R.id.tv_look_video_history_UP)
        TextView mUPTextView;
        @BindView(R.id.iv_mine_video_info_sex_man)
        ImageView fodderUpManImageView;
        @BindView(R.id.iv_mine_video_info_sex_woman)
        ImageView fodderUpWManImageView;
        @BindView(R.id.rl_mine_video_info_sex)
        RelativeLayout fodderUpSexMixRelativeLayout;
        @BindView(R.id.iv_mine_video_info_sex)
        ImageView fodderUpSexImageView;
        @BindView(R.id.tv_look_video_history_play_count)
        TextView mVideoPlayCountTextView;
        @BindView(R.id.rl_mine_looklistory)
        RelativeLayout mRelativeLayout;

        MyViewHolder(View itemView) {
            super(itemView);
            // Every @BindView field is null until this call returns, and onBindViewHolder depends
            // on all of them.
            ButterKnife.bind(this, itemView);

        }
    }
}
