/*
 * Backs a RecyclerView list of selected songs with an in-memory list of song beans, which callers
 * fill page by page through setDatas. Each bound row shows its 1-based position, title and cover.
 * A row whose status is "1" is shown as playing; every other row gets a delete button that reports
 * to OnClickListener. In sort mode, when the current user's uid equals rid, those other rows also
 * get a touch listener that asks OnDragListener to start a drag. Drag moves reach the list through
 * swap, and getSortData turns the current order into JSON for the caller.
 */
package com.garnetro.ktvlibrary.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.R2;
import com.garnetro.ktvlibrary.UserModel;
import com.garnetro.ktvlibrary.bean.SongSelectBean;
import com.garnetro.ktvlibrary.util.GsonUtils;
import com.garnetro.ktvlibrary.util.ImageLoadUtils;
import com.garnetro.ktvlibrary.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SongSelectAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Rows in display order; an item's index here is its shown order number minus one and is also
     * the order that getSortData sends.
     */
    private List<SongSelectBean.ContentBean.ListBean> mDatas;

    private OnClickListener listener;
    private OnDragListener onDragListener;

    /**
     * Compared with UserModel.getUid() to decide whether rows can be dragged; an empty rid turns
     * dragging off.
     */
    private String rid;

    /**
     * True while sort mode is on; set through setSortStatus and read on every bind.
     */
    private boolean sortStatus;

    public SongSelectAdapter(Context context, String rid) {
        mDatas = new ArrayList<>();
        sortStatus = false;
        this.context = context;
        this.rid = rid;
    }

    public OnClickListener getListener() {
        return listener;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    public interface OnClickListener {
        /**
         * Receives the row's id, mid and the position the row had when it was bound.
         */
        void delete(String id, String mid, int position);
    }

    public interface OnDragListener {
        void startDragItem(RecyclerView.ViewHolder viewHolder);
    }

    /**
     * Appends a page of items, first emptying the list when isFirstLoad is true. Example: with 5
     * items held and a page of 3 that is not a first load, the new items sit at 5 to 7 and the
     * insertion is reported as start 5, count 3.
     */
    public void setDatas(List<SongSelectBean.ContentBean.ListBean> list, boolean isFirstLoad) {
        if (isFirstLoad) {
            // The removal is reported with the old size, read before clear empties the list.
            notifyItemRangeRemoved(0, mDatas.size());
            mDatas.clear();
        }
        int size = this.mDatas.size();
        if (size == 0) {
            this.mDatas.addAll(list);
            notifyItemRangeInserted(0, list.size());
        } else {
            this.mDatas.addAll(list);
            notifyItemRangeInserted(size, list.size());
        }
    }

    /**
     * Out-of-range positions are ignored; otherwise the whole list is redrawn so every row rebinds
     * with its new order number and delete position.
     */
    public void updateDelData(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return;
        }

        mDatas.remove(position);

        notifyDataSetChanged();
    }

    /**
     * Only triggers a full redraw; the data stays as it is.
     */
    public void updateErrorView() {
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_song_select_sdk_ktv, viewGroup, false);
        return new SongSelectViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof SongSelectViewHolder) {
            SongSelectViewHolder mHolder = (SongSelectViewHolder) viewHolder;
            SongSelectBean.ContentBean.ListBean bean = mDatas.get(i);
            // Order numbers start from 1, so the first row shows "1".
            mHolder.tvSongSelectOrder.setText(String.valueOf(i + 1));
            mHolder.tvSongTitle.setText(bean.getTitle());
            ImageLoadUtils.loadCircleImageView(context, bean.getCover(), mHolder.ivSongSelectIcon);
            // A status of "1" marks the playing song: it gets the playing icon, an accent title
            // colour, no click action and no drag.
            if ("1".equals(bean.getStatus())) {
                mHolder.rlSongSelectRight.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(UserModel.mChannel)) {
                    mHolder.ivSongSelectRightIcon.setImageResource(R.mipmap.icon_song_select_playing);
                } else {
                    mHolder.ivSongSelectRightIcon.setImageResource(R.mipmap.icon_song_select_playing_channel);
                }
                // Clears the delete action that a recycled row may still carry from an earlier
                // bind.
                mHolder.rlSongSelectRight.setOnClickListener(null);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHolder.ivSongSelectRightIcon.getLayoutParams();
                // Rows are recycled, so the right margin is set in both branches: 0 here, the x7
                // dimension for other rows.
                layoutParams.rightMargin = 0;
                mHolder.ivSongSelectRightIcon.setLayoutParams(layoutParams);
                mHolder.tvSongTitle.setTextColor(context.getResources().getColor(R.color.color_707cfe));
                // Removes any drag touch listener left over from a sortable row.
                mHolder.view.setOnTouchListener(null);//拖拽
            } else {
                mHolder.tvSongTitle.setTextColor(context.getResources().getColor(R.color.black_252525));
                mHolder.ivSongSelectRightIcon.setImageResource(R.mipmap.icon_song_select_delete);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHolder.ivSongSelectRightIcon.getLayoutParams();
                layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x7);
                mHolder.ivSongSelectRightIcon.setLayoutParams(layoutParams);
                // Re-enabled on each bind because a click disables it below.
                mHolder.rlSongSelectRight.setEnabled(true);
                mHolder.rlSongSelectRight.setOnClickListener(view -> {
                    if (listener != null) {
                        // Disabled before calling delete, so further taps on this row do nothing
                        // until it is bound again.
                        mHolder.rlSongSelectRight.setEnabled(false);
                        // i is the position at bind time; updateDelData redraws every row, so
                        // later taps use the current positions.
                        listener.delete(bean.getId(), bean.getMid(), i);
                    }
                });
                // The delete button shows only when control is "1"; otherwise it is hidden.
                if ("1".equals(bean.getControl())) {//去控制
                    mHolder.rlSongSelectRight.setVisibility(View.VISIBLE);
                } else {//不能去控制
                    mHolder.rlSongSelectRight.setVisibility(View.GONE);
                }

                // 只有房主在排序模式下才能拖拽
                if (sortStatus && !TextUtils.isEmpty(rid) && UserModel.getUid().equals(rid)) {
                    // Dragging needs sort mode, a non-empty rid and the current user's uid equal
                    // to rid; a touch-down then hands this holder to OnDragListener.
                    mHolder.view.setOnTouchListener((v, event) -> {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (onDragListener != null) {
                                onDragListener.startDragItem(viewHolder);
                            }
                        }
                        // Returning false leaves the event unconsumed, so the row still gets its
                        // normal touch handling.
                        return false;
                    });
                } else {
                    mHolder.view.setOnTouchListener(null);//拖拽
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    public static class SongSelectViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.item_song_select_order)
        TextView tvSongSelectOrder;
        @BindView(R2.id.item_song_select_icon)
        RoundImageView ivSongSelectIcon;
        @BindView(R2.id.item_song_select_right_icon)
        ImageView ivSongSelectRightIcon;
        @BindView(R2.id.item_song_select_right)
        RelativeLayout rlSongSelectRight;
        @BindView(R2.id.item_song_select_title)
        TextView tvSongTitle;

        /**
         * Root view of the row, kept so the drag touch listener can be attached to it.
         */
        View view;

        SongSelectViewHolder(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Swaps only the two list entries and sends no change notice; the resulting order is what
     * getSortData reports.
     */
    public void swap(int fromPosition, int toPosition) {
        Collections.swap(mDatas, fromPosition, toPosition);
    }

    /**
     * Redraws every row so that drag listeners are added or removed for the new mode.
     */
    public void setSortStatus(boolean isStart) {
        sortStatus = isStart;
        notifyDataSetChanged();
    }

    /**
     * One entry of the JSON that getSortData builds.
     */
    static class JsonData {
        String id;
        String order;

        JsonData(String id, String order) {
            this.id = id;
            this.order = order;
        }
    }

    /**
     * Pairs each song id with its index as a string, in current list order; for example, ids a, b,
     * c give orders "0", "1", "2". With no items, the same conversion receives an empty list.
     */
    public String getSortData() {
        List<JsonData> data = new ArrayList<>();
        if (mDatas.size() == 0) {
            return GsonUtils.jsonToStr(data);
        } else {
            for (int i = 0; i < mDatas.size(); i++) {
                data.add(new JsonData(mDatas.get(i).getId(), String.valueOf(i)));
            }
            return GsonUtils.jsonToStr(data);
        }
    }
}
