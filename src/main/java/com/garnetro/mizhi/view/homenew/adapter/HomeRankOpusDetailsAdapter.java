/*
 * Binds one opus per row for a ranking details list, built on the inherited list adapter with the
 * item_hot_activity_opus layout. bindViewHolder resets and fills the icon and text from the bean,
 * sets a click listener that reports the position to the inherited listener, and shows or hides
 * the order number and cooperate count. The constructor flags control which of these two views
 * appear. getItem gives callers the bean at a position.
 */
package com.garnetro.mizhi.view.homenew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.ktvlibrary.util.TimeUtils;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class HomeRankOpusDetailsAdapter extends AHomeRankOpusDetailsAdapter<HomeOpusBean.ContentBean.ListBean> {

    /**
     * Both flags are fixed for the adapter's lifetime by the constructor, and each bind applies
     * them to the row.
     */
    private boolean showOrderBy = true;//是否显示排序序号
    private boolean showCooperate = true;//是否显示合作数

    public HomeRankOpusDetailsAdapter(Context context,boolean showOrderBy,boolean showCooperate) {
        super(context, R.layout.item_hot_activity_opus);
        this.showOrderBy=showOrderBy;
        this.showCooperate=showCooperate;
    }

    @Override
    RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new MyOpusViewHolder(itemView);
    }

    @Override
    void bindViewHolder(RecyclerView.ViewHolder holder, HomeOpusBean.ContentBean.ListBean bean, final int position) {
        String iconPath = bean.getSpic();
        String title = bean.getTitle();
        String alias = bean.getAlias();
        String loveCount = bean.getLove_num();
        String playCount = bean.getPlay_num();
        MyOpusViewHolder vh = (MyOpusViewHolder) holder;

        // A default image is set before any load, so an empty icon path still replaces a recycled
        // row's old image.
        vh.mIconIV.setImageResource(R.mipmap.me);
        if (!TextUtils.isEmpty(iconPath)) {
            ImageLoader2.loadImage(vh.mIconIV,iconPath);
        }

        // Text is cleared first, so a recycled holder does not keep the earlier row's text
        // when a value is empty.
        vh.mTitleTV.setText("");
        if (!TextUtils.isEmpty(title)) {
            vh.mTitleTV.setText(title);
        }

        vh.mNameTV.setText("");
        if (!TextUtils.isEmpty(alias)) {
            vh.mNameTV.setText(alias);
        }

        // The love count is shown as given; only the play count goes through TimeUtils.
        vh.mloveCountTV.setText("");
        if (!TextUtils.isEmpty(loveCount)) {
            vh.mloveCountTV.setText(loveCount);
        }

        vh.mPlayCountTV.setText("");
        if (!TextUtils.isEmpty(playCount)) {
            // The play count string goes through TimeUtils.formatCount before display.
            vh.mPlayCountTV.setText(TimeUtils.formatCount(playCount));
        }

        // The position is captured at bind time and passed to the inherited listener only if one
        // is set.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositionSelected(position);
                }
            }
        });

        if(showCooperate){
            // The cooperate count is inserted into a string resource with the bean's use_num
            // value.
            vh.cooperate_num.setText(context.getString(R.string.material_details_cooperate_child,bean.getUse_num()));
            vh.cooperate_num.setVisibility(View.VISIBLE);
        }else{
            vh.cooperate_num.setVisibility(View.GONE);
        }

        if(showOrderBy){
            // The position is handed to the inherited bindRank to fill the order view.
            bindRank(vh.tvOrderBy,position);
            vh.tvOrderBy.setVisibility(View.VISIBLE);
        }else{
            vh.tvOrderBy.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null only when the list is empty; any other out-of-range position makes List.get
     * throw.
     */
    public HomeOpusBean.ContentBean.ListBean getItem(int position) {
        if (items.size() == 0) {
            return null;
        }
        return items.get(position);
    }

    static class MyOpusViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_hot_activity_opus_order)
        TextView tvOrderBy;
        @BindView(R.id.iv_hot_activity_opus_icon)
        RoundImageView mIconIV;
        @BindView(R.id.iv_hot_activity_opus_play)
        ImageView mPlayIV;
        @BindView(R.id.tv_hot_activity_opus_title)
        TextView mTitleTV;
        @BindView(R.id.tv_hot_activity_opus_alias)
        TextView mNameTV;
        @BindView(R.id.tv_hot_activity_opus_love)
        TextView mloveCountTV;
        @BindView(R.id.tv_hot_activity_opus_play_num)
        TextView mPlayCountTV;
        @BindView(R.id.cooperate_num)
        TextView cooperate_num;

        MyOpusViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
