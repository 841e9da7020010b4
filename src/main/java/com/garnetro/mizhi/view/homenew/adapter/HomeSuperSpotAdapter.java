/*
 * Shows the home page super spot cards, each a room with a background, avatar, title, author and
 * audience figure. setData fills the spot list or appends to it, with range notifications.
 * getItemViewType picks a layout from each spot's topic id: 1 gives the plain card, and any other
 * value gives the card with a nested auto-polling chat strip backed by its own
 * HomeRoomMessageAdapter. Tapping either card opens the room for a logged-in user, or otherwise
 * shows a login hint toast.
 */
package com.garnetro.mizhi.view.homenew.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.ktvlibrary.bean.LiveListBean;
import com.garnetro.ktvlibrary.sdkhelper.KtvSdkManager;
import com.garnetro.ktvlibrary.util.ImageLoadUtils;
import com.garnetro.ktvlibrary.widget.CircleImageView;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.PageUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.widget.AutoPollRecyclerView;
import com.garnetro.mizhi.view.common.widget.RectangleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：超级热搜adapter
 */
public class HomeSuperSpotAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Pixel value of the x3 dimension, used as the corner radius of the background image on both
     * card kinds.
     */
    private float cornerRadius = 0;
    private List<LiveListBean.ContentBean.ListBean> spots = new ArrayList<>();
    /**
     * A single Handler created on the constructing thread and handed to every nested message list
     * this adapter binds.
     */
    private Handler handler = new Handler();

    public HomeSuperSpotAdapter(Context context) {
        this.context = context;
        cornerRadius = context.getResources().getDimension(R.dimen.x3);
    }

    public void setData(List<LiveListBean.ContentBean.ListBean> spots, boolean isRefresh) {
        // The removal is announced with the old size before the list is emptied, so the insert
        // that follows starts at position 0.
        if (isRefresh) {
            notifyItemRangeRemoved(0, this.spots.size()); // 移除所有数据
            this.spots.clear();
        }

        // New spots go after the existing ones: with 4 held and 3 passed in, rows 4 to 6 are
        // announced as inserted. Both branches add and notify in the same way.
        int positionStart = this.spots.size();
        if (positionStart == 0) {
            this.spots.addAll(spots);
            notifyItemRangeInserted(0, spots.size()); // 添加进来的数据集合长度
        } else {
            this.spots.addAll(spots);
            notifyItemRangeInserted(positionStart, spots.size()); // 添加进来的数据集合长度
        }
    }


    @Override
    public int getItemViewType(int position) {
        LiveListBean.ContentBean.ListBean spot = spots.get(position);
        // The view type comes straight from the spot's topic id, so that value alone decides the
        // layout in onCreateViewHolder.
        return PageUtils.toInt(spot.getTopic_id());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only 1 maps to the plain card; every other type, including unexpected ones, gets the
        // card with the message strip.
        if (viewType == 1) {
            View itemOne = LayoutInflater.from(context).inflate(R.layout.item_home_super_spot_one,
                    parent, false);
            return new SuperSpotViewHolder(itemOne);
        } else {
            View itemTwo = LayoutInflater.from(context).inflate(R.layout.item_home_super_spot_two,
                    parent, false);
            return new SuperSpot2ViewHolder(itemTwo);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SuperSpotViewHolder) {
            SuperSpotViewHolder holder1 = (SuperSpotViewHolder) holder;
            final LiveListBean.ContentBean.ListBean bean = spots.get(position);
            ImageLoadUtils.loadAngelImageView(context, bean.getBg(), holder1.ivBg, cornerRadius);
            ImageLoadUtils.loadImageView(context, bean.getSpic(), holder1.itemIv);
            holder1.tvTitle.setText(bean.getName());
            holder1.tvAuthor.setText(bean.getAlias());
            holder1.tvPlays.setText(bean.getAudience());
            // The shadow overlay is shown only when custom_bg is exactly "1".
            if ("1".equals(bean.getCustom_bg())) {
                holder1.rIvShadow.setVisibility(View.VISIBLE);
            } else {
                holder1.rIvShadow.setVisibility(View.GONE);
            }
            holder1.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is replaced on each bind and captures that bind's spot, so a
                    // recycled row opens the room it currently shows. context is cast to Activity
                    // here too.
                    if (UserSession.isLoggedIn()) {
                        KtvSdkManager.goToRoom((Activity) context, false, bean.getRid(), false, false, false);
                    } else {
                        ToastUtil.showToast(HomeSuperSpotAdapter.this.context.getString(R.string.no_login_tip));
                    }
                }
            });
        } else if (holder instanceof SuperSpot2ViewHolder) {
            SuperSpot2ViewHolder holder2 = (SuperSpot2ViewHolder) holder;
            final LiveListBean.ContentBean.ListBean bean2 = spots.get(position);
            ImageLoadUtils.loadAngelImageView(context, bean2.getBg(), holder2.ivBg, cornerRadius);
            ImageLoadUtils.loadImageView(context, bean2.getSpic(), holder2.itemIv);
            holder2.tvTitle.setText(bean2.getName());
            holder2.tvAuthor.setText(bean2.getAlias());
            holder2.tvPlays.setText(bean2.getAudience());
            if ("1".equals(bean2.getCustom_bg())) {
                holder2.rIvShadow.setVisibility(View.VISIBLE);
            } else {
                holder2.rIvShadow.setVisibility(View.GONE);
            }
            // Each bind builds a fresh layout manager and message adapter for the nested list, and
            // loads that spot's chat list into it.
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
            HomeRoomMessageAdapter mHomeRoomMessageAdapter = new HomeRoomMessageAdapter(context);
            mHomeRoomMessageAdapter.setChatList(bean2.getChatlist());
            holder2.recyclerView.setHandler(handler);
            holder2.recyclerView.setLayoutManager(mLinearLayoutManager);
            holder2.recyclerView.setAdapter(mHomeRoomMessageAdapter);
            // setCanRun is set false before startPoll, then set true only for more than two
            // messages. That is the same threshold at which HomeRoomMessageAdapter reports endless
            // rows.
            holder2.recyclerView.setCanRun(false);
            holder2.recyclerView.startPoll();
            if (bean2.getChatlist() != null && bean2.getChatlist().size()>2){
                holder2.recyclerView.setCanRun(true);
            }else{
                holder2.recyclerView.setCanRun(false);
            }
            holder2.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserSession.isLoggedIn()) {
                        KtvSdkManager.goToRoom((Activity) context, false, bean2.getRid(), false, false, false);
                    } else {
                        ToastUtil.showToast(HomeSuperSpotAdapter.this.context.getString(R.string.no_login_tip));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return spots.size();
    }

    static class SuperSpotViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_super_spot_one_bg)
        ImageView ivBg;
        @BindView(R.id.iv_super_spot_one_shadow)
        RectangleImageView rIvShadow;
        @BindView(R.id.tv_super_spot_one_icon)
        CircleImageView itemIv;
        @BindView(R.id.tv_super_spot_one_title)
        TextView tvTitle;
        @BindView(R.id.tv_super_spot_one_author)
        TextView tvAuthor;
        @BindView(R.id.tv_super_spot_one_plays)
        TextView tvPlays;
        /**
         * The inflated row itself, kept as the click target for the whole card.
         */
        View rootView;

        SuperSpotViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            // ButterKnife.bind fills the annotated fields through the matching view binding class.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The second card kind: the same fields as SuperSpotViewHolder plus the nested message list.
     */
    static class SuperSpot2ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_super_spot_two_bg)
        ImageView ivBg;
        @BindView(R.id.iv_super_spot_two_shadow)
        RectangleImageView rIvShadow;
        @BindView(R.id.tv_super_spot_two_icon)
        CircleImageView itemIv;
        @BindView(R.id.tv_super_spot_two_title)
        TextView tvTitle;
        @BindView(R.id.tv_super_spot_two_author)
        TextView tvAuthor;
        @BindView(R.id.tv_super_spot_two_plays)
        TextView tvPlays;
        @BindView(R.id.recycler_two)
        AutoPollRecyclerView recyclerView;
        View rootView;

        SuperSpot2ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
