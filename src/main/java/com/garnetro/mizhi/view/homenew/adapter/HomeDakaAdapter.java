/*
 * Shows a list of daka entries, each with an icon, a title, a "more" link and a three-column grid
 * of works. setItems fills or replaces the list held in items, and onBindViewHolder reads that
 * list by position. Each row that has works gets a new HomeDakaChildAdapter, and taps on its works
 * are passed up together with the row position. One OnDakaClickListener, set through
 * setOnDakaClickListener, receives both "more" taps and work taps. When it is null, taps do
 * nothing.
 */
package com.garnetro.mizhi.view.homenew.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.model.javabean.HomeDakaBean;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeDakaAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The backing list starts empty, so getItemCount returns 0 before the first setItems call.
     */
    private List<HomeDakaBean.ContentBean.ListBean> items = new ArrayList<>();
    /**
     * Holds only the child adapter of the row bound most recently; each row's grid keeps its own
     * adapter through setAdapter.
     */
    private HomeDakaChildAdapter childAdapter;
    private OnDakaClickListener listener;

    public HomeDakaAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_home_daka,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder){
            // A position past the end of the list leaves the row unchanged.
            if(position<items.size()) {
                final ViewHolder viewHolder= (ViewHolder) holder;
                final HomeDakaBean.ContentBean.ListBean item=items.get(position);
                // Show the default icon until the cover has been loaded
                viewHolder.home_daka_icon.setImageResource(R.mipmap.me);
                if(!TextUtils.isEmpty(item.getCover())) {
                    ImageLoader2.loadAvatar(viewHolder.home_daka_icon,item.getCover());
                }
                // The title is cleared first, so a recycled row does not keep the earlier entry's
                // title when this entry has none.
                viewHolder.home_daka_name.setText("");
                if (!TextUtils.isEmpty(item.getTitle())) {
                    viewHolder.home_daka_name.setText(item.getTitle());
                }
                // The last item has no divider line and no bottom spacing
                if (position==items.size()-1){
                    viewHolder.itemLine.setVisibility(View.GONE);
                    viewHolder.itemBottom.setVisibility(View.GONE);
                }else{
                    viewHolder.itemLine.setVisibility(View.VISIBLE);
                    viewHolder.itemBottom.setVisibility(View.VISIBLE);
                }

                // The listener field is read at tap time, so a listener set after binding still
                // receives the tap.
                viewHolder.home_daka_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener!=null){
                            listener.onMoreClick(item.getId(),item.getTitle());
                        }
                    }
                });

                // Rows with at least one work show the grid. Otherwise the grid is hidden, so a
                // recycled row drops the earlier entry's works. The child callback passes this
                // row's position first and the work's position second; for example, the third work
                // in row 1 reports (1, 2, id).
                if (item.getOpus_list()!=null&&item.getOpus_list().size()>=1){
                    viewHolder.home_daka_child_recyclerview.setVisibility(View.VISIBLE);
                    viewHolder.home_daka_child_recyclerview.setLayoutManager(new GridLayoutManager(context,3));
                    viewHolder.home_daka_child_recyclerview.setHasFixedSize(true);
                    childAdapter=new HomeDakaChildAdapter(context);
                    childAdapter.setOnChildClickListener(new HomeDakaChildAdapter.OnChildClickListener() {
                        @Override
                        public void onItemClick(int opsition, String id) {
                            if (listener != null) {
                                listener.onChildItemClick(position, opsition, id);
                            }
                        }
                    });
                    viewHolder.home_daka_child_recyclerview.setAdapter(childAdapter);
                    childAdapter.setItems(item.getOpus_list());
                }else{
                    viewHolder.home_daka_child_recyclerview.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * When isRefresh is true, the list is replaced: with 5 old items, all 5 are removed and then
     * the new list is added. When it is false, the new items are appended to the end. list must
     * not be null, since addAll needs a collection.
     */
    public void setItems(List<HomeDakaBean.ContentBean.ListBean> list, boolean isRefresh){
        if (isRefresh){
            int size=getItemCount();
            if (size>0){
                items.clear();
                notifyItemRangeRemoved(0,size);
            }
        }
        items.addAll(list);
        notifyDataSetChanged();

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_daka_icon)
        RoundImageView home_daka_icon;
        @BindView(R.id.home_daka_name)
        TextView home_daka_name;
        @BindView(R.id.home_daka_more)
        TextView home_daka_more;
        @BindView(R.id.home_daka_child_recyclerview)
        RecyclerView home_daka_child_recyclerview;
        @BindView(R.id.home_daka_line)
        View itemLine;
        @BindView(R.id.home_daka_bottom)
        View itemBottom;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through HomeDakaAdapter$ViewHolder_ViewBinding, which
            // throws if a required id is missing from item_home_daka.
            ButterKnife.bind(this,itemView);
        }
    }

    public void setOnDakaClickListener (OnDakaClickListener listener){
        this.listener = listener;
    }


    /**
     * onMoreClick gets the entry's id and title. onChildItemClick gets the row position, the
     * work's position inside that row's grid, and the work id.
     */
    public interface OnDakaClickListener {
        void onMoreClick(String id,String name);

        void onChildItemClick(int position, int opsition, String id);
    }

}
