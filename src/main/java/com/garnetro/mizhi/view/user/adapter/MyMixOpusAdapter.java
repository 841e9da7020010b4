/*
 * Lists the works of a mix in MixRowHolder rows, turning the holder's delete view into a best-work
 * button. Which row counts as best comes from the server's isgood flag until setBestSelected is
 * called with a position; from then on, that position alone decides. Taps on the button and on the
 * row go to separate listeners by adapter position, and either listener may be unset.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.mix.adapter.MixRowHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The works of one of my mixes; each row can be marked as the mix's best work.
 */
public class MyMixOpusAdapter extends RecyclerView.Adapter<MixRowHolder> {

    public interface OnBestClickListener {
        void onBestClick(int position);
    }

    private final List<HomeOpusBean.ContentBean.ListBean> items = new ArrayList<>();
    private PositionCallback itemClickListener;
    private OnBestClickListener bestClickListener;
    /**
     * -1 means no local choice, so isBest falls back to each entry's isgood flag; setData resets
     * it.
     */
    private int bestPosition = -1;

    public MyMixOpusAdapter(Context context) {
    }

    public void setOnItemClickListener(PositionCallback listener) {
        itemClickListener = listener;
    }

    public void setOnBestClickListener(OnBestClickListener listener) {
        bestClickListener = listener;
    }

    public void setData(List<HomeOpusBean.ContentBean.ListBean> items) {
        this.items.clear();
        this.items.addAll(items);
        bestPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(List<HomeOpusBean.ContentBean.ListBean> items) {
        this.items.addAll(items);
        // Appending keeps bestPosition, so a choice made earlier still marks the same row.
        notifyDataSetChanged();
    }

    /**
     * Marks the row at position as the best work (-1 marks none).
     */
    public void setBestSelected(int position) {
        bestPosition = position;
        // Every row is redrawn, since both the old and the new best row change their label.
        notifyDataSetChanged();
    }

    private boolean isBest(int position) {
        // A local choice overrides the server flag for all rows: with bestPosition 2, row 2 reads
        // 最优作品 and every other row reads 选为最优, even one whose isgood is "1".
        return bestPosition >= 0 ? position == bestPosition : "1".equals(items.get(position).getIsgood());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MixRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MixRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(final MixRowHolder holder, int position) {
        HomeOpusBean.ContentBean.ListBean item = items.get(position);
        holder.bind(item.getTitle(), item.getPic(), item.getAlias(), item.getSpic(), item.getCreatetm());
        holder.deleteView.setVisibility(View.VISIBLE);
        holder.deleteView.setText(isBest(position) ? "最优作品" : "选为最优");
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bestClickListener != null) bestClickListener.onBestClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onPositionSelected(holder.getAdapterPosition());
            }
        });
    }
}
