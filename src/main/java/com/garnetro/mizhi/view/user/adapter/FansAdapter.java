/*
 * Lists a user's fans in a RecyclerView and lets the viewer follow them from each row. Each bound
 * row shows the fan's avatar, name, verification badge and a follow label whose text and color
 * come from follow_status. Tapping the label sends the fan's uid and the row's adapter position to
 * a FollowPresenter built with this adapter as its callback. When onItemSelected is called with
 * that position, the row is marked as mutual and redrawn. Row taps go to an outside
 * PositionCallback.
 */
package com.garnetro.mizhi.view.user.adapter;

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
import com.garnetro.mizhi.model.javabean.MyFansBean;
import com.garnetro.mizhi.cache.ProgressCallback;
import com.garnetro.mizhi.presenter.FollowPresenter;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.callback.TextCallback;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends RecyclerView.Adapter implements TextCallback {

    private Context context;
    /**
     * Created in the constructor with this adapter passed to it; the adapter itself only calls
     * onProgress.
     */
    private ProgressCallback presenter;
    private List<MyFansBean.ContentEntity.ListEntity> items = new ArrayList<MyFansBean.ContentEntity.ListEntity>();
    /**
     * Set to whichever holder was bound last. The bind code works through this field, but the
     * click listeners use the holder parameter for positions.
     */
    private FansHolder currentHolder;
    private PositionCallback itemClickListener;

    public FansAdapter(Context context) {
        this.context = context;
        presenter = new FollowPresenter(this);
    }

    /**
     * Same replace logic as CommentMessageAdapter.setData: a removal notification for the old
     * size, then an insertion for the new list. items must not be null.
     */
    public void setData(List<MyFansBean.ContentEntity.ListEntity> items) {

        int size = this.items.size();
        if (size > 0) {
            this.items.clear();
            notifyItemRangeRemoved(0, size);
        }
        if (items.size() > 0) {
            this.items.addAll(items);
            notifyItemRangeInserted(0, items.size());
        }

    }

    /**
     * Insertions start at the old size. For example, 20 rows plus 10 appended notify an insertion
     * of 10 items at position 20.
     */
    public void appendData(List<MyFansBean.ContentEntity.ListEntity> items) {

        int size = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(size, items.size());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_my_fans, parent, false);
        FansHolder holder = new FansHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FansHolder) {
            currentHolder = (FansHolder) holder;
            final String alias = items.get(position).getAlias();
            String spic = items.get(position).getSpic();
            String verify = items.get(position).getVerify();
            final String followStatus = items.get(position).getFollow_status();

            // Bolds the follow label by drawing the text heavier through its paint, not by
            // changing the typeface.
            currentHolder.mAttentionTV.getPaint().setFakeBoldText(true);

            // A null or empty avatar URL shows the bundled default image instead of loading one.
            if (TextUtils.isEmpty(spic)) {
                currentHolder.iv_mine_fans_icon.setImageResource(R.mipmap.me);
            } else {
                ImageLoader2.loadImage(currentHolder.iv_mine_fans_icon, spic);
            }

            if (!TextUtils.isEmpty(alias)) {
                currentHolder.mNameTV.setText(alias);
            }
            // follow status: "0" not followed, "1" followed, "2" mutual, "-1" self
            if ("0".equals(followStatus)) {
                currentHolder.mAttentionTV.setText("+关注");
                currentHolder.mAttentionTV.setTextColor(context.getResources().getColor(R.color.red_ff5c66));
            } else if ("1".equals(followStatus)) {
                currentHolder.mAttentionTV.setText("已关注");
                currentHolder.mAttentionTV.setTextColor(context.getResources().getColor(R.color.gray_889296));
            } else if ("2".equals(followStatus)) {
                currentHolder.mAttentionTV.setText("已互粉");
                currentHolder.mAttentionTV.setTextColor(context.getResources().getColor(R.color.red_ff5c66));
            } else if ("-1".equals(followStatus)) {
                currentHolder.mAttentionTV.setText("自己");
                currentHolder.mAttentionTV.setTextColor(context.getResources().getColor(R.color.gray_889296));
            }
            // verify uses the same 0/1/2 scheme as the comment list, here with the larger badge
            // images.
            if ("0".equals(verify)) {
                currentHolder.mDarenIV.setVisibility(View.GONE);
            } else if ("1".equals(verify)) {
                currentHolder.mDarenIV.setVisibility(View.VISIBLE);
                currentHolder.mDarenIV.setImageResource(R.mipmap.icon_daren80);
            } else if ("2".equals(verify)) {
                currentHolder.mDarenIV.setVisibility(View.VISIBLE);
                currentHolder.mDarenIV.setImageResource(R.mipmap.icon_v80);
            }
            // Replaced on every bind. Rows whose status is -1 only show a toast. Other rows ask
            // the presenter to follow the uid at the bound position and pass the current adapter
            // position as the index for the result.
            currentHolder.mAttentionTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("-1".equals(followStatus)) {
                        ToastUtil.show("不能关注自己哦");
                    } else {
                        presenter.onProgress(items.get(position).getUid(), holder.getAdapterPosition());
                    }


                }
            });

            // itemClickListener must be set before any row is tapped; the position is read at tap
            // time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onPositionSelected(holder.getAdapterPosition());
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(PositionCallback listener) {
        itemClickListener = listener;
    }


    /**
     * Shows the message, sets the row at index to status 2 so the next bind shows the mutual
     * label, and redraws only that row. index must be a valid position in items.
     */
    @Override
    public void onItemSelected(String message, int index) {
        ToastUtil.show(message);
        items.get(index).setFollow_status("2");
        notifyItemChanged(index);
    }

    @Override
    public void onItemChanged(String type, final int index) {

    }

    /**
     * Only shows the message; no row is changed.
     */
    @Override
    public void onTextSelected(String message) {
        ToastUtil.show(message);
    }

    /**
     * ButterKnife fills these views through FansAdapter$FansHolder_ViewBinding.
     */
    class FansHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_mine_fans_icon)
        RoundImageView iv_mine_fans_icon;
        @BindView(R.id.iv_mine_fans_icon_v)
        ImageView mDarenIV;
        @BindView(R.id.tv_my_fans_attontion)
        TextView mAttentionTV;
        @BindView(R.id.tv_my_fans_name_textview)
        TextView mNameTV;
        public FansHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
