/*
 * Shows the mic seats as a list with one extra trailing item. setData copies the seat list in,
 * getItemCount reports one more than its size, and onBindViewHolder treats the position equal to
 * that size as the more item. Avatar clicks report the seat's uid and coopuid to the listener, and
 * the trailing item calls onClickToMember. Every item uses one layout holding both views, and
 * binding picks which one to show.
 */
package com.garnetro.ktvlibrary.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.bean.MQueueBean;
import com.garnetro.ktvlibrary.util.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's strip of mic seats: one avatar a seat, then a last item that opens the member list.
 */
public class RoomMembersAdapter extends RecyclerView.Adapter<RoomMembersAdapter.SeatHolder> {

    public interface ClickItemListener {
        void onClickItem(String uid, String coopUid);

        void onClickToMember();
    }

    private Context context;
    private List<MQueueBean.ContentBeanX.ContentBean.MicListBean> data = new ArrayList<>();
    private ClickItemListener mClickItemListener;

    public RoomMembersAdapter(Context context) {
        this.context = context;
    }

    public void setClickItemListener(ClickItemListener listener) {
        mClickItemListener = listener;
    }

    /**
     * A null list empties the strip. The seats are copied into data, so later adding or removing
     * in the caller's list doesn't change what's shown.
     */
    public void setData(List<MQueueBean.ContentBeanX.ContentBean.MicListBean> micList) {
        data.clear();
        if (micList != null) {
            data.addAll(micList);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SeatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SeatHolder(LayoutInflater.from(context).inflate(R.layout.item_room_members_sdk_ktv, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SeatHolder holder, int position) {
        // With three seats the count is 4: positions 0 to 2 are avatars and 3 is the more item.
        // With no seats only the more item shows.
        boolean isMore = position == data.size();
        // Both visibilities and the click listener are set on every bind, because a recycled
        // holder may last have shown the other kind of item.
        holder.spic.setVisibility(isMore ? View.GONE : View.VISIBLE);
        holder.more.setVisibility(isMore ? View.VISIBLE : View.GONE);
        if (isMore) {
            holder.itemView.setOnClickListener(v -> {
                // The listener field is read when the item is clicked, not when it is bound, so a
                // listener set after binding still receives clicks.
                if (mClickItemListener != null) {
                    mClickItemListener.onClickToMember();
                }
            });
            return;
        }
        final MQueueBean.ContentBeanX.ContentBean.MicListBean bean = data.get(position);
        ImageLoadUtils.loadImageView(context, bean.getSpic(), holder.spic);
        holder.itemView.setOnClickListener(v -> {
            if (mClickItemListener != null) {
                mClickItemListener.onClickItem(bean.getUid(), bean.getCoopuid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size() + 1;
    }

    static class SeatHolder extends RecyclerView.ViewHolder {
        final ImageView spic;
        final TextView more;

        SeatHolder(View itemView) {
            super(itemView);
            spic = itemView.findViewById(R.id.iv_room_members_spic);
            more = itemView.findViewById(R.id.tv_room_members_more);
        }
    }
}
