/*
 * Drives the home feed list, with a fixed layout of row 0 as the banner, row 1 as the sort header
 * and rows 2 onward as one video each. setData, addData and setBannerData change the backing lists
 * and tell RecyclerView which rows changed. onCreateViewHolder and onBindViewHolder choose the
 * holder by row type. Banner taps go through openBanner to a detail screen chosen by the banner's
 * type. Video taps and sort-button taps go to whatever listeners were set, and are ignored when
 * none is set.
 */
package com.garnetro.mizhi.view.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.HomeVideoInfoBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.activity.MaterialDetailsActivity;
import com.garnetro.mizhi.view.common.activity.MixDetailsActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.widget.banner.BannerInfo;
import com.garnetro.mizhi.view.common.widget.banner.BannerView;
import com.garnetro.mizhi.view.home.activity.HomeWebActivity;
import com.garnetro.mizhi.view.home.activity.MaterialListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Home feed: the banner at position 0, the two sort modes at position 1, then one cell a video.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The values match positions, as getItemViewType returns: 0 is the banner, 1 is the sort
     * header, and every later position is a video.
     */
    private static final int TYPE_BANNER = 0, TYPE_SORT = 1, TYPE_VIDEO = 2;

    /**
     * Receives the adapter position, not the data index, so the first video arrives as 2.
     */
    public interface ItemTapListener {
        void onItemClick(int position);
    }

    /**
     * Hears which sort mode the header switches the list to.
     */
    public interface ScrollStateListener {
        void onFirstModeSelected();

        void onSecondModeSelected();
    }

    private Context context;
    /**
     * Only video rows are stored here, so data index = adapter position - 2.
     */
    private List<HomeVideoInfoBean.ContentEntity.ListEntity> data = new ArrayList<>();
    /**
     * Stays empty until setBannerData runs, and while it is empty the banner row is left unbound.
     */
    private List<BannerInfo> banners = new ArrayList<>();
    private ItemTapListener itemTapListener;
    private ScrollStateListener scrollStateListener;
    /**
     * When false, binding skips the cover request and leaves the recycled ImageView as it was.
     */
    private boolean loadEnabled = true;

    public HomeAdapter(Context context) {
        this.context = context;
    }

    public void setItemTapListener(ItemTapListener listener) {
        this.itemTapListener = listener;
    }

    public void setScrollStateListener(ScrollStateListener listener) {
        this.scrollStateListener = listener;
    }

    public void setLoadEnabled(boolean loadEnabled) {
        this.loadEnabled = loadEnabled;
    }

    /**
     * True only for the banner and sort rows (0 and 1), so a caller's span lookup can stretch them
     * across the row.
     */
    public boolean isFullSpan(int position) {
        return position < 2;
    }

    public void setData(List<HomeVideoInfoBean.ContentEntity.ListEntity> list) {
        // Copies the list, so later changes to the caller's list do not reach the adapter, then
        // redraws every row.
        data = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addData(List<HomeVideoInfoBean.ContentEntity.ListEntity> list) {
        // Taken before addAll: with 10 videos held, the new rows start at position 12 and span
        // list.size() rows.
        int start = data.size() + 2;
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void setBannerData(List<BannerInfo> list) {
        // Keeps the caller's list itself rather than a copy, and refreshes only row 0.
        banners = list;
        notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_BANNER : position == 1 ? TYPE_SORT : TYPE_VIDEO;
    }

    @Override
    public int getItemCount() {
        // The two header rows are always counted, so an empty feed still shows banner and sort
        // rows.
        return data.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_BANNER) {
            return new BannerHolder(inflater.inflate(R.layout.item_home_banner, parent, false));
        } else if (viewType == TYPE_SORT) {
            return new SortHolder(inflater.inflate(R.layout.item_home_sort, parent, false));
        }
        return new VideoHolder(inflater.inflate(R.layout.item_home_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BannerHolder) {
            // A banner row bound while the list is empty is not set up, and its listener is not
            // replaced.
            if (!banners.isEmpty()) {
                ((BannerHolder) holder).banner.setBanners(banners).setupViews();
                ((BannerHolder) holder).banner.setOnPageItemClickListener(new BannerView.OnPageItemClickListener() {
                    @Override
                    public void onItemClick(int index, String url) {
                        // Reads the banners field at tap time, so the index refers to the list
                        // most recently set.
                        openBanner(banners.get(index));
                    }
                });
            }
        } else if (holder instanceof VideoHolder) {
            VideoHolder videoHolder = (VideoHolder) holder;
            // Offsets past the two header rows, e.g. position 2 reads data[0].
            HomeVideoInfoBean.ContentEntity.ListEntity item = data.get(position - 2);
            videoHolder.title.setText(item.getTitle());
            videoHolder.alias.setText(item.getAlias());
            videoHolder.playNum.setText(item.getPlay_num());
            if (loadEnabled) {
                ImageLoader2.loadCover(videoHolder.cover, item.getPic());
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when this row was bound.
                    if (itemTapListener != null) itemTapListener.onItemClick(position);
                }
            });
        }
    }

    /**
     * Opens a banner's target (extra holds its id, or the H5 page's url) by the feed's types.
     */
    private void openBanner(BannerInfo banner) {
        // The type is compared as a string on the "1".equals side, so a null type falls through to
        // the toast branch.
        Intent intent = new Intent();
        if ("1".equals(banner.type)) {
            intent.setClass(context, MaterialDetailsActivity.class).putExtra("mid", banner.extra);
        } else if ("2".equals(banner.type)) {
            intent.setClass(context, VideoDetailActivity.class).putExtra("opus_id", banner.extra);
        } else if ("3".equals(banner.type)) {
            intent.setClass(context, MixDetailsActivity.class).putExtra("mid", banner.extra);
        } else if ("4".equals(banner.type)) {
            intent.setClass(context, MaterialListActivity.class).putExtra("material_mix_id", banner.extra)
                    .putExtra("material_mix_name", banner.title);
        } else if ("5".equals(banner.type)) {
            intent.setClass(context, HomeWebActivity.class).putExtra("webView_Url", banner.extra)
                    .putExtra("webview_title", banner.title);
        } else {
            // Unknown types show a toast and return before startActivity, so no screen opens.
            ToastUtil.show("资源不存在");
            return;
        }
        context.startActivity(intent);
    }

    public static class BannerHolder extends RecyclerView.ViewHolder {
        public BannerView banner;

        BannerHolder(View itemView) {
            super(itemView);
            banner = (BannerView) itemView.findViewById(R.id.bv_home_banner);
        }
    }

    /**
     * Non-static so that clicks can reach the adapter's scrollStateListener.
     */
    class SortHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SortHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.tv_home_sort_first).setOnClickListener(this);
            itemView.findViewById(R.id.tv_home_sort_second).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, both sort taps are ignored.
            if (scrollStateListener == null) return;
            if (v.getId() == R.id.tv_home_sort_first) {
                scrollStateListener.onFirstModeSelected();
            } else {
                // Any clicked view other than the first button counts as the second mode.
                scrollStateListener.onSecondModeSelected();
            }
        }
    }

    /**
     * Holds the cover, title, alias and play-count views that onBindViewHolder fills from one
     * video entry.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title, alias, playNum;

        VideoHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_home_video_cover);
            title = (TextView) itemView.findViewById(R.id.tv_home_video_title);
            alias = (TextView) itemView.findViewById(R.id.tv_home_video_alias);
            playNum = (TextView) itemView.findViewById(R.id.tv_home_video_play_num);
        }
    }
}
