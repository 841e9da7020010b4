/*
 * Shows search results for works as one list in which all collections come first and all works
 * follow. Each kind is drawn with the holder and layout of the matching find-page adapter.
 * Positions below douJinList.size() index douJinList; the rest index opusList after subtracting
 * that size. getItemViewType, onCreateViewHolder and onBindViewHolder all rely on this split, and
 * updateData and appendData keep it by reporting the changed ranges in that order. Row taps go out
 * through a PositionCallback as positions in the combined list.
 */
package com.garnetro.mizhi.view.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnetro.mizhi.R;
import com.garnetro.ktvlibrary.util.TimeUtils;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.SearchWorksBean;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.find.adapter.FindSubjectAdapter;
import com.garnetro.mizhi.view.find.adapter.FindWorksAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchWorksAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Works; shown after every collection.
     */
    private List<HomeOpusBean.ContentBean.ListBean> opusList = new ArrayList<>();
    /**
     * Collections; always at the top of the list.
     */
    private List<SearchWorksBean.DouJinBean> douJinList = new ArrayList<>();

    private PositionCallback itemClickListener;

    public SearchWorksAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<HomeOpusBean.ContentBean.ListBean> opusList,
                           List<SearchWorksBean.DouJinBean> douJinList){

        // Replaces both lists: removes every old row, then inserts the new total from position 0;
        // e.g. 2 collections and 4 works give insert(0, 6).
        int oldCount = this.opusList.size() + this.douJinList.size();

        if (oldCount > 0){
            this.opusList.clear();
            this.douJinList.clear();

            notifyItemRangeRemoved(0, oldCount);
        }

        // Either list may be empty, but both must be non-null because their sizes are read.
        if (opusList.size() > 0 || douJinList.size() > 0){
            this.opusList.addAll(opusList);
            this.douJinList.addAll(douJinList);

            notifyItemRangeInserted(0, opusList.size() + douJinList.size());
        }
    }

    public void appendData(List<HomeOpusBean.ContentBean.ListBean> opusList,
                           List<SearchWorksBean.DouJinBean> douJinList){
        // New collections go in after the old collections; new works go at the end of the list.
        int oldDouJinCount = this.douJinList.size();
        // Old total row count, used to place new works after both the old and the new collections.
        int start = this.opusList.size() + this.douJinList.size();

        this.opusList.addAll(opusList);
        this.douJinList.addAll(douJinList);

        // Example: with 2 collections and 3 works, appending 1 collection and 2 works inserts the
        // collection at 2, which moves the old works to rows 3 to 5.
        notifyItemRangeInserted(oldDouJinCount, douJinList.size());
        // The works then go in at 5 + 1 = 6, as rows 6 and 7 of 8. This call must follow the first
        // because its start counts the new collections as already in place.
        notifyItemRangeInserted(start + douJinList.size(), opusList.size());
    }

    public void setItemClickListener(PositionCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder ;

        // getItemViewType returns 0 for collection rows; any other value builds a works holder.
        if (viewType == 0) {
            // 合集
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_find_theme, parent, false);
            holder = new FindSubjectAdapter.MyViewHolder(itemView);

        } else {

            // 作品
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_find_opus_model, parent, false);
            holder = new FindWorksAdapter.MyViewHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // 合集
        if (holder instanceof FindSubjectAdapter.MyViewHolder){

            final FindSubjectAdapter.MyViewHolder subjectHolder = (FindSubjectAdapter.MyViewHolder)holder;
            // Collection rows use the adapter position directly, since they fill the first
            // douJinList.size() slots.
            SearchWorksBean.DouJinBean bean = douJinList.get(position);

            String icon = bean.getBanner();
            String love = bean.getCover();
            String follow = bean.getTitle();
            String user = bean.getOfficial();
            String loveCount = bean.getLove_num();

            // The banner goes to the large picture and the cover to the small icon; each load runs
            // only when its URL is non-empty.
            if (!TextUtils.isEmpty(icon)){
                ImageLoader2.loadImage(subjectHolder.mPicIV, icon);
            }

            if (!TextUtils.isEmpty(love)){
                ImageLoader2.loadIconImage(subjectHolder.mIConIV, love);
            }

            if (!TextUtils.isEmpty(follow)){
                subjectHolder.mTitleTV.setText(follow);
            }

            if (!TextUtils.isEmpty(loveCount)) {
                subjectHolder.mLoveCountTV.setText(loveCount + "喜欢");
            }

            // 官方合集
            if ("1".equals(user)) {
                // The official flag "1" shows the badge. Any other value, including null, hides
                // it, so a reused holder never carries the badge over.
                subjectHolder.mGuanIV.setVisibility(View.VISIBLE);
            }else {
                subjectHolder.mGuanIV.setVisibility(View.GONE);
            }

            subjectHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the combined position, so the listener must apply the same split to
                    // tell which list it refers to. It must also be set before any tap.
                    itemClickListener.onPositionSelected(subjectHolder.getAdapterPosition());
                }
            });

        }
        // 作品
        else if (holder instanceof FindWorksAdapter.MyViewHolder) {

            final FindWorksAdapter.MyViewHolder worksHolder = (FindWorksAdapter.MyViewHolder)holder;

            // Works start after the collections, so with 2 collections, row 4 reads opusList index
            // 2.
            position = position-douJinList.size();

            HomeOpusBean.ContentBean.ListBean bean = opusList.get(position);
            String name = bean.getTitle();
            String icon = bean.getPic();
            String digg = bean.getLove_num();
            String share = bean.getPlay_num();
            // getRoleinfo and getRoleA must be non-null here, or binding throws
            // NullPointerException.
            String user_spic = bean.getRoleinfo().getRoleA().getSpic();
            String user_name = bean.getRoleinfo().getRoleA().getAlias();

            // Avatar and cover are reset to defaults first, so a reused holder does not show the
            // previous work's images while new ones load or when a URL is empty.
            worksHolder.mUserSpicImageView.setImageResource(R.mipmap.me);
            worksHolder.mIconImageView.setImageResource(R.drawable.default_image_bg);

            if (!TextUtils.isEmpty(icon)){
                ImageLoader2.loadCoverImage(worksHolder.mIconImageView, icon);
            }
            if (!TextUtils.isEmpty(name)){
                worksHolder.mTitleTextView.setText(name);
            }
            if (!TextUtils.isEmpty(digg)){
                worksHolder.mLoveCountTextView.setText(digg);
            }

            if (!TextUtils.isEmpty(share)){
                // The play count goes through TimeUtils. The love count is shown as received.
                worksHolder.mPlayCountTextView.setText(TimeUtils.formatCount(share));
            }

            if (!TextUtils.isEmpty(user_spic)){
                ImageLoader2.loadImage(worksHolder.mUserSpicImageView, user_spic);
            }else {
                worksHolder.mUserSpicImageView.setImageResource(R.mipmap.me);
            }
            if (!TextUtils.isEmpty(user_name)){
                worksHolder.mUserNameTextView.setText(user_name);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onPositionSelected(worksHolder.getAdapterPosition());
                }
            });
        }
    }

    /**
     * 行类型
     */
    @Override
    public int getItemViewType(int position) {
        // Returns 0 for collection rows and 1 for works; onCreateViewHolder chooses the layout
        // from this.
        return isDouJinItem(position)?0:1;
    }

    public boolean isDouJinItem(int position){
        return position < douJinList.size();
    }

    @Override
    public int getItemCount() {
        // Collections plus works, the same total that updateData and appendData use for their
        // ranges.
        return opusList.size()+douJinList.size();
    }
}
