/*
 * Feeds a RecyclerView with an optional header row followed by one row per work item. setData
 * replaces everything and decides from picUrl and content whether a header exists. appendData adds
 * work rows at the end. getItemViewType returns 1 for position 0 when there is a header and 2
 * otherwise, and onCreateViewHolder turns those values into the two holder classes. The header
 * shifts every work row down by one, so onBindViewHolder and the click handler subtract one from
 * the adapter position before indexing items or reporting it.
 */
package com.garnetro.mizhi.view.find.adapter;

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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.ktvlibrary.util.TimeUtils;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class HotAcctivityDetailsAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Holds only work rows; the header is never stored here, so with a header the list index is
     * the adapter position minus one.
     */
    private List<HomeOpusBean.ContentBean.ListBean> items = new ArrayList<>();
    private boolean hasHeader = false;
    private PositionCallback listener;

    /**
     * Header inputs kept for onBindViewHolder; when picUrl and content are both set, the picture
     * wins.
     */
    private String picUrl;
    private String headerTitle;
    private String content;

    public HotAcctivityDetailsAdapter(Context context) {
        this.context = context;
    }


    public void setData(List<HomeOpusBean.ContentBean.ListBean> recommendInfoList, String picUrl, String headerTitle, String content) {
        // The count is taken before hasHeader changes, so the removal covers the rows currently on
        // screen, old header included.
        int totalItemCount = getItemCount();
        // A header exists when either picUrl or content is non-empty. For example, picUrl null and
        // content "" give no header, and getItemCount then equals items.size().
        if (TextUtils.isEmpty(picUrl) && TextUtils.isEmpty(content)) {
            hasHeader = false;
        } else {
            hasHeader = true;
        }
        this.picUrl = picUrl;
        this.headerTitle = headerTitle;
        this.content = content;

        if (totalItemCount > 0) {
            items.clear();
            notifyItemRangeRemoved(0, totalItemCount);
        }

        // ArrayList.addAll throws on a null list, so callers must pass an empty list rather than
        // null.
        items.addAll(recommendInfoList);
        if (getItemCount() > 0) {
            // getItemCount() counts the header row. For example, 5 items with a header insert 6
            // rows starting at position 0.
            notifyItemRangeInserted(0, getItemCount());
        }
    }

    /**
     * New rows start at the current count, which includes the header. For example, a header plus 4
     * items gives a count of 5, so appending 3 inserts positions 5 to 7. hasHeader and the header
     * values stay unchanged.
     */
    public void appendData(List<HomeOpusBean.ContentBean.ListBean> recommendInfoList) {
        int totalItemCount = getItemCount();
        items.addAll(recommendInfoList);
        notifyItemRangeInserted(totalItemCount, recommendInfoList.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0)
            return 1;
        else
            return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 1 and 2 produce a holder, and getItemViewType returns nothing else.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_hot_activity_details, parent, false);
            holder = new MyDetailsViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_hot_activity_opus, parent, false);
            holder = new MyOpusViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        if (holder instanceof MyDetailsViewHolder) {
            MyDetailsViewHolder holder1 = (MyDetailsViewHolder) holder;
            // Both views are made visible again first, because a recycled header holder may still
            // have one set to GONE from an earlier bind.
            holder1.mPicIV.setVisibility(View.VISIBLE);
            holder1.mContentTV.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(picUrl)) {
                holder1.mContentTV.setVisibility(View.GONE);
                // The image is cached in memory and on disk and shown without scaling; the options
                // object is rebuilt on every bind.
                ImageLoader.getInstance().displayImage(picUrl, holder1.mPicIV, new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build());
            } else if (!TextUtils.isEmpty(content)) {
                holder1.mPicIV.setVisibility(View.GONE);
                holder1.mContentTV.setText(content);
            }
        } else if (holder instanceof MyOpusViewHolder) {
            MyOpusViewHolder holder1 = (MyOpusViewHolder) holder;

            // the header occupies adapter position 0
            if (hasHeader) {
                position--;
            }
            // Keeps items.get from receiving -1 if a work holder were bound at position 0 while a
            // header is present.
            if (position >= 0) {
                String spic = items.get(position).getSpic();
                String title = items.get(position).getTitle();
                String alias = items.get(position).getAlias();
                String loveCount = items.get(position).getLove_num();
                String playCount = items.get(position).getPlay_num();
                // When getEvent is null, the vote count falls back to "0" and the vote flag to
                // "-1"; with "-1" the vote views stay visible.
                String huoPiao = "0";
                if (items.get(position).getEvent() != null) {
                    huoPiao = items.get(position).getEvent().getVote_num();
                }
                String huoPiaoNum = "-1";
                if (items.get(position).getEvent() != null) {
                    huoPiaoNum = items.get(position).getEvent().getIsvote();
                }

                // The placeholder is set before the asynchronous load, so a recycled row never
                // shows the previous entry's icon while the new one loads.
                holder1.mIconIV.setImageResource(R.mipmap.me);
                if (!TextUtils.isEmpty(spic)) {
                    ImageLoader2.loadImage(holder1.mIconIV, spic);
                }
                // Empty text is set explicitly for the same reason: recycled rows would otherwise
                // keep the last entry's strings.
                if (!TextUtils.isEmpty(title)) {
                    holder1.mTitleTV.setText(title);
                } else {
                    holder1.mTitleTV.setText("");
                }
                if (!TextUtils.isEmpty(alias)) {
                    holder1.mNameTV.setText(alias);
                } else {
                    holder1.mNameTV.setText("");
                }
                if (!TextUtils.isEmpty(loveCount)) {
                    holder1.mloveCountTV.setText(loveCount);
                } else {
                    holder1.mloveCountTV.setText("");
                }
                if (!TextUtils.isEmpty(huoPiao)) {
                    holder1.mPiaoNum.setText(TimeUtils.format(huoPiao));
                } else {
                    holder1.mPiaoNum.setText("");
                }
                if (!TextUtils.isEmpty(playCount)) {
                    holder1.mPlayCountTV.setText(TimeUtils.format(playCount));
                } else {
                    holder1.mPlayCountTV.setText("");
                }
                // Only a flag of exactly "0" hides the vote count and label together; any other
                // value, including null, shows both.
                if ("0".equals(huoPiaoNum)) {
                    holder1.mPiaoNum.setVisibility(View.GONE);
                    holder1.mHuoPiao.setVisibility(View.GONE);
                } else {
                    holder1.mPiaoNum.setVisibility(View.VISIBLE);
                    holder1.mHuoPiao.setVisibility(View.VISIBLE);
                }
                // The position is read when the row is clicked, not when it is bound, so later
                // inserts and removals are reflected. For example, with a header, tapping adapter
                // position 3 reports item index 2.
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (hasHeader) {
                            listener.onPositionSelected(holder.getAdapterPosition() - 1);
                        } else {
                            listener.onPositionSelected(holder.getAdapterPosition());
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 items with a header give 6 rows, and 0 items with a header still give 1
        // row.
        return hasHeader ? items.size() + 1 : items.size();
    }

    public void setOnItemClickListener(PositionCallback listener) {
        this.listener = listener;
    }

    static class MyDetailsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_hot_activity_pic)
        ImageView mPicIV;
        @BindView(R.id.tv_hot_activity_content)
        TextView mContentTV;
        @BindView(R.id.rl_hot_activity_content)
        RelativeLayout mContentRelativeLayout;

        MyDetailsViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields through the matching _ViewBinding class;
            // the returned Unbinder is not kept.
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Holds the views of one work row; its fields are filled in the same way as the header
     * holder's.
     */
    static class MyOpusViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_hot_activity_opus_icon)
        RoundImageView mIconIV;
        @BindView(R.id.iv_hot_activity_opus_play)
        ImageView mPlayIV;
        @BindView(R.id.tv_hot_activity_opus_title)
        TextView mTitleTV;
        @BindView(R.id.tv_hot_activity_opus_alias)
        TextView mNameTV;
        @BindView(R.id.tv_hot_activity_opus_play_num)
        TextView mPlayCountTV;
        @BindView(R.id.tv_hot_activity_opus_love)
        TextView mloveCountTV;
        @BindView(R.id.tv_hot_activity_opus_piao_num)
        TextView mPiaoNum;
        @BindView(R.id.tv_hot_activity_opus_piao)
        TextView mHuoPiao;

        MyOpusViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
