/*
 * Lists work entries in a RecyclerView with up to three kinds of row. When headerImageUrl is
 * non-empty, position 0 is a header image; the entries in items follow, and one footer text row
 * always comes last. getItemCount, getItemViewType and onBindViewHolder all derive positions from
 * the same header check, so they must agree whenever headerImageUrl changes. updateData sets the
 * header URL and clears or appends items with range notifications. setLoading switches the footer
 * text and refreshes the last row.
 */
package com.garnetro.mizhi.view.find.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;

public class FindWorksAdapter extends RecyclerView.Adapter {
    public static final String TAG = FindWorksAdapter.class.getSimpleName();
    private PositionCallback itemClickListener;
    /**
     * Chooses the footer text; it starts true, so the footer reads as loading until
     * setLoading(false) is called.
     */
    private boolean loading = true;
    /**
     * An empty string means there is no header row; every position offset in this class depends on
     * this value.
     */
    private String headerImageUrl = "";
    /**
     * Item index i is shown at adapter position i, or at i + 1 when there is a header.
     */
    public List<HomeOpusBean.ContentBean.ListBean> items = new ArrayList<>();
    private Context context;

    public FindWorksAdapter(Context context) {
        this.context = context;
    }

    public void updateData(String imageUrl, List<HomeOpusBean.ContentBean.ListBean> newItems, boolean needClear) {
        L.info(TAG, "imageUrl -- " + imageUrl);
        // The header URL is replaced first, so the offset below already reflects the new header
        // state: item rows start after the header row, when there is one.
        headerImageUrl = imageUrl;
        int offset = TextUtils.isEmpty(headerImageUrl) ? 0 : 1;
        if (needClear) {
            // Only the item rows go; the header and footer rows stay. Example: 5 items and no
            // header report positions 0..4 removed.
            int itemCount = items.size();
            // When the list is already empty, nothing is removed and no removal is reported.
            if (itemCount > 0) {
                items.clear();
                notifyItemRangeRemoved(offset, itemCount);
            }
        }
        // New items are reported as inserted after the header and the old items.
        int count = items.size();
        items.addAll(newItems);
        // Example: with a header and 3 old items, count is 3, and 4 new items are reported at
        // positions 4 to 7.
        notifyItemRangeInserted(offset + count, newItems.size());
    }

