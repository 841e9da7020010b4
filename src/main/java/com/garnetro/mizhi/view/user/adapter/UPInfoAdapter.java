/*
 * Shows followed-user entries in a RecyclerView, one item_up_info row per entry, with avatar,
 * name, verification badge and a follow button whose label tracks the entry's follow status.
 * Callers fill the list through setData or appendData and register click, long-click and
 * follow-click listeners. A follow-button tap sends the entry's uid and adapter position to a
 * FollowPresenter built with this adapter as its TextCallback. The onItemSelected and
 * onItemChanged callbacks write the new status into dataList and redraw that one row. All row
 * state lives in dataList, which getItemCount and every bind read.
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
import com.garnetro.mizhi.model.javabean.MyAttentionBean;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.callback.TextCallback;
import com.garnetro.mizhi.view.common.listener.OnUserAttentionListener;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;

public class UPInfoAdapter extends RecyclerView.Adapter implements TextCallback {

    /**
     * Placeholder image URI shown when an entry has no picture.
     */
    private String defaultImageUrl = "drawable://2130903235";
    /**
     * Backing list for all rows; its index equals the adapter position, which the follow callbacks
     * rely on to find the entry to update.
     */
    private List<MyAttentionBean.ContentEntity.ListEntity> dataList=new ArrayList<>();
    private Context context;
    private PositionCallback itemClickListener;
    private IndexCallback itemLongClickListener;
    private OnUserAttentionListener attentionListener;
    /**
     * These hold only the most recently created holder and row view; each onCreateViewHolder call
     * overwrites them.
     */
    private MyViewHolder holder;
    private View rootView;
    private String currentUid;
    private final RecyclerView recyclerView;

    private ProgressCallback presenter;

    public UPInfoAdapter(Context context,RecyclerView recyclerView) {
        this.context = context;
        // The presenter is given this adapter as its TextCallback.
        presenter=new FollowPresenter(this);
        this.recyclerView=recyclerView;
    }

    /**
     * Replaces the whole list: old rows are reported removed, then new ones are inserted at 0. For
     * example, 5 old and 3 new entries give notifyItemRangeRemoved(0, 5) then
     * notifyItemRangeInserted(0, 3). An empty list just clears the adapter. A null list throws at
     * data.size() after the old rows are already cleared.
     */
    public void setData(List<MyAttentionBean.ContentEntity.ListEntity> data) {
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
     * Adds entries after the current last row. For example, 10 existing and 4 new entries give
     * notifyItemRangeInserted(10, 4), so existing rows keep their positions and are not rebound.
     * An empty list yields a zero-count notice.
     */
    public void appendData(List<MyAttentionBean.ContentEntity.ListEntity> data) {
        int previousDataSize = dataList.size();
        dataList.addAll(data);
        notifyItemRangeInserted(previousDataSize, data.size());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; all rows share one
        // layout, so viewType is unused.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_up_info, parent, false);
        holder = new MyViewHolder(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // An out-of-range position is ignored rather than read from dataList, leaving the row as
        // it was.
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        if (viewHolder instanceof MyViewHolder) {
            rootView.setTag(position);
            String spic = dataList.get(position).getSpic();
            String alias = dataList.get(position).getAlias();
            String verify = dataList.get(position).getVerify();
            final String followStatus = dataList.get(position).getFollow_status();
            currentUid = dataList.get(position).getUid();
            ((MyViewHolder) viewHolder).mAttentionButton.getPaint().setFakeBoldText(true);
            // Maps the follow status to button text and colour: "0" shows +关注 in red, "1" followed
            // in gray, "2" mutual in red, "-1" the user's own entry in gray. Any other value
            // leaves the text and colour from the holder's previous binding.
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

            // An empty or null spic falls back to the placeholder URI.
            if (TextUtils.isEmpty(spic)) {
                ImageLoader2.displayImage(((MyViewHolder) viewHolder).mUserIconImageView, defaultImageUrl);
            } else {
                ImageLoader2.displayImage(((MyViewHolder) viewHolder).mUserIconImageView, spic);
            }
            // An empty alias leaves whatever name the recycled row last showed.
            if (!TextUtils.isEmpty(alias)) {
                ((MyViewHolder) viewHolder).mUserNameTextView.setText(alias);
            }
            // "1" and "2" each show one of two badge icons. A value outside "0" to "2" leaves the
            // badge as it was previously bound.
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
                    // The optional attention listener is told the current adapter position before
                    // any follow request is made.
                    if (attentionListener != null) {
                        attentionListener.onUserAttentionClick(viewHolder.getAdapterPosition());
                    }

                    // The choice uses followStatus as captured at bind time. "1" or "2" calls
                    // presenter.onError, "0" calls presenter.onProgress, and "-1" only shows a
                    // toast. Because the callbacks call notifyItemChanged, the row is rebound and
                    // the next tap sees the new status.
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
                    // itemClickListener has no null check, so setOnItemClickListener must be
                    // called before rows can be tapped.
                    itemClickListener.onPositionSelected(viewHolder.getAdapterPosition());
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = viewHolder.getAdapterPosition();
                    itemLongClickListener.onIndexChanged(layoutPosition);
                    // Returning true consumes the long press, so the row's click handler does not
                    // also fire.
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

    public void setOnUserAttentionListener(OnUserAttentionListener attentionListener) {
        this.attentionListener = attentionListener;
    }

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

    /**
     * Follow result: marks the entry followed ("1"), shows msg and rebinds only that row so its
     * button shows the followed label. For example, position 2 of 5 updates dataList index 2,
     * while position 5 or -1 is dropped before logging or the toast.
     */
    @Override
    public void onItemSelected(String msg, int position) {
        if(position < 0 || position >= dataList.size()){
            return;
        }
        L.error("mine", "添加关注成功");
        ToastUtil.show(msg);
        dataList.get(position).setFollow_status("1");
        notifyItemChanged(position);
    }

    /**
     * Shows the message only; dataList and the rows stay unchanged.
     */
    @Override
    public void onTextSelected(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * Unfollow result: resets the entry to "0" so the rebound row offers +关注 again. Out-of-range
     * positions are dropped before logging.
     */
    @Override
    public void onItemChanged(String msg, int position) {
        if(position < 0 || position >= dataList.size()){
            return;
        }
        L.error("mine", "取消关注成功");
        ToastUtil.show(msg);
        dataList.get(position).setFollow_status("0");
        notifyItemChanged(position);
    }
}
