/*
 * Base RecyclerView adapter for a ranking details list, with an optional header row followed by
 * one row per item. The header (picture, update time and a back button) is shown only while
 * headerImageUrl is non-empty, and that one check drives the item count, the view type and the
 * one-row offset between adapter positions and indexes into items. setData replaces the whole list
 * and sends remove and insert notices sized to the old and new header state. addData appends after
 * the current rows. Subclasses supply the item ViewHolder and bind each item.
 */
package com.garnetro.mizhi.view.homenew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.ktvlibrary.util.TimeUtils;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.util.ScreenUtil;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.homenew.activity.HomeRankDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：首页点击排行进入的详情页的适配器
 */
public abstract class AHomeRankOpusDetailsAdapter<T> extends RecyclerView.Adapter {

    protected Context context;
    /**
     * Adapter position p maps to items index p - 1 while a header is shown, otherwise to index p.
     */
    protected List<T> items = new ArrayList<>();
    protected String updateTime;
    /**
     * Non-empty means a header row sits at position 0.
     */
    protected String headerImageUrl;
    private int layoutId;
    /**
     * Only stored here, for subclasses to use.
     */
    protected PositionCallback listener;

    AHomeRankOpusDetailsAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * 设置数据
     *
     * @param components   数据
     * @param updateTime   更新时间
     * @param headerImgUrl 头部图片地址
     */
    public void setData(List<T> components, String updateTime, String headerImgUrl) {
        // The old count is read before clearing, and the removal range adds one row when the
        // previous headerImageUrl showed a header, e.g. 5 items plus a header removes 6 rows
        // starting at 0.
        int componentSize = items.size();

        //之前有数据并且有头部时，移除之前加载的所有内容（含头部）
        if (componentSize > 0 &&  !TextUtils.isEmpty(headerImageUrl)) {
            items.clear();
            notifyItemRangeRemoved(0, componentSize + 1);
            //之前有数据并且没有头部时，移除之前加载的内容(图片为空)
        } else if (componentSize > 0 && TextUtils.isEmpty(headerImageUrl)){
            items.clear();
            notifyItemRangeRemoved(0, componentSize);
            //之前没有数据但有头部时，移除头部(数据为空)
        } else if (componentSize == 0 && !TextUtils.isEmpty(headerImageUrl)) {
            // No items but a header was shown, so componentSize + 1 removes just that one row.
            notifyItemRangeRemoved(0, componentSize + 1);
        }

        //构造视图时(数据大于0并且图片不为空)，设置数据和头部内容
        if (components.size() > 0 && !TextUtils.isEmpty(headerImgUrl)) {
            items.addAll(components);
            this.headerImageUrl = headerImgUrl;
            this.updateTime = updateTime;
            notifyItemRangeInserted(0, components.size() + 1);
            //构造视图时(数据大于0并且图片为空),不设置头部内容
        } else if(components.size() > 0 && TextUtils.isEmpty(headerImgUrl)) {
            items.addAll(components);
            this.headerImageUrl = headerImgUrl;
            this.updateTime = updateTime;
            notifyItemRangeInserted(0, components.size());
            //构造视图时(数据为空并且图片不为空),只设置头部内容
        } else if (components.size() == 0 && !TextUtils.isEmpty(headerImgUrl)) {
            this.headerImageUrl = headerImgUrl;
            this.updateTime = updateTime;
            notifyItemRangeInserted(0, 1);
        } else {
            this.headerImageUrl = headerImgUrl;
        }
    }


