/*
 * Lists followed users from UserAttentionBean entries; each row shows avatar, name, verification
 * badge and a follow button. Data enters through setData or appendData into dataList, which
 * getItemCount and onBindViewHolder read directly. A button tap sends the entry's uid and adapter
 * position to a FollowPresenter that holds this adapter as its TextCallback. The onItemSelected
 * and onItemChanged callbacks write the new follow status back and redraw that row. Only item
 * click and long-click listeners are exposed.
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
import com.garnetro.mizhi.cache.ProgressCallback;
import com.garnetro.mizhi.presenter.FollowPresenter;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.UserAttentionBean;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.callback.TextCallback;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * My Attention UP - Adapter
 */
public class UserAttentionListAdapter extends RecyclerView.Adapter implements TextCallback {

    /**
     * Placeholder image URI used when an entry has no picture.
     */
    private String defaultImageUrl = "drawable://2130903235";
    /**
     * Row data; its index equals the adapter position, which the follow callbacks use to find the
     * entry to update.
     */
    private List<UserAttentionBean.ContentEntity.ListEntity> dataList = new ArrayList<>();
    private Context context;
    private PositionCallback itemClickListener;
    private IndexCallback itemLongClickListener;
    /**
     * These hold only the most recently created holder and row view; each onCreateViewHolder call
     * replaces them.
     */
    private MyViewHolder holder;
    private View rootView;
    private final RecyclerView recyclerView;

    private ProgressCallback presenter;
    private String currentUid;