    public void setItemClickListener(PositionCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // 1.内容 2.FootView 3.HeaderView
        if (!TextUtils.isEmpty(headerImageUrl)) { // 有顶部
            // Example with a header and 5 items: position 0 is the header, positions 1 to 5 are
            // content, and position 6 is the footer; without a header, position 5 is the footer.
            if (position == 0) {// 顶部
                return 3;
            } else if (position == items.size() + 1) { //尾部
                return 2;
            }
        } else {// 无顶部
            if (position == items.size()) {// 尾部
                return 2;
            }
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 1, 2 and 3 come from getItemViewType; any other type would leave this null.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 3) {
            ImageView header = new ImageView(context);
            // The header's height comes from the y286 dimension resource, and FIT_XY stretches the
            // image to fill that box.
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.y286)));
            header.setScaleType(ImageView.ScaleType.FIT_XY);
            holder = new ImageViewHolder(header);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_find_opus_model, parent, false);
            holder = new MyViewHolder(view);
        } else if (viewType == 2) {
            // 加载页面
            TextView txProgressBar = new TextView(context);
            txProgressBar.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            txProgressBar.setGravity(Gravity.CENTER);
            txProgressBar.setText("正在努力加载数据...");
            txProgressBar.setTextSize(16);
            int random = 20;
            // setPadding takes pixels, so the footer gets 20 px above and below its text.
            txProgressBar.setPadding(0, random, 0, random);
            txProgressBar.setBackgroundColor(Color.parseColor("#f5f8fa"));
            txProgressBar.setTextColor(Color.parseColor("#889296"));
            // The footer's TextView is itself the row view, kept in the holder as footerText.
            holder = new LoadingViewHolder(txProgressBar);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            // Turns the adapter position into an item index; with a header, position 1 becomes
            // index 0.
            if (!TextUtils.isEmpty(headerImageUrl)) {// 有顶部
                position--;
            }
            // Skips binding when the index falls outside items.
            if (position < items.size()) {
                MyViewHolder holder1 = (MyViewHolder) holder;
                String title = items.get(position).getTitle();
                String pic = items.get(position).getPic();
                String love_num = items.get(position).getLove_num();
                String play_num = items.get(position).getPlay_num();
                // Both getRoleinfo() and getRoleA() must return an object here; a null at either
                // step throws while binding.
                String user_spic = items.get(position).getRoleinfo().getRoleA().getSpic();
                String user_name = items.get(position).getRoleinfo().getRoleA().getAlias();

                // Both images start from placeholders, so a recycled holder does not show the
                // previous work's cover or avatar.
                holder1.mIconImageView.setImageResource(R.drawable.default_image_bg);
                holder1.mUserSpicImageView.setImageResource(R.mipmap.me);
                if (!TextUtils.isEmpty(pic)) {
                    ImageLoader2.loadOpusImage(holder1.mIconImageView, pic);
                }

                if (!TextUtils.isEmpty(title)) {
                    holder1.mTitleTextView.setText(title);
                } else {
                    holder1.mTitleTextView.setText("");
                }

                if (!TextUtils.isEmpty(love_num)) {
                    holder1.mLoveCountTextView.setText(love_num);
                } else {
                    holder1.mLoveCountTextView.setText("");
                }

                if (!TextUtils.isEmpty(play_num)) {
                    // The play count goes through TimeUtils, while the like count is shown as
                    // received.
                    holder1.mPlayCountTextView.setText(TimeUtils.formatCount(play_num));
                } else {
                    holder1.mPlayCountTextView.setText("");
                }
                if (!TextUtils.isEmpty(user_spic)) {
                    ImageLoader2.loadImage(holder1.mUserSpicImageView, user_spic);
                } else {
                    holder1.mUserSpicImageView.setImageResource(R.mipmap.me);
                }
                if (!TextUtils.isEmpty(user_name)) {
                    holder1.mUserNameTextView.setText(user_name);
                } else {
                    holder1.mUserNameTextView.setText("");
                }

                // The captured value is the item index without the header, fixed at bind time, so
                // a click reports an index into items and not an adapter position.
                final int finalPosition = position;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onPositionSelected(finalPosition);
                    }
                });
            }

        } else if (holder instanceof LoadingViewHolder) {
            if (loading) {
                ((LoadingViewHolder) holder).footerText.setText("正在努力加载数据...");
            } else {
                ((LoadingViewHolder) holder).footerText.setText("没有更多数据了");
            }
            // The footer is hidden for short lists: 7 items hide it, 8 or more show it.
            if (items.size() < 8) {
                ((LoadingViewHolder) holder).footerText.setVisibility(View.GONE);
            } else {
                ((LoadingViewHolder) holder).footerText.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).imageView.setImageResource(R.color.gray_dadee4);
            // A gray placeholder comes first; the URL is loaded over it only while a header URL is
            // set.
            if (!TextUtils.isEmpty(headerImageUrl)) {
                ImageLoader2.loadImage(((ImageViewHolder) holder).imageView, headerImageUrl);
            }
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // The footer is always the last row, and getItemCount is at least 1, so this refreshes
        // only the footer.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // Rows are the header, the items and the footer; e.g. 5 items give 7 rows with a header
        // and 6 without.
        if (!TextUtils.isEmpty(headerImageUrl)) {
            return items.size() + 2;
        } else {
            return items.size() + 1;
        }
    }

    /**
     * Holds the views of a work row; ButterKnife.bind in the constructor fills the annotated
     * fields by id.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_voice_show_icon)
        public ImageView mIconImageView;
        @BindView(R.id.tv_voice_show_video_title)
        public TextView mTitleTextView;
        @BindView(R.id.tv_find_more_opus_play_count)
        public TextView mPlayCountTextView;
        @BindView(R.id.tv_find_more_opus_love_count)
        public TextView mLoveCountTextView;
        @BindView(R.id.iv_homepage_user_spic)
        public RoundImageView mUserSpicImageView;
        @BindView(R.id.tv_homepager_username)
        public TextView mUserNameTextView;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * The header row's item view is the ImageView itself, kept here so binding can load the header
     * URL into it.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;


        public ImageViewHolder(ImageView itemView) {
            super(itemView);
            this.imageView = itemView;
        }
    }

    /**
     * Wraps the footer row, whose TextView is both the item view and the text that setLoading
     * changes.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        TextView footerText;

        public LoadingViewHolder(TextView itemView) {
            super(itemView);
            this.footerText = itemView;
        }
    }

}
