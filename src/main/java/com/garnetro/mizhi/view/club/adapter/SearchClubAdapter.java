/*
 * Shows club search results as rows with a round icon and a name, and reports a tap on a row as
 * that club's id to a listener. setItems replaces the whole list and addItems appends a page. Both
 * send range notifications, so the RecyclerView updates only the rows that changed. Binding reads
 * the club at the given position from the shared items list, so that list must change only through
 * these two methods to stay in step with the notifications.
 */
package com.garnetro.mizhi.view.club.adapter;

import android.content.Context;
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
import com.garnetro.mizhi.model.javabean.SearchClubBean;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchClubAdapter extends RecyclerView.Adapter<SearchClubAdapter.SearchClubViewHolder> {

    private Context context;
    /**
     * Entries are copied in by reference, so later adds or removes on the caller's list do not
     * change what is shown.
     */
    private List<SearchClubBean.ContentEntity.ListEntity> items = new ArrayList<>();
    /**
     * Optional; while it is null, taps on rows do nothing.
     */
    private MyClubAdapter.OnClubActionListener clickListener;

    public SearchClubAdapter(Context context) {
        this.context = context;
    }

    @Override
    public SearchClubViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        return createClubViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(SearchClubAdapter.SearchClubViewHolder holder,
                                 int position) {
        bindClubViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public SearchClubViewHolder createClubViewHolder(ViewGroup parent,
                                                     int viewType) {
        // Uses the item_my_club row layout; attachToRoot is false because RecyclerView attaches
        // the row itself, while parent still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_my_club, parent, false);
        return new SearchClubViewHolder(view);
    }

    public void bindClubViewHolder(SearchClubViewHolder holder,
                                   final int position) {

        // The size check skips a bind that would index past the end of items.
        if (holder instanceof SearchClubViewHolder && position < items.size()) {

            final SearchClubBean.ContentEntity.ListEntity item = items.get(position);

            // An empty cover or title clears the view, so a recycled row shows nothing from
            // its previous club.
            if(!TextUtils.isEmpty(item.getCover())){
                ImageLoader2.loadImage(holder.iv_club_icon, item.getCover());
            } else {
                holder.iv_club_icon.setImageDrawable(null);
            }

            if(!TextUtils.isEmpty(item.getTitle())){
                holder.tv_club_name.setText(item.getTitle());
            } else {
                holder.tv_club_name.setText("");
            }

            // A new listener is set on each bind, so a click carries the club now at this
            // position, not one the recycled holder showed before.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClubClick(item.getId());
                    }
                }
            });
        }
    }


    public void setItems(List<SearchClubBean.ContentEntity.ListEntity> list) {
        // Example: with 5 rows shown and 3 new, this sends remove(0, 5) and then insert(0, 3); an
        // empty new list leaves the view empty after the removal.
        int size = items.size();
        if (size > 0) {
            items.clear();
            notifyItemRangeRemoved(0, size);
        }
        if (list.size() > 0) {
            items.addAll(list);
            notifyItemRangeInserted(0, list.size());
        }
    }

    public void addItems(List<SearchClubBean.ContentEntity.ListEntity> list) {
        // The old size is where the insert starts: with 10 shown and 10 added, rows 10 to 19 are
        // announced. A null list is ignored.
        int size = items.size();
        if (list != null) {
            items.addAll(list);
            notifyItemRangeInserted(size, list.size());
        }
    }

    public void setClickListener(MyClubAdapter.OnClubActionListener listener) {
        this.clickListener = listener;
    }

    class SearchClubViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept so bind can set a click listener on the whole row.
         */
        View rootView;
        @BindView(R.id.iv_club_icon)
        RoundImageView iv_club_icon;
        @BindView(R.id.tv_club_name)
        TextView tv_club_name;

        public SearchClubViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, rootView);
        }

    }
}
