/*
 * Shows an add button at position 0 followed by one avatar tile per chosen friend, and reports
 * taps to a Listener. Adapter positions are the item index plus one throughout. getItemViewType
 * returns 1 only for position 0, getItemCount adds one, and setItems and removeItem notify with a
 * +1 offset. The adapter only reports clicks; whoever owns the listener decides whether to call
 * removeItem or setItems.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.model.javabean.UploadFrindBean;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class UploadWithFriendAdapter extends RecyclerView.Adapter {

    private List<UploadFrindBean> items = new ArrayList<>();
    private Context context;
    /**
     * This may be null, in which case add and close taps do nothing until setListener is called.
     */
    private Listener listener;

    public interface Listener{
        void onAddClick();
        void onRemoveClick(String uid);
    }


    public UploadWithFriendAdapter(Context context) {
        this.context = context;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1){
            ImageView view = new ImageView(context);
            // The add button is built in code as a square whose sides both take the x68 dimension.
            view.setLayoutParams(new RecyclerView.LayoutParams((int) context.getResources().getDimension(R.dimen.x68), (int) context.getResources().getDimension(R.dimen.x68)));
            return new AddViewHolder(view);
        }else if (viewType == 2){
            View view = LayoutInflater.from(context).inflate(R.layout.item_upload_with_friend, parent, false);
            return new MyHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddViewHolder && position == 0){
            final AddViewHolder addHolder = (AddViewHolder) holder;
            // The tag marks a holder that is already set up, so the icon and click listener are
            // assigned once per add-button holder rather than on every rebind.
            if (addHolder.imageView.getTag() == null) {
                addHolder.imageView.setImageResource(R.mipmap.icon_tianjia);
                addHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null){
                            listener.onAddClick();
                        }
                    }
                });
                addHolder.imageView.setTag(new Object());
            }
        }else if (holder instanceof  MyHolder && position <= items.size() && position > 0){
            // The guard admits positions 1 to items.size(), which map to indexes 0 to size minus
            // 1.
            MyHolder my  = (MyHolder) holder;
            // position 0 is the add button, so items are shifted by one
            final UploadFrindBean item = items.get(position - 1);
            // A close tap only passes the uid to the listener, and the tile stays until removeItem
            // is called.
            my.iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.onRemoveClick(item.getUserId());
                    }
                }
            });
            ImageLoader2.loadImage(my.iv_user_icon, item.getUserIcon());
        }
    }


    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    public void setItems(List<UploadFrindBean> data) {
        int originalSize = items.size();
        items.clear();
        // Notifications start at position 1 so the add button at 0 is left in place. For example,
        // with 3 old items and 2 new ones, positions 1 to 3 are removed and then 1 to 2 are
        // inserted.
        notifyItemRangeRemoved(1, originalSize);
        items.addAll(data);
        notifyItemRangeInserted(1, data.size());
    }

    public void removeItem(String uid) {
        if (TextUtils.isEmpty(uid)){
            return;
        }
        // The loop counts up to the first item with a matching uid, and position ends at
        // items.size() when no item matches. For example, a uid at index 2 removes that item and
        // notifies adapter position 3.
        int position = 0;
        for (UploadFrindBean item : items){
            if (item != null && uid.equals(item.getUserId())){
                break;
            }
            position ++;
        }
        if (position >= items.size()){
            return;
        }
        items.remove(position);
        notifyItemRemoved(position + 1);
    }

    /**
     * This returns the live backing list, so it reflects later setItems and removeItem calls.
     */
    public  List<UploadFrindBean> getItems(){
        return items;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets type 1, the add button, and every other position gets type 2, a
        // friend tile.
        if (position == 0){
            return 1;
        }else {
            return 2;
        }
    }




    /**
     * The ImageView is itself the item view, so no layout is inflated or bound for this holder.
     */
    static class AddViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public AddViewHolder(ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_close)
        ImageView iv_close;
        @BindView(R.id.iv_user_icon)
        RoundImageView iv_user_icon;
        public MyHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }



}
