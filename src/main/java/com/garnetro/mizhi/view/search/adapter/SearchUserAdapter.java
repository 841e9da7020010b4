/*
 * Shows user search results as rows with avatar, name, verify badge, works and fans counts and a
 * follow button, and passes row taps out through a PositionCallback. setUsers replaces the list
 * and appendUsers extends it, each reporting to the RecyclerView exactly which range changed.
 * Follow-button taps go to a FollowPresenter built with this adapter as its TextCallback. Follow
 * and unfollow results arrive through onItemSelected and onItemChanged, which set the row's flag
 * and redraw just that row.
 */
package com.garnetro.mizhi.view.search.adapter;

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
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.SearchUpBean;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.callback.TextCallback;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder checks the holder's class before
 * casting.
 */
public class SearchUserAdapter extends RecyclerView.Adapter implements TextCallback{


    private Context context;
    /**
     * Owned by the adapter: callers' elements are added into it, so later adding to or removing
     * from a caller's list does not change the rows.
     */
    private List<SearchUpBean.ContentEntity.ListEntity> users = new ArrayList<>();
    private PositionCallback itemClickListener;

    /**
     * Receives follow and unfollow requests; the constructor builds it with this adapter as its
     * callback.
     */
    private ProgressCallback presenter;

    @Override
    public void onTextSelected(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onItemChanged(String msg, int position) {
        // Unfollow result: marks the user as not followed and redraws only that row. Like
        // onItemSelected, position is range-checked before use.
        if (position < 0 || position >= users.size()){
            return;
        }

        users.get(position).setIsFollow("0");
        notifyItemChanged(position);
        ToastUtil.showToast(msg);
    }

    @Override
    public void onItemSelected(String msg, int position) {
        // followed
        if (position < 0 || position >= users.size()){
            // Positions given to the presenter come from getAdapterPosition at tap time, which is
            // -1 for a row no longer in the adapter; this check keeps users.get from throwing on
            // such values.
            return;
        }

        users.get(position).setIsFollow("1");
        // Only this row is rebound, so onBindViewHolder rereads the new flag and
        // setFollowButtonState redraws the button.
        notifyItemChanged(position);
        ToastUtil.showToast(msg);
    }

    public SearchUserAdapter(Context context) {
        this.context = context;

        presenter = new FollowPresenter(this);
    }

    /**
     * Replaces every row: removes the old range, then inserts the new one; e.g. 5 old and 3 new
     * users give remove(0, 5) then insert(0, 3). A null argument throws at users.size(); an empty
     * one leaves no rows.
     */
    public void setUsers(List<SearchUpBean.ContentEntity.ListEntity> users) {
        int itemCount = this.users.size();
        if (itemCount > 0){
            this.users.clear();
            notifyItemRangeRemoved(0, itemCount);
        }

        if (users.size() > 0){
            this.users.addAll(users);
            notifyItemRangeInserted(0, users.size());
        }
    }

    /**
     * Adds rows after the current last one: with 10 rows and 5 new users this reports insert(10,
     * 5).
     */
    public void appendUsers(List<SearchUpBean.ContentEntity.ListEntity> users) {
        int start = this.users.size();

        this.users.addAll(users);

        notifyItemRangeInserted(start, users.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // All rows share one layout; attachToRoot is false because RecyclerView adds the view to
        // the parent itself.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_attention_hot_recommend, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyViewHolder){
            final SearchUpBean.ContentEntity.ListEntity item = users.get(position);
            String spic = item.getSpic();
            String alias = item.getAlias();
            String isFollow = item.getIsFollow();
            String verify = item.getVerify();

            // 0:普通用户 1:达人 2认证

            ((MyViewHolder) holder).iv_icon.setImageResource(R.mipmap.me);
            // The avatar is reset to the default image first because holders are reused; without
            // it, a user with no picture would show the previous user's avatar.
            if (!TextUtils.isEmpty(spic)){
                ImageLoader2.loadImage(((MyViewHolder) holder).iv_icon, spic);
            }


            setFollowButtonState(((MyViewHolder) holder).btn_attention, isFollow);
            setVerifyIcon(((MyViewHolder) holder).iv_flag, verify);


            if (!TextUtils.isEmpty(alias)){
                ((MyViewHolder) holder).tv_userName.setText(alias);
            }

            // Empty counts show as zero; an opus count of "12" becomes "12 作品".
            String works = "0 作品";
            String atti = "0 粉丝";

            if (!TextUtils.isEmpty(item.getOpusnum())){
                works = item.getOpusnum()+" 作品";
            }

            if (!TextUtils.isEmpty(item.getFansnum())){
                atti = item.getFansnum()+" 粉丝";
            }

            ((MyViewHolder) holder).tv_works.setText(works);
            ((MyViewHolder) holder).tv_fans.setText(atti);

            ((MyViewHolder) holder).btn_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The follow flag is read from item at tap time, not at bind, so a change made
                    // by the callbacks is seen on the next tap. A flag of -1 (own account) or any
                    // other value does nothing here.
                    if (!UserSession.isLoggedIn()) {
                        //没有登录，未登录状态，点击显示登录提示框
                        LoginDialog loginDialog = new LoginDialog(context);
                        loginDialog.show();
                    } else {
                        //已经登录了
                        if ("0".equals(item.getIsFollow())) {
                            //当前未关注
                            //进行关注
                            presenter.onProgress(item.getUid(), holder.getAdapterPosition());
                        } else if ("1".equals(item.getIsFollow())) {
                            //当前已关注
                            presenter.onError(item.getUid(), holder.getAdapterPosition());
                        }
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setItemClickListener must have been called before any row is tapped, or this
                    // call throws NullPointerException.
                    itemClickListener.onPositionSelected(holder.getAdapterPosition());
                }
            });
        }
    }

    /**
     * Maps the verify code to the badge: 0 hides it, and 1 and 2 show one of two icons. Any other
     * value leaves the view's visibility and image as they were.
     */
    private void setVerifyIcon(ImageView imageView, String role) {
        // 0:普通用户 1:达人 2认证

        if ("0".equals(role)) {

            imageView.setVisibility(View.GONE);

        }else if ("1".equals(role)) {

            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.icon_daren80);
        }
        else if ("2".equals(role)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.icon_v80);
        }

    }

    /**
     * 设置关注按钮状态
     */
    private void setFollowButtonState(TextView btn, String isFollow) {
        // 0：未关注，1：已关注，-1：自己

        if ("0".equals(isFollow)) {
            // Only 0 gives the red follow label; 1 and -1 both use gray text, and any other value
            // leaves the button's text and color unchanged.
            btn.setText("+关注");
            btn.setTextColor(context.getResources().getColor(R.color.red_ff5c66));

        }
        else if ("1".equals(isFollow)) {
            btn.setText("已关注");
            btn.setTextColor(context.getResources().getColor(R.color.gray_889296));
        } else if ("-1".equals(isFollow)) {
            btn.setText("自己");
            btn.setTextColor(context.getResources().getColor(R.color.gray_889296));
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void setItemClickListener(PositionCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_userName)
        TextView tv_userName;

        @BindView(R.id.tv_works)
        TextView tv_works;

        @BindView(R.id.tv_fans)
        TextView tv_fans;

        @BindView(R.id.tv_line2)
        TextView tv_line2;

        @BindView(R.id.btn_attention)
        TextView btn_attention;

        @BindView(R.id.iv_icon)
        ImageView iv_icon;

        @BindView(R.id.iv_flag)
        ImageView iv_flag;


        MyViewHolder(View itemView) {
            super(itemView);

            // Fills the @BindView fields through the generated
            // SearchUserAdapter$MyViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