    public UserAttentionListAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        // The presenter receives this adapter as its TextCallback.
        presenter = new FollowPresenter(this);
        this.recyclerView = recyclerView;

    }

    /**
     * Clears, then refills the list, reporting all old rows removed before inserting the new ones
     * at 0. For example, 4 old and 0 new entries give notifyItemRangeRemoved(0, 4) and no insert.
     * A null list throws at data.size().
     */
    public void setData(List<UserAttentionBean.ContentEntity.ListEntity> data) {
        int previousDataSize = dataList.size();
        if (previousDataSize > 0) {
            dataList.clear();
            notifyItemRangeRemoved(0, previousDataSize);
        }
        if (data.size() > 0) {
            dataList.addAll(data);
            notifyItemRangeInserted(0, data.size());
        }
    }

    /**
     * Appends after the last row. With 6 rows and 3 new entries the insert notice is (6, 3), so
     * existing rows are not rebound.
     */
    public void appendData(List<UserAttentionBean.ContentEntity.ListEntity> data) {
        int previousDataSize = dataList.size();
        dataList.addAll(data);
        notifyItemRangeInserted(previousDataSize, data.size());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; viewType is unused
        // because all rows share one layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_up_info, parent, false);
        holder = new MyViewHolder(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // onCreateViewHolder only ever makes MyViewHolder, so every row passes this check.
        if (viewHolder instanceof MyViewHolder) {
            rootView.setTag(position);
            String spic = dataList.get(position).getSpic();
            String alias = dataList.get(position).getAlias();
            String verify = dataList.get(position).getVerify();
            final String followStatus = dataList.get(position).getFollow_status();
            currentUid = dataList.get(position).getUid();
            ((MyViewHolder) viewHolder).mAttentionButton.getPaint().setFakeBoldText(true);
            // "0" shows a red follow label, "1" gray followed, "2" red mutual and "-1" gray self.
            // Other values keep the label the holder had before.
            if ("0".equals(followStatus)) {
                ((MyViewHolder) viewHolder).mAttentionButton.setText("+关注");
                ((MyViewHolder) viewHolder).mAttentionButton.setTextColor(context.getResources().getColor(R.color.red_ff5c66));
            } else if ("1".equals(followStatus)) {
                ((MyViewHolder) viewHolder).mAttentionButton.setText("已关注");
                ((MyViewHolder) viewHolder).mAttentionButton.setTextColor(context.getResources().getColor(R.color.gray_889296));
            } else if ("2".equals(followStatus)) {
                ((MyViewHolder) viewHolder).mAttentionButton.setText("已互粉");
                ((MyViewHolder) viewHolder).mAttentionButton.setTextColor(context.getResources().getColor(R.color.red_ff5c66));
            } else if ("-1".equals(followStatus)) {
                ((MyViewHolder) viewHolder).mAttentionButton.setText("自己");
                ((MyViewHolder) viewHolder).mAttentionButton.setTextColor(context.getResources().getColor(R.color.gray_889296));
            }
            ((MyViewHolder) viewHolder).mUserIconImageView.setImageResource(R.mipmap.me);
            // The avatar is first reset to R.mipmap.me, so a recycled row drops its old image. The
            // loader then gets the entry's picture or, for an empty or null spic, the placeholder.
            if (TextUtils.isEmpty(spic)) {
                ImageLoader2.displayImage(((MyViewHolder) viewHolder).mUserIconImageView, defaultImageUrl);
            } else {
                ImageLoader2.displayImage(((MyViewHolder) viewHolder).mUserIconImageView, spic);
            }
            // An empty alias leaves the name from the holder's previous binding.
            if (!TextUtils.isEmpty(alias)) {
                ((MyViewHolder) viewHolder).mUserNameTextView.setText(alias);
            }
            // "1" and "2" pick one of two badge icons. Unknown values keep the previous visibility
            // and icon.
            if ("0".equals(verify)) {//普通用户,隐藏标志
                ((MyViewHolder) viewHolder).mUpVImageView.setVisibility(View.GONE);
            } else if ("1".equals(verify)) {
                ((MyViewHolder) viewHolder).mUpVImageView.setVisibility(View.VISIBLE);
                ((MyViewHolder) viewHolder).mUpVImageView.setImageResource(R.mipmap.icon_daren80);
            } else if ("2".equals(verify)) {
                ((MyViewHolder) viewHolder).mUpVImageView.setVisibility(View.VISIBLE);
                ((MyViewHolder) viewHolder).mUpVImageView.setImageResource(R.mipmap.icon_v80);
            }
            ((MyViewHolder) viewHolder).mAttentionButton.setTag(position);
            ((MyViewHolder) viewHolder).mAttentionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The choice uses followStatus as captured at bind time. "1" or "2" calls
                    // presenter.onError, "0" calls presenter.onProgress, and "-1" only shows a
                    // toast. The callbacks call notifyItemChanged, so the row is rebound and the
                    // next tap sees the new status.
                    if ("1".equals(followStatus) || "2".equals(followStatus)) {//已关注或互粉时取消关注
                        presenter.onError(dataList.get(position).getUid(), viewHolder.getAdapterPosition());
                        return;
                    }
                    if ("0".equals(followStatus)) {
                        presenter.onProgress(dataList.get(position).getUid(), viewHolder.getAdapterPosition());
                    } else if ("-1".equals(followStatus)) {//不可以关注自己
                        ToastUtil.show("不能关注自己哦");
                        return;
                    }
                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setOnItemClickListener must be called first, since there is no null check.
                    itemClickListener.onPositionSelected(viewHolder.getAdapterPosition());
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = viewHolder.getAdapterPosition();
                    itemLongClickListener.onIndexChanged(layoutPosition);
                    // true consumes the long press, so the row's click handler is not also
                    // triggered.
                    return true;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnItemClickListener(PositionCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(IndexCallback itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Logs first. Then, only for a position inside dataList, it shows msg, marks the entry
     * followed ("1") and redraws that single row. For example, position 7 in a 7-entry list is
     * logged but otherwise ignored.
     */
    @Override
    public void onItemSelected(String msg, int position) {
        L.error("mine", "添加关注成功");
        if (dataList.size() > position && position >= 0) {
            ToastUtil.show(msg);
            dataList.get(position).setFollow_status("1");
            notifyItemChanged(position);
        }
    }

    @Override
    public void onTextSelected(String msg) {
        // Message-only result; nothing in dataList changes.
        ToastUtil.show(msg);
    }

    @Override
    public void onItemChanged(String msg, int position) {
        // Follows the same bounds rule as onItemSelected, but resets the status to "0" so the
        // redrawn row offers following again.
        L.error("mine", "取消关注成功");
        if (dataList.size() > position && position >= 0) {
            ToastUtil.show(msg);
            dataList.get(position).setFollow_status("0");//未关注
            notifyItemChanged(position);
        }
    }

    /**
     * Holder for one item_up_info row. ButterKnife.bind fills its four fields through
     * UserAttentionListAdapter$MyViewHolder_ViewBinding, which throws if any id is missing.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_up_icon_imageView)
        RoundImageView mUserIconImageView;
        @BindView(R.id.tv_up_name_textview)
        TextView mUserNameTextView;

        @BindView(R.id.bt_up_info_attontion)
        TextView mAttentionButton;

        @BindView(R.id.iv_mine_attention_up_v)
        ImageView mUpVImageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
