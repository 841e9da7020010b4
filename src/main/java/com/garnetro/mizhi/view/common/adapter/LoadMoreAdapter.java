/*
 * Base for RecyclerView lists that grow page by page. When imageUrl is non-empty, an image header
 * sits at position 0; then come the items, then one footer row whose text says whether more data
 * is loading. Subclasses create, bind and type the content rows, while this class builds the
 * header and footer views and keeps getItemCount and getItemViewType in step with the header.
 * updateItems and setImageUrl change the backing list and send matching range notifications, and
 * setHasMore rebinds only the footer.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter {
    /**
     * These view types are reserved for the footer and the header, so subclass content types must
     * differ from 100 and 101 or onCreateViewHolder builds the wrong view.
     */
    private static final int TYPE_PROGRESS = 100;
    private static final int TYPE_IMAGE = 101;
    /**
     * Content items in display order; when a header is shown, item i sits at adapter position i +
     * 1.
     */
    public List<T> items = new ArrayList<>();
    public String imageUrl = "";
    /**
     * Starts true so the footer first reads as loading.
     */
    private boolean hasMore = true;
    private Context mContext;

    public LoadMoreAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TYPE_PROGRESS == viewType) {
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            textView.setText("正在努力加载数据...");
            textView.setTextSize(16);
            textView.setPadding(0, 20, 0, 20);
            textView.setBackgroundColor(Color.parseColor("#f5f8fa"));
            textView.setTextColor(Color.parseColor("#889296"));
            return new TextHolder(textView);
        } else if (viewType == TYPE_IMAGE) {
            ImageView imageView = new ImageView(mContext);
            // The header fills the width and takes its height from the y286 dimension, with the
            // image stretched to fit.
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.y286)));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return new ImageHolder(imageView);
        }

        return createContentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TextHolder) {
            TextHolder textHolder = (TextHolder) holder;
            if (hasMore) {
                textHolder.textView.setText("正在努力加载数据...");
            } else {
                textHolder.textView.setText("没有更多数据了");
            }
            // The footer stays hidden while fewer than 8 items are loaded, so a short first page
            // shows no footer text.
            if (items.size() < 8) {
                textHolder.textView.setVisibility(View.GONE);
            } else {
                textHolder.textView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof ImageHolder) {
            ((ImageHolder) holder).imageView.setImageResource(R.color.gray9ea2a6);
            // The gray placeholder set just above also clears an old image from a recycled header;
            // a real image is loaded only when a URL exists.
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader2.loadImage(((ImageHolder) holder).imageView, imageUrl);
            }
        } else {
            // Content positions are passed unchanged, so with a header the first item arrives as
            // position 1 and the subclass must subtract the header itself.
            bindContentViewHolder(holder, position);
        }
    }

    public abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType);

    public abstract void bindContentViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getContentViewType(int position);

    public void setHasMore(boolean more) {
        hasMore = more;
        // The footer is always the last adapter position, so only it is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    public void updateItems(List<T> newItems, boolean isRefreshEvent) {
        // Item positions begin at 1 when a header is shown and at 0 otherwise.
        int start = TextUtils.isEmpty(imageUrl) ? 0 : 1;
        if (isRefreshEvent) {
            int prevNum = items.size();
            // With a header and 10 old items, a refresh removes positions 1 to 10 and inserts the
            // new items from 1, while appending 5 to those 10 inserts at 11.
            if (prevNum > 0) {
                items.clear();
                notifyItemRangeRemoved(start, prevNum);
            }
        } else {
            // Appending starts after the header and the old items. On refresh, start stays at the first item position.
            start += items.size();
        }

        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    public void setImageUrl(String imageUrl, boolean isRefreshEvent) {
        this.imageUrl = imageUrl;
        if (isRefreshEvent) {
            // prevNum includes the header and footer and is read after the new imageUrl is stored;
            // after the items are cleared, the insert at 0 re-adds only the header, if any, and
            // the footer. Without a refresh, only the field changes and no notification is sent.
            int prevNum = getItemCount();
            if (prevNum > 0) {
                items.clear();
                notifyItemRangeRemoved(0, prevNum);
            }
            notifyItemRangeInserted(0, getItemCount());
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer and the +2 also counts the header, so the count is never below 1.
        if (TextUtils.isEmpty(imageUrl)) {
            return items.size() + 1;
        } else {
            return items.size() + 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (!TextUtils.isEmpty(imageUrl)) {
            if (position == 0) {
                return TYPE_IMAGE;
            } else if (items.size() + 1 == position) {
                return TYPE_PROGRESS;
            } else {
                return getContentViewType(position);
            }
        }

        // Without a header, the footer sits at items.size(), so an empty list makes position 0 the
        // footer.
        if (items.size() == position) {
            return TYPE_PROGRESS;
        }

        return getContentViewType(position);
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
