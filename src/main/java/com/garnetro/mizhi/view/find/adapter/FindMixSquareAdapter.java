/*
 * List adapter for the find page's mix-square rows: avatar, user name, relative time, picture,
 * title, use count and a verify badge. LoadMoreAdapter holds the items and decides which rows are
 * content; bindContentViewHolder fills each content row from items at its position. A tap on a row
 * reports its adapter position to the PositionCallback from setItemClickListener, and a tap on the
 * avatar opens UserHomePagerActivity with the row's uid.
 */
package com.garnetro.mizhi.view.find.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.garnetro.mizhi.model.javabean.MixBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.util.TimeFormatUtil;
import com.garnetro.mizhi.view.common.adapter.LoadMoreAdapter;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;

/**
 * 发现页合配广场
 */

public class FindMixSquareAdapter extends LoadMoreAdapter<MixBean.ContentEntity.ListEntity> {
    private Context context3;
    private PositionCallback itemClickListener;

    public FindMixSquareAdapter(Context context) {
        super(context);
        context3 = context;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context3).inflate(R.layout.item_find_mix_square, parent, false);
        return new FIndMixHolder(view);
    }

    @Override
    public int getContentViewType(int position) {
        // Every content row has the same view type, 1.
        return 1;
    }


    @Override
    public void bindContentViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof FIndMixHolder) {

            final FIndMixHolder holder1 = (FIndMixHolder) holder;
            final String pic = this.items.get(position).getPic();
            final String spic = this.items.get(position).getSpic();
            String alias = this.items.get(position).getAlias();
            String title = this.items.get(position).getTitle();
            String use_num = this.items.get(position).getUse_num();
            String verify = this.items.get(position).getVerify();
            String createtm = this.items.get(position).getCreatetm();
            final String uid = this.items.get(position).getUid();
            // Placeholders go in first so a recycled row never shows the previous item's images
            // while new ones load or when a URL is empty.
            holder1.mIconIV.setImageResource(R.mipmap.me);
            holder1.mPicIV.setImageResource(R.drawable.default_image_bg);

            if (!TextUtils.isEmpty(pic)) {
                ImageLoader2.loadPicture(holder1.mPicIV, pic);
            }
            if (!TextUtils.isEmpty(spic)) {
                ImageLoader2.loadImage(holder1.mIconIV, spic);
            }
            // Each text field is set to "" when its value is empty, so a recycled row never keeps
            // the previous item's text.
            if (!TextUtils.isEmpty(alias)) {
                holder1.mUserNameTV.setText(alias);
            } else {
                holder1.mUserNameTV.setText("");
            }
            if (!TextUtils.isEmpty(title)) {
                holder1.mTitleTV.setText(title);
            } else {
                holder1.mTitleTV.setText("");
            }
            if (!TextUtils.isEmpty(use_num)) {
                // The use count gets a fixed suffix: use_num "12" shows as "12合配".
                holder1.mDubContentTV.setText(use_num + "合配");
            } else {
                holder1.mDubContentTV.setText("");
            }
            if (!TextUtils.isEmpty(createtm)) {
                // createtm is passed unchanged to TimeFormatUtil.formatRelativeTime.
                holder1.mTimeTV.setText(TimeFormatUtil.formatRelativeTime(createtm));
            } else {
                holder1.mTimeTV.setText("");
            }

            // The cast needs the user name's parent in item_find_mix_square to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder1.mUserNameTV.getLayoutParams();
            // "0" hides the badge and moves the name over by x23 to fill its space; "1" and "2"
            // show the badge with an x5 gap, each with its own icon.
            if ("0".equals(verify)) {
                layoutParams.leftMargin = (int) context3.getResources().getDimension(R.dimen.x23);
                holder1.mDarenIV.setVisibility(View.GONE);
            } else if ("1".equals(verify)) {
                layoutParams.leftMargin = (int) context3.getResources().getDimension(R.dimen.x5);
                holder1.mDarenIV.setVisibility(View.VISIBLE);
                holder1.mDarenIV.setImageResource(R.mipmap.icon_daren60_54);
            } else if ("2".equals(verify)) {
                layoutParams.leftMargin = (int) context3.getResources().getDimension(R.dimen.x5);
                holder1.mDarenIV.setVisibility(View.VISIBLE);
                holder1.mDarenIV.setImageResource(R.mipmap.icon_v60_54);
            }

            // Setting the params again makes the changed margin take effect in the next layout
            // pass.
            holder1.mUserNameTV.setLayoutParams(layoutParams);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onPositionSelected(holder.getAdapterPosition());
                }
            });
            // 跳转到用户个人中心
            holder1.mIconIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row with an empty uid ignores avatar taps.
                    if (!TextUtils.isEmpty(uid)) {
                        Intent intent = new Intent(context3, UserHomePagerActivity.class);
                        intent.putExtra("user_id", uid);
                        context3.startActivity(intent);
                    }
                }
            });
        }
    }

    public class FIndMixHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.riv_find_mix_icon)
        RoundImageView mIconIV;
        @BindView(R.id.tv_find_mix_user_name)
        TextView mUserNameTV;
        @BindView(R.id.tv_find_mix_time)
        TextView mTimeTV;
        @BindView(R.id.iv_find_mix_pic)
        ImageView mPicIV;
        @BindView(R.id.tv_find_mix_title)
        TextView mTitleTV;
        @BindView(R.id.tv_find_mix_dub_content)
        TextView mDubContentTV;
        @BindView(R.id.iv_find_mix_daren)
        ImageView mDarenIV;

        public FIndMixHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setItemClickListener(PositionCallback listener) {
        itemClickListener = listener;
    }

}
