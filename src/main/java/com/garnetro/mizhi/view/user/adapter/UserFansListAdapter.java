/*
 * Shows a user's fans as RecyclerView rows and lets each row follow or unfollow that fan in place.
 * The hosting screen fills the list with replaceItems or appendItems and sets the click and
 * long-click listeners. onBindViewHolder copies one ListEntity into a MyViewHolder and attaches
 * the handlers. A follow-button tap goes to the ProgressCallback built in the constructor, which
 * is handed this adapter as its TextCallback. The onItemSelected and onItemChanged overrides
 * rewrite the row's follow status and redraw the row, so the button label tracks the stored
 * status.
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
import com.garnetro.mizhi.model.javabean.UserFansBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.callback.TextCallback;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 *我的粉丝列表
 */
public class UserFansListAdapter extends RecyclerView.Adapter implements TextCallback {
    /**
     * Built in the constructor as a FollowPresenter over this adapter. It is typed as
     * ProgressCallback, so the button handler reaches it only through onProgress and onError.
     */
    private ProgressCallback followPresenter;
    private PositionCallback itemClickListener;
    /**
     * Backing list owned by the adapter. Callers' lists are copied in with addAll, and an index
     * into this list is the row's RecyclerView adapter position.
     */
    private List<UserFansBean.ContentEntity.ListEntity> items = new ArrayList<>();
    private Context context;
    /**
     * Fixed image string passed to ImageLoader2.displayAvatar when an entry has no avatar url.
     */
    private String defaultAvatar = "drawable://2130903235";
    private final RecyclerView recyclerView;
    //是否关注
    private String isFollow;
    //粉丝uid
    private String uid;
    private View itemRootView;
    private MyViewHolder itemHolder;
    // 长按回调
    private IndexCallback itemLongClickListener;

