/*
 * Adds delete support and id-based taps to the material rows drawn by UserMaterialAdapter. The
 * adapter registers itself as the parent's item click callback, so a tap arrives in
 * onPositionSelected, which turns the position into the material id before calling the listener.
 * Long presses go to the listener by position. The listener must be set before rows are touched.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.view.common.callback.PositionCallback;

import java.util.List;

/**
 * 我的-我的素材: the material rows of UserMaterialAdapter; a tap opens the material by id and a
 * long press offers to delete it.
 */
public class MyMaterialAdapter extends UserMaterialAdapter implements PositionCallback {

    private OnMaterialActionListener listener;

    public MyMaterialAdapter(Context context) {
        super(context);
        // Routes the parent's row taps to onPositionSelected below.
        setItemClickListener(this);
    }

    public void setListener(OnMaterialActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<PublishMaterialListBean.ContentEntity.ListEntity> items) {
        replaceItems(items);
    }

    public void addItems(List<PublishMaterialListBean.ContentEntity.ListEntity> items) {
        appendItems(items);
    }

    /**
     * Removes the row at position only if it still holds the material id.
     */
    public void removeItemById(int position, String id) {
        if (position >= 0 && position < items.size() && items.get(position).getId().equals(id)) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * indexOf matches with equals, so only an entry equal to the given one is removed; if none is
     * found nothing changes.
     */
    public void removeItem(PublishMaterialListBean.ContentEntity.ListEntity item) {
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Set after the parent's bind, this listener is the one the row keeps for long presses.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(holder.getAdapterPosition());
                return true;
            }
        });
    }

    @Override
    public void onPositionSelected(int position) {
        // A position outside the list, such as NO_POSITION (-1), is dropped before the id lookup.
        if (position >= 0 && position < items.size()) {
            listener.onItemClick(items.get(position).getId(), position);
        }
    }

    public interface OnMaterialActionListener {
        void onItemClick(String id, int position);

        void onItemLongClick(int position);
    }
}
