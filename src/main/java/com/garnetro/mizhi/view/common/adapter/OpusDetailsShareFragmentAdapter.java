/*
 * Shows works as cards with a cover, title, author name, play count and like count, and reports
 * which card was tapped. setItems copies the given list and redraws. onBindViewHolder fills each
 * card from the item at the bound position. A missing title or name gets fixed fallback text, and
 * a missing count shows 0. A tap passes the holder's current adapter position to the IndexListener
 * set through setListener.
 */
package com.garnetro.mizhi.view.common.adapter;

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
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.ktvlibrary.util.TimeUtils;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.view.dialog.PageCallbacks;

import java.util.ArrayList;

public class OpusDetailsShareFragmentAdapter extends RecyclerView.Adapter{

    private static final String TAG = OpusDetailsShareFragmentAdapter.class.getSimpleName();

    private Context context;
    /**
     * The adapter owns this list. setItems clears and refills it, and a null argument makes addAll
     * throw a NullPointerException before any redraw.
     */
    private ArrayList<HomeOpusBean.ContentBean.ListBean> items = new ArrayList<HomeOpusBean.ContentBean.ListBean>();

    public OpusDetailsShareFragmentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Every card inflates item_hot_rec_opus, so the view type argument i has no effect.
        View view = layoutInflater.inflate(R.layout.item_hot_rec_opus, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof Holder){
            final Holder itemHolder = (Holder)holder;
            // Title and name always get some text, either the real value or a fixed fallback, so a
            // recycled card never shows the previous card's text.
            if(!TextUtils.isEmpty(items.get(position).getTitle())){
                itemHolder.tv_title.setText(items.get(position).getTitle());
            }else{
                itemHolder.tv_title.setText("无题");
            }
            if(!TextUtils.isEmpty(items.get(position).getAlias())){
                itemHolder.tv_name.setText(items.get(position).getAlias());
            }else{
                itemHolder.tv_name.setText("无名");
            }
            if(!TextUtils.isEmpty(items.get(position).getPlay_num())){
                // Counts are passed through TimeUtils. A missing count shows a plain "0" that
                // skips the formatter.
                itemHolder.tv_play_number.setText(TimeUtils.formatCount(items.get(position).getPlay_num()));
            }else{
                itemHolder.tv_play_number.setText("0");
            }
            if(!TextUtils.isEmpty(items.get(position).getLove_num())){
                itemHolder.tv_love_number.setText(TimeUtils.formatCount(items.get(position).getLove_num()));
            }else{
                itemHolder.tv_love_number.setText("0");
            }
            // With no pic, no cover load starts, so the ImageView keeps whatever it held before.
            if(!TextUtils.isEmpty(items.get(position).getPic())) {
                ImageLoader2.loadCover(itemHolder.iv_cover,items.get(position).getPic());
            }
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not at bind time, so the index reflects
                    // any moves since binding. It can be RecyclerView.NO_POSITION (-1) while the
                    // item is being removed.
                    listener.onIndexChanged(itemHolder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the contents instead of appending to them, then redraws every card.
     */
    public void setItems(ArrayList<HomeOpusBean.ContentBean.ListBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_play_number)
        TextView tv_play_number;
        @BindView(R.id.tv_love_num)
        TextView tv_love_number;
        @BindView(R.id.iv_cover)
        ImageView iv_cover;

        Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives card taps. It stays null until setListener is called, and the click handler calls
     * it without checking.
     */
    private PageCallbacks.IndexListener listener;
    public void setListener(PageCallbacks.IndexListener listener) {
        this.listener = listener;
    }
}
