/*
 * Backs a RecyclerView list of HomeOpusBean list entries. Each row shows a cover, title, duration,
 * two counts and a status badge. Callers fill the list through replaceAll or addAll and drop rows
 * with removeItem. Each of these updates the backing list and then sends the matching range
 * notification, so the RecyclerView stays in step with items. onCreateViewHolder inflates
 * item_mine_my_works into a MyHolder. onBindViewHolder copies one entry into it and wires taps and
 * long taps to the two callbacks set through the setters, which receive the holder's current
 * adapter position.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.ktvlibrary.util.TimeUtils;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.util.L;
import com.garnetro.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-我的作品
 */

public class MyWorksAdapter extends RecyclerView.Adapter {
    /**
     * Backing list. Its order is the display order and getItemCount returns its size, so it should
     * change only through the methods below, which also notify.
     */
    private List<HomeOpusBean.ContentBean.ListBean> items = new ArrayList<>();
    private Context context;
    /**
     * Both callbacks are invoked without a null check, so they must be set before the user can tap
     * or long-tap a row.
     */
    private PositionCallback itemClickListener;
    private IndexCallback itemLongClickListener;
    public MyWorksAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears, then refills, in two separate notifications. Example: with 3 old and 5 new items the
     * adapter sends notifyItemRangeRemoved(0, 3) and then notifyItemRangeInserted(0, 5). An empty
     * argument leaves the adapter empty. A null argument throws at items.size(), after any old
     * rows have already been removed.
     */
    public void replaceAll(List<HomeOpusBean.ContentBean.ListBean> items) {
        int lastSize = this.items.size();
        if (lastSize > 0) {
            this.items.clear();
            notifyItemRangeRemoved(0, lastSize);
        }
        if (items.size() > 0) {
            this.items.addAll(items);
            notifyItemRangeInserted(0, items.size());
        }
    }

    /**
     * Appends at the end. With 10 rows and 4 new items, the insertion is reported as the range
     * starting at 10 with length 4.
     */
    public void addAll(List<HomeOpusBean.ContentBean.ListBean> items) {
        int lastSize = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(lastSize, items.size());
    }
    /**
     * Positions at or past the end are ignored. A valid position is removed and reported, so later
     * rows shift up by one.
     */
    public void removeItem(int position) {
        L.error("TAG", "position===============" + position);
        if (items.size() > position) {
            this.items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while
        // still applying the parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_my_works, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            String img = items.get(position).getPic();
            String title = items.get(position).getTitle();
            // TimeFormatUtil turns the duration into display text. The play count below goes
            // through TimeUtils.formatCount, and both counts get a leading space.
            String tm = TimeFormatUtil.formatSecondsString(items.get(position).getDuration());
            String playTime = items.get(position).getPlay_num();
            String love_num = items.get(position).getLove_num();
            String status = items.get(position).getStatus();

            // The cover is loaded only when a URL is present.
            if (!TextUtils.isEmpty(img)) {
                ImageLoader2.displayCover(((MyHolder) holder).iv_fover, img);
            }
            ((MyHolder) holder).tv_title.setText(title);
            ((MyHolder) holder).tv_time.setText(tm);
            ((MyHolder) holder).tv_love_num.setText(" " + love_num);
            ((MyHolder) holder).tv_play_count.setText(" " + TimeUtils.formatCount(playTime));
            ((MyHolder) holder).tv_play_count.setVisibility(View.VISIBLE);
            // The cast requires this TextView to sit directly in a RelativeLayout in
            // item_mine_my_works. Its left margin is reset to the x26 dimension, in pixels, on
            // every bind.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((MyHolder) holder).tv_love_num.getLayoutParams();  //取控件textView当前的布局参数
            params.leftMargin = (int) context.getResources().getDimension(R.dimen.x26);
            ((MyHolder) holder).tv_love_num.setLayoutParams(params);

            // Status "1", "9" or "0" hides the badge. "-1" and "-3" show their text in red. "-2"
            // shows its text without setting a colour.
            if("1".equals(status) || "9".equals(status) || "0".equals(status)){
                ((MyHolder) holder).tv_works_state.setVisibility(View.GONE);
            } else if("-1".equals(status)){
                ((MyHolder) holder).tv_works_state.setText("审核未通过");
                ((MyHolder) holder).tv_works_state.setTextColor(Color.RED);
                ((MyHolder) holder).tv_works_state.setVisibility(View.VISIBLE);
            } else if("-2".equals(status)){
                ((MyHolder) holder).tv_works_state.setText("转码中");
                ((MyHolder) holder).tv_works_state.setVisibility(View.VISIBLE);
            } else if("-3".equals(status)){
                ((MyHolder) holder).tv_works_state.setText("转码失败");
                ((MyHolder) holder).tv_works_state.setTextColor(Color.RED);
                ((MyHolder) holder).tv_works_state.setVisibility(View.VISIBLE);
            }
            // Listeners are replaced on each bind. They read getAdapterPosition when fired rather
            // than the bound position, so they report the right index after inserts or removals
            // shift the row.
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
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(PositionCallback listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(IndexCallback listener) {
        itemLongClickListener = listener;
    }

    /**
     * Row views for one work item. ButterKnife.bind fills the annotated fields from the view
     * passed to the constructor.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_mine_my_works_video_name)
        TextView tv_title;
        @BindView(R.id.iv_mine_my_works_fover)
        ImageView iv_fover;
        @BindView(R.id.tv_mine_my_works_play_count)
        TextView tv_love_num;
        @BindView(R.id.tv_mine_my_works_love_num)
        TextView tv_play_count;
        @BindView(R.id.tv_myworks_status_cover)
        TextView tv_works_state;
        @BindView(R.id.tv_mine_my_works_time)
        TextView tv_time;

        public MyHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