    public UserFansListAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.followPresenter = new FollowPresenter(this);
        this.recyclerView=recyclerView;
    }

    /**
     *replace data
     */
    public void replaceItems(List<UserFansBean.ContentEntity.ListEntity>items){
        // Removal of the old rows is notified before insertion of the new ones. For example, 5 old
        // rows and 3 new ones give notifyItemRangeRemoved(0, 5) and then
        // notifyItemRangeInserted(0, 3). Either step is skipped when its count is zero, and a null
        // argument throws on items.size().
        int count = this.items.size();
        if (count > 0) {
            this.items.clear();
            notifyItemRangeRemoved(0,count);
        }
        if (items.size() > 0) {
            this.items.addAll(items);
            notifyItemRangeInserted(0,items.size());
        }
    }
    /**
     *append Data
     */
    public void appendItems(List<UserFansBean.ContentEntity.ListEntity>items){
        // The old size is the start of the inserted range. With 10 rows and 4 new ones, rows 10 to
        // 13 are reported as inserted.
        int callCount = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(callCount,items.size());
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the root's layout params come from parent
        // and RecyclerView adds the view itself.
        itemRootView = LayoutInflater.from(context).inflate(R.layout.item_user_fans, parent, false);
        itemHolder = new MyViewHolder(itemRootView);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Binding runs for every row shown and again after notifyItemChanged. followStatus is
        // captured as final on each bind, so the button handler acts on the status stored at the
        // last bind. A status other than -1, 0, 1 or 2 leaves the button text and color from the
        // row this holder showed before. The same holds for an empty alias and for a verify value
        // outside 0 to 2.
        if(holder instanceof MyViewHolder){
             itemRootView.setTag(position);

            //头像
            String spic = items.get(position).getSpic();
            //名称
            String alias = items.get(position).getAlias();
            //加V
            String verify = items.get(position).getVerify();
            //简介
            String introduce = items.get(position).getIntroduce();
            //关注按钮状态  -1=自己 0=未关注 1=已关注 2=互粉
            final String followStatus = items.get(position).getFollow_status();
            //是否关注
            isFollow=items.get(position).getIsfollow();
            //粉丝的uid
            uid=items.get(position).getUid();



            //设置关注按钮的文字
            ((MyViewHolder) holder).mAttentionButton.getPaint().setFakeBoldText(true);
            //关注按钮状态  -1=自己 0=未关注 1=已关注 2=互粉
            if ("2".equals(followStatus)) {
                ((MyViewHolder) holder).mAttentionButton.setText("已互粉");
                ((MyViewHolder) holder).mAttentionButton.setTextColor(context.getResources().getColor(R.color.red_ff5c66));
            }else if ("1".equals(followStatus)) {
                ((MyViewHolder) holder).mAttentionButton.setText("已关注");
                ((MyViewHolder) holder).mAttentionButton.setTextColor(context.getResources().getColor(R.color.gray_889296));
            }else if ("0".equals((followStatus))) {
                ((MyViewHolder) holder).mAttentionButton.setText("+关注");
                ((MyViewHolder) holder).mAttentionButton.setTextColor(context.getResources().getColor(R.color.red_ff5c66));
            }else if ("-1".equals(followStatus)){
                ((MyViewHolder) holder).mAttentionButton.setText("自己");
                ((MyViewHolder) holder).mAttentionButton.setTextColor(context.getResources().getColor(R.color.gray9ea2a6));
            }
            //默认头像
            ((MyViewHolder) holder).mUserIconImageView.setImageResource(R.mipmap.me);
            // The placeholder set just above stays until the loader replaces it. An empty url
            // still goes through the loader, with defaultAvatar instead.
            if (TextUtils.isEmpty(spic)) {
                ImageLoader2.displayAvatar(((MyViewHolder) holder).mUserIconImageView,defaultAvatar);
            }else {
                ImageLoader2.displayAvatar(((MyViewHolder) holder).mUserIconImageView,spic);
            }

            //用户名
            if (!TextUtils.isEmpty(alias)) {
                ((MyViewHolder) holder).mUserNameTextView.setText(alias);
            }
            //个人介绍
            if (!TextUtils.isEmpty(introduce)) {
                ((MyViewHolder) holder).mIntroduceTV.setText(introduce);
            }else{
                ((MyViewHolder) holder).mIntroduceTV.setText("别着急，Ta去买字典了，一会签名就写出来");
            }
                //加V
            if ("0".equals(verify)) {
                ((MyViewHolder) holder).mUpVImageView.setVisibility(View.GONE);
            }else if ("1".equals(verify)) {
                ((MyViewHolder) holder).mUpVImageView.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).mUpVImageView.setImageResource(R.mipmap.icon_daren80);
            }else if ("2".equals(verify)) {
                ((MyViewHolder) holder).mUpVImageView.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).mUpVImageView.setImageResource(R.mipmap.icon_v80);
            }


            ((MyViewHolder) holder).mAttentionButton.setTag(position);
            ((MyViewHolder) holder).mAttentionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status -1 only shows a toast and sends nothing to the presenter.
                    if ("-1".equals(followStatus)) {
                        ToastUtil.show("不能关注自己哦");
                    }else {
                        // The uid is read at the bind-time position. The index sent back to
                        // onItemSelected and onItemChanged is the holder's current adapter
                        // position.
                        // Followed (1) or mutual (2) unfollows (onError); otherwise it follows (onProgress).
                        if ("1".equals(followStatus) || "2".equals(followStatus)) {
                            followPresenter.onError(items.get(position).getUid(), holder.getAdapterPosition());
                        } else {
                            followPresenter.onProgress(items.get(position).getUid(), holder.getAdapterPosition());
                        }
                    }

                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, so the host gets the row's current
                    // index. itemClickListener must be set before any tap, since it is called
                    // without a null check.
                    itemClickListener.onPositionSelected(holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemLongClickListener.onIndexChanged(holder.getAdapterPosition());
                    // Returning true consumes the long press, so no ordinary click is also
                    // delivered for the same touch.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(PositionCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(IndexCallback itemLongClickListener){
        this.itemLongClickListener=itemLongClickListener;
    }

    @Override
    public void onItemSelected(String member, int index) {
        // The guard drops -1, which getAdapterPosition returns for a holder no longer in the list.
        // It also drops any index past the end, for example after replaceItems shrank the list
        // before the reply came back.
        if (index < 0 || index >= items.size()) {
            return;
        }
        L.error("mine","添加关注成功");
        ToastUtil.show(member);
        // Setting status 1 and calling notifyItemChanged reruns onBindViewHolder. That relabels
        // the button as followed and captures the new status for the next tap, which then takes
        // the onError path.
        items.get(index).setFollow_status("1");
        notifyItemChanged(index);
    }

    @Override
    public void onTextSelected(String member) {
        ToastUtil.show(member);

    }

    @Override
    public void onItemChanged(String member, int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        L.error("mine","取消关注成功");
        ToastUtil.show(member);
        // Status 0 makes the rebind show the follow label again, so the next tap takes onProgress.
        items.get(index).setFollow_status("0");
        notifyItemChanged(index);

    }

    /**
     * Row holder. Its constructor's ButterKnife.bind call fills the five fields that
     * onBindViewHolder reads on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_up_icon_imageView)
        RoundImageView mUserIconImageView;

        @BindView(R.id.bt_up_info_attontion)
        TextView mAttentionButton;

        @BindView(R.id.tv_up_name_textview)
        TextView mUserNameTextView;

        @BindView(R.id.tv_user_fans_introduce)
        TextView mIntroduceTV;

        @BindView(R.id.iv_mine_attention_up_v)
        ImageView mUpVImageView;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
