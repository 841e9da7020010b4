/*
 * Feeds a RecyclerView with MyCollectBean.ContentBean.ListBean entries. Each row inflates
 * item_video_info and is filled from the entry's string fields: cover picture, title, dub count, a
 * script icon and one or two gender icons. setData replaces the list, addData appends to it and
 * removeItem drops one row; each changes items first and then sends the matching notification, so
 * the RecyclerView stays in step with getItemCount. Taps and long presses on a row pass its
 * current adapter position to the two registered callbacks, which are called without a null check.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.MyCollectBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;

public class MyCollectAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * onBindViewHolder passes this to ImageLoader2 instead of the entry's picture whenever
     * getPic() is empty.
     */
    private String placeholderUrl = "drawable://2130837591";//没有缩略图的占位图
    private PositionCallback itemClickListener;
    private IndexCallback itemLongClickListener;

    /**
     * Backing list whose size getItemCount reports; every method that changes it sends a matching
     * range notification in the same call.
     */
    private List<MyCollectBean.ContentBean.ListBean> items = new ArrayList<>();

    public MyCollectAdapter(Context context) {
        this.context = context;
    }


    /**
     * Replaces the list in two notified steps: first all old rows are removed, then the new rows
     * are inserted at 0. For example, 5 old rows and 3 new ones produce notifyItemRangeRemoved(0,
     * 5) and then notifyItemRangeInserted(0, 3). The argument must be non-null, and an empty list
     * leaves the adapter empty.
     */
    public void setData(List<MyCollectBean.ContentBean.ListBean> listBeanList) {
        // The count is read before clear() because the removal notice needs the old size, and
        // clear() sets it to 0.
        int itemSize = items.size();

        if (itemSize > 0) {
            this.items.clear();
            notifyItemRangeRemoved(0, itemSize);
        }

        if (listBeanList.size() > 0) {
            this.items.addAll(listBeanList);
            notifyItemRangeInserted(0, listBeanList.size());
        }
    }

    /**
     * Appends after the existing rows, so the old size is the first inserted position; 4 rows plus
     * 2 new entries notify insert(4, 2). This method has no size check, so an empty list sends a
     * zero-length insert.
     */
    public void addData(List<MyCollectBean.ContentBean.ListBean> listBeanList) {
        int itemSize = items.size();
        this.items.addAll(listBeanList);
        notifyItemRangeInserted(itemSize, listBeanList.size());
    }

    /**
     * @param index 删除第几条
     */
    public void removeItem(int index) {
        L.error("TAG", "position===============" + index);

        // Negative or too-large indexes do nothing, so no removal is announced for a row that
        // doesn't exist.
        if (index >= 0 && items.size() > index) {
            items.remove(index);
            notifyItemRemoved(index);
        }

    }

    public void setOnItemClickListener(PositionCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(IndexCallback itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout params from the XML apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_info, parent, false);
        return new MyCollectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder only creates MyCollectViewHolder, so this check always passes for
        // holders from this adapter.
        if (holder instanceof MyCollectViewHolder) {
            MyCollectViewHolder viewHolder = (MyCollectViewHolder) holder;

            String title = items.get(position).getTitle();
            String vimg = items.get(position).getPic();
            String use_num = items.get(position).getUse_num();
            String type = items.get(position).getType();
            String rolesexs = items.get(position).getRolesexs();
            String is_script = items.get(position).getIs_script();

            // The cover is set on every bind, either the entry's picture or the placeholder, so a
            // recycled row never keeps the previous row's image.
            if (!TextUtils.isEmpty(vimg)) {
                ImageLoader2.displayImage(((MyCollectViewHolder) holder).coverView,vimg);
            } else {
                ImageLoader2.displayImage(((MyCollectViewHolder) holder).coverView,placeholderUrl);
            }
            if (!TextUtils.isEmpty(use_num)) {
                // use_num is passed as the format argument of the my_collect_dub_num string
                // resource.
                viewHolder.dubCountView.setText(context.getString(R.string.my_collect_dub_num, use_num));
            }
            if (!TextUtils.isEmpty(title)) {
                ((MyCollectViewHolder) holder).titleView.setText(title);
            }
            // Only "1" shows the script icon; "0", null and every other value hide it.
            if ("0".equals(is_script)){
                ((MyCollectViewHolder) holder).tuwenIconView.setVisibility(View.GONE);
            }else if ("1".equals(is_script)){
                ((MyCollectViewHolder) holder).tuwenIconView.setVisibility(View.VISIBLE);
            }else {
                ((MyCollectViewHolder) holder).tuwenIconView.setVisibility(View.GONE);
            }
            // Gender icons are shown only for type "1"; type "2" and any other type hide both the
            // single icon and the two-icon layout.
            if ("1".equals(type)) {
                // "1" or "2" shows one icon, man or female, and hides sexLayout. The two-character
                // codes hide the single icon and show sexLayout with two icons: "12" and "21" both
                // give man then female, "11" gives two man icons and "22" two female icons.
                // Anything else hides both.
                if ("1".equals(rolesexs)) {
                    (viewHolder).sexIconView.setImageResource(R.mipmap.icon_man);
                    (viewHolder).sexIconView.setVisibility(View.VISIBLE);
                    (viewHolder).sexLayout.setVisibility(View.GONE);
                } else if ("2".equals(rolesexs)) {
                    (viewHolder).sexIconView.setImageResource(R.mipmap.icon_female);
                    (viewHolder).sexIconView.setVisibility(View.VISIBLE);
                    (viewHolder).sexLayout.setVisibility(View.GONE);
                } else if ("12".equals(rolesexs) || "21".equals(rolesexs)) {
                    (viewHolder).sexIconView.setVisibility(View.GONE);
                    (viewHolder).sexLayout.setVisibility(View.VISIBLE);
                    (viewHolder).manIconView.setImageResource(R.mipmap.icon_man);
                    (viewHolder).womanIconView.setImageResource(R.mipmap.icon_female);
                } else if ("11".equals(rolesexs)) {
                    (viewHolder).sexIconView.setVisibility(View.GONE);
                    (viewHolder).sexLayout.setVisibility(View.VISIBLE);
                    (viewHolder).manIconView.setImageResource(R.mipmap.icon_man);
                    (viewHolder).womanIconView.setImageResource(R.mipmap.icon_man);
                } else if ("22".equals(rolesexs)) {
                    (viewHolder).sexIconView.setVisibility(View.GONE);
                    (viewHolder).sexLayout.setVisibility(View.VISIBLE);
                    (viewHolder).womanIconView.setImageResource(R.mipmap.icon_female);
                    (viewHolder).manIconView.setImageResource(R.mipmap.icon_female);
                } else {
                    (viewHolder).sexLayout.setVisibility(View.GONE);
                    (viewHolder).sexIconView.setVisibility(View.GONE);
                }
            } else if ("2".equals(type)) {
                (viewHolder).sexLayout.setVisibility(View.GONE);
                (viewHolder).sexIconView.setVisibility(View.GONE);
            } else {
                (viewHolder).sexLayout.setVisibility(View.GONE);
                (viewHolder).sexIconView.setVisibility(View.GONE);
            }


            // The position is read when the tap happens, not taken from the bind-time position, so
            // a row that shifted after removeItem still reports its current index.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onPositionSelected(holder.getAdapterPosition());
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemLongClickListener.onIndexChanged(holder.getAdapterPosition());
                    // Returning true consumes the long press, so the ordinary click listener
                    // doesn't also fire for the same gesture.
                    return true;
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holds the row's child views, looked up by id once when the row is created, so binding
     * doesn't search the view tree each time.
     */
    class MyCollectViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;
        TextView  titleView;
        TextView  dubCountView;

        TextView playCountView;
        TextView timeView;
        ImageView manIconView;
        ImageView womanIconView;
        ImageView sexIconView;
        RelativeLayout sexLayout;
        ImageView tuwenIconView;


        public MyCollectViewHolder(View itemView) {
            super(itemView);
            sexLayout = (RelativeLayout) itemView.findViewById(R.id.rl_mine_video_info_sex);
            coverView = (ImageView) itemView.findViewById(R.id.iv_look_video_history_ImageView);
            manIconView = (ImageView) itemView.findViewById(R.id.iv_mine_video_info_sex_man);
            womanIconView = (ImageView) itemView.findViewById(R.id.iv_mine_video_info_sex_woman);
            sexIconView = (ImageView) itemView.findViewById(R.id.iv_mine_video_info_sex);
            tuwenIconView = (ImageView) itemView.findViewById(R.id.iv_my_collect_tuwen);
            titleView = (TextView) itemView.findViewById(R.id.tv_look_video_history_video_name);
            dubCountView = (TextView) itemView.findViewById(R.id.tv_look_video_history_UP);
            timeView = (TextView) itemView.findViewById(R.id.tv_video_info_time);
            playCountView = (TextView) itemView.findViewById(R.id.tv_look_video_history_play_count);

        }
    }
}
