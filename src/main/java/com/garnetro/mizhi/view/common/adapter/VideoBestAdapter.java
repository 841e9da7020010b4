/*
 * Shows a ranked list of works. setItems replaces the whole list and refreshes everything. Each
 * row is bound from one bean: cover, title, author, like count and formatted play count. A rank
 * badge is then drawn from the row position by bindRankView. Clicks report the holder's current
 * adapter position to a PositionCallback.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.ktvlibrary.util.TimeUtils;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

//Description:排行榜
public class VideoBestAdapter extends RecyclerView.Adapter {
    private static String TAG = VideoBestAdapter.class.getSimpleName();
    private List<HomeOpusBean.ContentBean.ListBean> items = new ArrayList<>();
    protected PositionCallback listener;
    private Context context;

    public VideoBestAdapter(Context context) {
        this.context = context;
    }

    //排行榜
    public void setItems(List<HomeOpusBean.ContentBean.ListBean> items) {
        this.items.clear();
        // A null list only empties the adapter. The incoming list is copied, so later changes to
        // it are not seen here.
        if (items != null) this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(PositionCallback listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the RecyclerView's layout params
        // without adding the view now.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_hot_activity_opus, parent, false);
        RankViewHolder holder = new RankViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RankViewHolder rankHolder = (RankViewHolder) holder;

        String spic = items.get(position).getSpic();
        String title = items.get(position).getTitle();
        String alias = items.get(position).getAlias();
        String love_num = items.get(position).getLove_num();
        String play_num = items.get(position).getPlay_num();
        // The default image is set first so a recycled row never shows the previous item's cover.
        // It stays when the cover URL is empty.
        rankHolder.mIconIV.setImageResource(R.mipmap.me);
        if (!TextUtils.isEmpty(spic)) {
            ImageLoader2.loadImage(rankHolder.mIconIV, spic);
        }
        // Each text is set in both branches, so a reused row never keeps the text of an earlier
        // item.
        if (!TextUtils.isEmpty(title)) {
            rankHolder.mTitleTV.setText(title);
        } else {
            rankHolder.mTitleTV.setText("");
        }
        if (!TextUtils.isEmpty(alias)) {
            rankHolder.mNameTV.setText(alias);
        } else {
            rankHolder.mNameTV.setText("");
        }
        if (!TextUtils.isEmpty(love_num)) {
            rankHolder.mloveCountTV.setText(love_num);
        } else {
            rankHolder.mloveCountTV.setText("");
        }
        if (!TextUtils.isEmpty(play_num)) {
            // The raw play count string goes through TimeUtils before display. The like count
            // is shown as it is.
            rankHolder.mPlayCountTV.setText(TimeUtils.formatCount(play_num));
        } else {
            rankHolder.mPlayCountTV.setText("");
        }
        rankHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, so it stays correct after rows
                // shift. The listener must be set before any row is clicked, because it is called
                // directly.
                listener.onPositionSelected(rankHolder.getAdapterPosition());
            }
        });
        // The rank badge depends only on the row position, not on any field of the bean.
        bindRankView(rankHolder.tvOrderBy, position);
    }

    /**
     * 设置排行榜
     *
     * @param bestTV
     * @param position
     */
    public void bindRankView(TextView bestTV, int position) {
        bestTV.setVisibility(View.VISIBLE);
        bestTV.setText("");
        // Positions 0 to 2 show medal images with empty text. Every other row gets a transparent
        // background and its 1-based rank, so position 3 shows "4".
        switch (position) {
            case 0:
                bestTV.setBackgroundResource(R.mipmap.paihang_one);
                break;
            case 1:
                bestTV.setBackgroundResource(R.mipmap.paihang_two);
                break;
            case 2:
                bestTV.setBackgroundResource(R.mipmap.paihang_three);
                break;
            default:
                // The transparent colour replaces any medal image left on a recycled view.
                bestTV.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                bestTV.setText((position + 1) + "");
                bestTV.setGravity(Gravity.CENTER);
                bestTV.setTextColor(context.getResources().getColor(R.color.black252525));
                bestTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.x26));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RankViewHolder extends RecyclerView.ViewHolder {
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

        public RankViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
