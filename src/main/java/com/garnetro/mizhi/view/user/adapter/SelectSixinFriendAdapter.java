/*
 * Backs a RecyclerView of MyAttentionBean list entries from which the user ticks people. Each row
 * shows an avatar, an alias, a verify badge and a check box. replaceAll and addAll change the list
 * and send range notifications. onCreateViewHolder inflates item_sixin_firend. onBindViewHolder
 * copies one entry into the row, restores the box from isSxinCheck, and reports later toggles
 * through OnItemCheckedListener with the holder's adapter position. The fields checked, uid,
 * currentView and viewHolder are shared by all rows and hold only the values from the latest
 * create or bind call.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.MyAttentionBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectSixinFriendAdapter extends RecyclerView.Adapter {
    private List<MyAttentionBean.ContentEntity.ListEntity> items = new ArrayList<>();
    private Context context;
    /**
     * Last checked state seen by onBindViewHolder or by a box change, for whichever row that was.
     */
    private boolean checked;
    // 点击checkbox时候设置的监听
    private OnItemCheckedListener selectListener;
    /**
     * Row view from the latest onCreateViewHolder call; each new inflation overwrites it.
     */
    private View currentView;
    private final RecyclerView recyclerView;
    /**
     * 默认头像
     */
    private String defaultAvatar = "drawable://2130903235";
    /**
     * Uid of the entry bound most recently.
     */
    private String uid;
    /**
     * Holder created by the latest onCreateViewHolder call.
     */
    private MyViewHolder viewHolder;

    public SelectSixinFriendAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Old rows are cleared and reported removed before the new ones are inserted at 0. With 2 old
     * and 0 new entries, the only notification is a removal of the range starting at 0 with length
     * 2.
     */
    public void replaceAll(List<MyAttentionBean.ContentEntity.ListEntity> items) {
        int lastSize = this.items.size();
        if (lastSize > 0) {
            this.items.clear();
            notifyItemRangeRemoved(0, lastSize);
        }
        if (items.size() > 0) {
            this.items.addAll(items);
            notifyItemRangeInserted(0, items.size());
        }
    }

    /**
     * New entries go after the existing ones. For example, 6 rows plus 3 entries gives an
     * insertion starting at 6 with length 3.
     */
    public void addAll(List<MyAttentionBean.ContentEntity.ListEntity> items) {
        int lastSize = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(lastSize, items.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        currentView = LayoutInflater.from(context).inflate(R.layout.item_sixin_firend, parent, false);
        viewHolder = new MyViewHolder(currentView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            currentView.setTag(position);
            String icon = items.get(position).getSpic();
            String name = items.get(position).getAlias();
            String v = items.get(position).getVerify();
            uid = items.get(position).getUid();

            // The box state on bind comes from the entry's isSxinCheck value.
            checked = items.get(position).isSxinCheck();

            // An empty spic falls back to defaultAvatar. Either branch loads an image, so every
            // bind replaces the avatar.
            if (TextUtils.isEmpty(icon)) {
                ImageLoader2.displayImage(((MyViewHolder) holder).mUserIconImageView, defaultAvatar);
            } else {
                ImageLoader2.displayImage(((MyViewHolder) holder).mUserIconImageView, icon);
            }

            if (!TextUtils.isEmpty(name)) {
                ((MyViewHolder) holder).mUserNameTextView.setText(name);
            }
            // Verify "0" hides the badge, "1" shows icon_daren80 and "2" shows icon_v80.
            if ("0".equals(v)) {
                ((MyViewHolder) holder).mUpVImageView.setVisibility(View.GONE);
            } else if ("1".equals(v)) {
                ((MyViewHolder) holder).mUpVImageView.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).mUpVImageView.setImageResource(R.mipmap.icon_daren80);
            } else if ("2".equals(v)) {
                ((MyViewHolder) holder).mUpVImageView.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).mUpVImageView.setImageResource(R.mipmap.icon_v80);
            }

            // setChecked runs before the new listener is attached. The previous listener is
            // detached first so it does not fire here.
            ((MyViewHolder) holder).mSelectImageView.setOnCheckedChangeListener(null);
            if (checked) {
                ((MyViewHolder) holder).mSelectImageView.setChecked(true);
            } else {
                ((MyViewHolder) holder).mSelectImageView.setChecked(false);
            }

            ((MyViewHolder) holder).mSelectImageView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // The shared checked field is updated first. The change is then reported with
                    // the position the holder has at toggle time.
                    if (isChecked) {
                        checked = true;
                    } else {
                        checked = false;
                    }
                    // selectListener must be set through setOnItemCheckedListener before any box
                    // is toggled, because it is called without a null check.
                    selectListener.onItemChecked(holder.getAdapterPosition(), isChecked);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.selectListener = listener;
    }

    /**
     * Fields are filled by ButterKnife.bind from the row view in the constructor.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_up_icon_imageView)
        RoundImageView mUserIconImageView;
        @BindView(R.id.tv_up_name_textview)
        TextView mUserNameTextView;
        @BindView(R.id.iv_mine_attention_up_v)
        ImageView mUpVImageView;
        @BindView(R.id.iv_sixin_select_switch)
        CheckBox mSelectImageView;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    // 自定义监听
    public interface OnItemCheckedListener {
        /**
         * Receives the adapter position of the toggled row and its new checked state.
         */
        void onItemChecked(int pos, boolean checked);
    }
}
