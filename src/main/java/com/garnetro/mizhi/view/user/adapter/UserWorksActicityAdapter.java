/*
 * Shows HomeOpusBean.ContentBean.ListBean works in a RecyclerView using the item_user_works row:
 * cover, title, love count and a formatted play count. setData replaces the list and addData
 * appends to it; each changes items before sending the matching range notification. Both skip null
 * or empty input, except that setData still removes the old rows first. One click callback, set
 * through setOnItemClickListener, receives the row's current adapter position.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.content.Context;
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
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.ktvlibrary.util.TimeUtils;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.callback.PositionCallback;

import java.util.ArrayList;
import java.util.List;

public class UserWorksActicityAdapter extends RecyclerView.Adapter {

    private Context context;
    private PositionCallback listener;

    private List<HomeOpusBean.ContentBean.ListBean> items = new ArrayList<>();

    public UserWorksActicityAdapter(Context context) {
        this.context = context;
    }

    /**
     * With 3 old rows and a null or empty argument, this sends only notifyItemRangeRemoved(0, 3)
     * and leaves the adapter empty. With new data, the new rows are then inserted starting at 0.
     */
    public void setData(List<HomeOpusBean.ContentBean.ListBean> listBeans) {

        int itemSize = items.size();
        if (itemSize > 0) {
            items.clear();
            notifyItemRangeRemoved(0, itemSize);
        }

        if (listBeans != null && listBeans.size() > 0) {
            items.addAll(listBeans);
            notifyItemRangeInserted(0, listBeans.size());
        }

    }

    /**
     * The old size is where the new rows begin, so 10 rows plus 5 new ones notify insert(10, 5);
     * null or empty input changes nothing.
     */
    public void addData(List<HomeOpusBean.ContentBean.ListBean> listBeans) {
        int itemSize = items.size();
        if (listBeans != null && listBeans.size() > 0) {
            items.addAll(listBeans);
            notifyItemRangeInserted(itemSize, listBeans.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_works, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof MyViewHolder){
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            String title = items.get(position).getTitle();
            String vimg = items.get(position).getPic();
            String love_num = items.get(position).getLove_num();
            String play_num = items.get(position).getPlay_num();

            // The cover is reset before any load, so a recycled row never shows the previous
            // item's picture, and an empty pic leaves this default in place.
            myViewHolder.mIconImageView.setImageResource(R.drawable.default_image_bg);

            if (!TextUtils.isEmpty(vimg)) {
                ImageLoader2.displayImage(myViewHolder.mIconImageView,vimg);
            }
            // Each text view is set to "" when its value is empty, so a recycled row never keeps
            // text from an earlier item.
            if (!TextUtils.isEmpty(title)) {
                ((MyViewHolder) holder).mTitleTextView.setText(title);
            } else {
                ((MyViewHolder) holder).mTitleTextView.setText("");
            }
            if (!TextUtils.isEmpty(love_num)) {
                ((MyViewHolder) holder).mLoveCountTextView.setText(love_num);
            } else {
                ((MyViewHolder) holder).mLoveCountTextView.setText("");
            }

            // The play count goes through TimeUtils; the love count is shown as received.
            if (!TextUtils.isEmpty(play_num)) {
                ((MyViewHolder) holder).mPlayCountTextView.setText(TimeUtils.formatCount(play_num));
            } else {
                ((MyViewHolder) holder).mPlayCountTextView.setText("");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The holder's position is read when the tap happens, so a row that moved
                    // after being bound still reports its current index.
                    listener.onPositionSelected(myViewHolder.getAdapterPosition());
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(PositionCallback listener) {
        this.listener = listener;
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_voice_show_icon)
        public ImageView mIconImageView;
        @BindView(R.id.tv_voice_show_video_title)
        public TextView mTitleTextView;
        @BindView(R.id.tv_find_more_opus_love_count)
        public TextView mLoveCountTextView;
        @BindView(R.id.tv_find_more_opus_play_count)
        public TextView mPlayCountTextView;

        public MyViewHolder(View itemView) {
            super(itemView);

            // The four annotated fields stay null until this call returns, so it has to come
            // before the holder is bound.
            ButterKnife.bind(this, itemView);
        }
    }

}
