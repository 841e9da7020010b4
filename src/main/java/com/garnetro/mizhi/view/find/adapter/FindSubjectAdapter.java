/*
 * Shows one row per theme entry in the items list of the LoadMoreAdapter base, giving every
 * content row view type 1. Rows inflate item_find_theme, and MyViewHolder gets its views through
 * ButterKnife. Binding puts a gray placeholder in both images, then loads the banner and cover
 * URLs when present. It also fills the title and like count, and shows the badge and shadow only
 * when official is "1". Clicks go to the PositionCallback passed to setItemClickListener, which
 * must be set before any row is clicked because onClick calls it without a check.
 */
package com.garnetro.mizhi.view.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.model.javabean.FindThemeListBean;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.adapter.LoadMoreAdapter;

public class FindSubjectAdapter extends LoadMoreAdapter<FindThemeListBean.ContentEntity.ListEntity> {
    private PositionCallback itemClickListener;

    /**
     * Context used to inflate rows; the constructor also hands it to the base class.
     */
    private Context context4;

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context4).inflate(R.layout.item_find_theme, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getContentViewType(int position) {
        // Every content row shares one layout, so a single constant type is enough.
        return 1;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            final MyViewHolder myHolder = (MyViewHolder) holder;
            String banner = items.get(position).getBanner();
            String cover = items.get(position).getCover();
            String title = items.get(position).getTitle();
            String official = items.get(position).getOfficial();
            String love_num = items.get(position).getLove_num();
            // The placeholder is set first, so a recycled holder does not keep the previous row's
            // picture when banner is empty or while the URL loads.
            myHolder.mPicIV.setImageResource(R.color.gray9ea2a6);
            if (!TextUtils.isEmpty(banner)) {
                ImageLoader2.loadImage(myHolder.mPicIV, banner);
            }
            myHolder.mIConIV.setImageResource(R.color.gray_dadee4);
            if (!TextUtils.isEmpty(cover)) {
                ImageLoader2.loadImage(myHolder.mIConIV, cover);
            }
            // An empty title or like count leaves whatever text the view already showed.
            if (!TextUtils.isEmpty(title)) {
                myHolder.mTitleTV.setText(title);
            }
            if (!TextUtils.isEmpty(love_num)) {
                // The count is shown as received with a suffix, e.g. "12" becomes "12个喜欢".
                myHolder.mLoveCountTV.setText(love_num + "个喜欢");
            }
            // Only the exact string "1" shows the badge and shadow; "0", null or any other value
            // hides both.
            if ("1".equals(official)) {//0 非官方
                myHolder.mGuanIV.setVisibility(View.VISIBLE);
                myHolder.iv_yinying.setVisibility(View.VISIBLE);
            } else if ("0".equals(official)) {
                myHolder.mGuanIV.setVisibility(View.GONE);
                myHolder.iv_yinying.setVisibility(View.GONE);
            } else {
                myHolder.mGuanIV.setVisibility(View.GONE);
                myHolder.iv_yinying.setVisibility(View.GONE);
            }
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it reflects moves made after binding;
                    // RecyclerView reports NO_POSITION (-1) for a holder that is no longer laid
                    // out.
                    itemClickListener.onPositionSelected(myHolder.getAdapterPosition());
                }
            });
        }

    }

    public FindSubjectAdapter(Context context) {
        super(context);
        this.context4 = context;
    }

    /**
     * Holds the six views of a theme row; ButterKnife.bind in the constructor fills the annotated
     * fields by id.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_rl_find_theme_pic)
        public ImageView mPicIV;
        @BindView(R.id.iv_find_theme_icon)
        public ImageView mIConIV;
        @BindView(R.id.iv_find_theme_guan)
        public ImageView mGuanIV;
        @BindView(R.id.tv_find_theme_title)
        public TextView mTitleTV;
        @BindView(R.id.tv_find_theme_love_count)
        public TextView mLoveCountTV;
        @BindView(R.id.iv_yinying)
        public ImageView iv_yinying;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setItemClickListener(PositionCallback listener) {
        itemClickListener = listener;
    }

}
