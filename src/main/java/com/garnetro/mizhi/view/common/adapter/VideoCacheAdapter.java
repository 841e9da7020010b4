/*
 * Lists cached videos with one inflated item_mine_my_works row each. The adapter keeps its own
 * copy of the beans. setItems and removeItem change it and send ranged notifications. Each bound
 * row sends clicks and long clicks, with the holder's current adapter position, to two separate
 * callbacks. Both callbacks are set through setters.
 */
package com.garnetro.mizhi.view.common.adapter;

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
import com.garnetro.mizhi.model.javabean.VideoCacheBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 视频缓存列表Adapter
 */

public class VideoCacheAdapter extends RecyclerView.Adapter {

    private PositionCallback onItemClickListener;
    private IndexCallback onItemLongClickListener;
    /**
     * 列表子项
     */
    private List<VideoCacheBean> items = new ArrayList<>();
    /**
     * 上下文声明
     */
    private Context context;


    public VideoCacheAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<VideoCacheBean> items) {
        // The old rows are announced as removed before the new ones are inserted. Both notices
        // start at index 0, so the RecyclerView sees a full swap.
        int count = this.items.size();
        if (count > 0) {
            this.items.clear();
            this.notifyItemRangeRemoved(0, count);
        }
        // The argument must be non-null, because its size is read directly. An empty list just
        // leaves the adapter empty.
        if (items.size() > 0) {
            this.items.addAll(items);
            this.notifyItemRangeInserted(0, items.size());

        }
    }

    /**
     * 移除数据
     */
    public void removeItem(int postion) {
        if (items.size() >= postion) {
            // Only the one row is announced as removed, so the rows below it move up without a
            // full refresh.
            this.items.remove(postion);
            notifyItemRemoved(postion);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_my_works, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            final MyHolder myHolder = (MyHolder) holder;
            String pic = items.get(position).getPic();
            String title = items.get(position).getTitle();
            String alias = items.get(position).getAlias();
            if (!TextUtils.isEmpty(pic)) {
                // The cover, title and alias are written only when non-empty.
                ImageLoader2.loadCover(myHolder.iv_fover, pic);
            }
            if (!TextUtils.isEmpty(title)) {
                myHolder.tv_title.setText(title);
            }
            // Any drawables on the play-count text are cleared, and the view shows the alias
            // instead.
            myHolder.tv_play_count.setCompoundDrawables(null, null, null, null);
            if (!TextUtils.isEmpty(alias)) {
                myHolder.tv_play_count.setText(alias);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is taken when the click happens, so it follows later removals.
                    // Both listeners must be set before the user interacts, because they are
                    // called without a check.
                    onItemClickListener.onPositionSelected(holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    onItemLongClickListener.onIndexChanged(holder.getAdapterPosition());
                    // Returning true consumes the long press, so no ordinary click fires after it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_mine_my_works_fover)
        ImageView iv_fover;
        @BindView(R.id.tv_mine_my_works_time)
        TextView tv_time;
        @BindView(R.id.tv_mine_my_works_video_name)
        TextView tv_title;
        @BindView(R.id.tv_mine_my_works_play_count)
        TextView tv_play_count;

        @BindView(R.id.rl_mine_my_works_)
        RelativeLayout mRelativeLayout;

        MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Sets the listener that receives the adapter position of a tapped row.
     */
    public void setOnItemClickListener(PositionCallback listener) {
        this.onItemClickListener = listener;
    }
    /**
     * Sets the listener that receives the adapter position of a long-pressed row through
     * onIndexChanged.
     */
    public void setOnItemLongClickListener(IndexCallback listener) {
        this.onItemLongClickListener = listener;
    }

}
