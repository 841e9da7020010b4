/*
 * List adapter for the hot-activity rows, each inflated from item_find_hot_activity with a cover
 * image and a title. LoadMoreAdapter holds the items list and decides which rows are content; this
 * class creates and binds those content rows. A tap on a row reports its adapter position to the
 * PositionCallback given to setItemClickListener, which has to be set before any row is tapped.
 */
package com.garnetro.mizhi.view.find.adapter;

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
import com.garnetro.mizhi.model.javabean.FindHotActivityBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.adapter.LoadMoreAdapter;
import com.garnetro.mizhi.view.common.callback.PositionCallback;

public class FindHotActiveAdapter extends LoadMoreAdapter<FindHotActivityBean.ContentEntity.ListEntity> {

    private Context context2;
    private PositionCallback itemClickListener;

    public FindHotActiveAdapter(Context context) {
        super(context);
        context2 = context;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(context2)
                .inflate(R.layout.item_find_hot_activity, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public int getContentViewType(int position) {
        // Every content row has the same view type, 1.
        return 1;
    }

    @Override
    public void bindContentViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MyViewHolder) {
             final String pic = this.items.get(position).getPic();
             final String title = this.items.get(position).getTitle();
             final String id = this.items.get(position).getId();
            ((MyViewHolder) holder).mCoverIV.setImageResource(R.color.gray_dadee4);
            if (!TextUtils.isEmpty(pic)) {
                ImageLoader2.loadImage(((MyViewHolder) holder).mCoverIV, pic);
            }
            if (!TextUtils.isEmpty(title)) {
                ((MyViewHolder) holder).mContentTV.setText(title);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it stays right after items are inserted
                    // or removed since binding.
                    itemClickListener.onPositionSelected(holder.getAdapterPosition());

                }
            });


        }

    }

    public void setItemClickListener(PositionCallback listener) {
        itemClickListener = listener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_find_hot_activity)
        ImageView mCoverIV;
        @BindView(R.id.tv_find_hot_activity_content)
        TextView mContentTV;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }


}