    /**
     * 添加数据
     *
     * @param components 数据
     */
    public void addData(List<T> components) {
        int oldItemCount = items.size();
        items.addAll(components);
        // New rows start after the existing ones, plus one for a shown header, e.g. 5 items under
        // a header inserts from position 6.
        notifyItemRangeInserted(TextUtils.isEmpty(headerImageUrl) ? oldItemCount : oldItemCount + 1, components.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //头部状态的布局
        if (viewType == 0) {
            View headerView =  LayoutInflater.from(context).inflate(R.layout.item_home_rank_details_image, parent, false);
            return new HomeRankImageViewHolder(headerView);
            //正常展示的布局
        } else {
            // Every other row uses the subclass holder, inflated from the layoutId given to the
            // constructor.
            return createItemViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeRankImageViewHolder) {
            HomeRankImageViewHolder viewHolder = (HomeRankImageViewHolder) holder;
            //更新时间
            viewHolder.time.setText(context.getString(R.string.home_rank_details_update_time, TimeUtils.formatTime(updateTime)));
            //头部图片
            ImageLoader2.loadImage(viewHolder.pic, headerImageUrl);
            //返回按钮
            addBackButton(viewHolder.frameLayout);
        } else {
            //如果返回的url不为空表示是（头部状态的），否则是（normal状态）
            if (!TextUtils.isEmpty(headerImageUrl)) {
                // Moves past the header row so position becomes the items index, and that index is
                // also passed to bindViewHolder, where it can be used as the rank (see bindRank).
                position--;
            }
            bindViewHolder(holder, items.get(position), position);
        }
    }

    /**
     * 创建子布局对应的ViewHolder
     */
    abstract RecyclerView.ViewHolder createItemViewHolder(View view);

    /**
     * 绑定子布局数据
     */
    abstract void bindViewHolder(RecyclerView.ViewHolder holder, T t, int position);

    @Override
    public int getItemCount() {
        //返回的图片地址是否为空，为空表示没有头部状态展示
        return TextUtils.isEmpty(headerImageUrl) ? items.size() : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        //0表示头部状态，1表示normal状态
        return (!TextUtils.isEmpty(headerImageUrl)
                && position == 0) ? 0 : 1;
    }

    /**
     * 添加返回按钮
     */
    private void addBackButton(FrameLayout frameLayout) {
        // The top margin is the status bar height only when the status bar is translucent, which
        // keeps the button below the bar; otherwise it is 0.
        int statusBarHeight = ActivityUtils.isTranslucentStatusBar() ? ScreenUtil.getStatusBarHeight() : 0;
        ImageView backView = new ImageView(context);
        backView.setImageResource(R.mipmap.icon_return1);
        // COMPLEX_UNIT_PX makes applyDimension return the pixel value unchanged, so the height is
        // just dimension x75 in pixels, and the left margin below is x17 in the same way.
        float complexToDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.x75), context.getResources().getDisplayMetrics());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, (int) complexToDimension);
        float complexToDimensionPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.x17), context.getResources().getDisplayMetrics());
        lp.setMargins((int) complexToDimensionPixel, statusBarHeight, 0, 0);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeRankDetailsActivity) context).finish();
            }
        });
        frameLayout.addView(backView, lp);
    }

    /**
     * Holder for the header row. Its three fields are filled by the ButterKnife binding class
     * through ButterKnife.bind.
     */
    static class HomeRankImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fl_home_rank_details_title)
        FrameLayout frameLayout;
        @BindView(R.id.iv_home_rank_details_pic)
        ImageView pic;
        @BindView(R.id.tv_home_rank_details_time)
        TextView time;
        public HomeRankImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setListener(PositionCallback listener) {
        this.listener = listener;
    }

    /**
     * Positions 0 to 2 show a medal image with empty text. Any other position shows position + 1
     * as centered text on a transparent background, e.g. position 3 shows "4".
     */
    public void bindRank(TextView rank, int position) {
        rank.setVisibility(View.VISIBLE);
        switch (position) {
            case 0:
                rank.setBackgroundResource(R.mipmap.paihang_one);
                rank.setText("");
                break;
            case 1:
                rank.setBackgroundResource(R.mipmap.paihang_two);
                rank.setText("");
                break;
            case 2:
                rank.setBackgroundResource(R.mipmap.paihang_three);
                rank.setText("");
                break;
            default:
                rank.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                rank.setText(position + 1 + "");
                rank.setGravity(Gravity.CENTER);
                rank.setTextColor(context.getResources().getColor(R.color.black252525));
                rank.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.x26));
                break;
        }
    }
}
