/*
 * Lists the user's clubs with a cover, a title and a follow toggle, and passes club taps and
 * follow taps to a listener. The follow state is the bean's follow_status string, where "1" means
 * followed. toggleFollow and updateFollowState change it on the beans and then rebind with payload
 * 1. The payload overload of onBindViewHolder takes that as a request to redraw only the follow
 * label, its colour and its click handler. setClubs and appendClubs replace or extend the list
 * with matching remove and insert notifications.
 */
package com.garnetro.mizhi.view.club.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.StringRes;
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
import com.garnetro.mizhi.model.javabean.MyClubBean;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class MyClubAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Backing list owned by the adapter; every lookup by position goes through it.
     */
    private List<MyClubBean.ContentBean.ListBean.OtherBean> clubs=new ArrayList<>();

    /**
     * followColor is used for the label of a club not yet followed, and unfollowColor for one
     * already followed. Both are parsed once in the constructor.
     */
    private int followColor;
    private int unfollowColor;
    private OnClubActionListener listener;

    public interface OnClubActionListener{
        void onFollowClick(String id, boolean isfollow, int position);
        void onClubClick(String id);
    }

    public MyClubAdapter(Context context) {
        this.context = context;
        followColor= Color.parseColor("#ff5c66");
        unfollowColor=Color.parseColor("#889296");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_club, parent, false);
        final MyHolder holder = new MyHolder(view);
        return holder;
    }

    /**
     * Empty; all binding is done in the payload overload below.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List payloads) {
        // The base version only forwards to the empty overload above.
        super.onBindViewHolder(holder, position, payloads);
        if (holder instanceof MyHolder) {
            // Skips positions past the list instead of letting clubs.get throw.
            if(position<clubs.size()){
                MyHolder myHolder= (MyHolder) holder;
                final MyClubBean.ContentBean.ListBean.OtherBean club=clubs.get(position);
                // An empty payload means a full bind of the cover, title, row tap and follow
                // label. A non-empty payload, the 1 sent by toggleFollow or updateFollowState,
                // refreshes only the follow label and its tap handler.
                if(payloads.isEmpty()){
                    if(!TextUtils.isEmpty(club.getCover())){
                        ImageLoader2.displayImage(myHolder.iv_club_icon,club.getCover());
                    }else{
                        myHolder.iv_club_icon.setImageDrawable(null);
                    }
                    if(!TextUtils.isEmpty(club.getTitle())){
                        myHolder.tv_club_name.setText(club.getTitle());
                    }else{
                        myHolder.tv_club_name.setText("");
                    }
                    myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener!=null){
                                listener.onClubClick(club.getId());
                            }
                        }
                    });
                    // The follow handler captures following and position, so a tap requests the
                    // opposite of the state at bind time. For example, a followed club ("1")
                    // reports isfollow false.
                    final boolean following="1".equals(club.getFollow_status());
                    if(following){
                        myHolder.tv_follow_state.setText(getString(R.string.yiguanzhu));
                        myHolder.tv_follow_state.setTextColor(unfollowColor);
                    }else{
                        myHolder.tv_follow_state.setText(getString(R.string.follow));
                        myHolder.tv_follow_state.setTextColor(followColor);
                    }
                    myHolder.tv_follow_state.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener!=null){
                                listener.onFollowClick(club.getId(),!following,position);
                            }
                        }
                    });
                }else {
                    final boolean following="1".equals(club.getFollow_status());
                    if(following){
                        myHolder.tv_follow_state.setText(getString(R.string.yiguanzhu));
                        myHolder.tv_follow_state.setTextColor(unfollowColor);
                    }else{
                        myHolder.tv_follow_state.setText(getString(R.string.follow));
                        myHolder.tv_follow_state.setTextColor(followColor);
                    }
                    // The handler is replaced here too, because the old one still holds the
                    // previous following value and would request the same change again.
                    myHolder.tv_follow_state.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener!=null){
                                listener.onFollowClick(club.getId(),!following,position);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Out-of-range positions are ignored. "1" becomes "0", and any other status, null included,
     * becomes "1". Payload 1 limits the rebind to the follow label.
     */
    public void toggleFollow(int position) {
        if(position<0||position>=clubs.size()){
            return;
        }
        MyClubBean.ContentBean.ListBean.OtherBean club=clubs.get(position);
        if("1".equals(club.getFollow_status())){
            club.setFollow_status("0");
        }else{
            club.setFollow_status("1");
        }
        notifyItemChanged(position,1);
    }

    /**
     * Compares uid with each club's id, so every club with that id is updated. All rows are then
     * rebound with payload 1, even when nothing matched. An empty or null uid returns without
     * changes.
     */
    public void updateFollowState(String uid, boolean isfollow) {
        if(TextUtils.isEmpty(uid)){
            return;
        }
        for(MyClubBean.ContentBean.ListBean.OtherBean club:clubs){
            if(uid.equals(club.getId())){
                club.setFollow_status(isfollow?"1":"0");
            }
        }
        notifyItemRangeChanged(0,getItemCount(),1);
    }

    @Override
    public int getItemCount() {
        return clubs.size();
    }

    /**
     * Removal of the old rows is notified before insertion of the new ones, so counts stay
     * consistent. For example, 6 old and 2 new items notify remove(0,6) and then insert(0,2).
     */
    public void setClubs(List<MyClubBean.ContentBean.ListBean.OtherBean> data) {
        int oldCount=clubs.size();
        if(oldCount>0){
            clubs.clear();
            notifyItemRangeRemoved(0,oldCount);
        }
        if(data.size()>0){
            clubs.addAll(data);
            notifyItemRangeInserted(0,data.size());
        }
    }

    /**
     * The inserted range starts at the previous size. For example, 8 existing and 5 new items
     * notify an insertion at 8 for 5.
     */
    public void appendClubs(List<MyClubBean.ContentBean.ListBean.OtherBean> data) {
        int oldLength=clubs.size();
        clubs.addAll(data);
        notifyItemRangeInserted(oldLength,data.size());
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        View itemView;

        @BindView(R.id.iv_club_icon)
        RoundImageView iv_club_icon;
        @BindView(R.id.tv_club_name)
        TextView tv_club_name;
        @BindView(R.id.tv_follow_state)
        TextView tv_follow_state;

        public MyHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Resolves string resources through MyApplication.appContext instead of the adapter's own
     * context.
     */
    public String getString(@StringRes int id) {
        return MyApplication.appContext.getResources().getString(id);
    }

    public void setListener(OnClubActionListener listener) {
        this.listener = listener;
    }
}
