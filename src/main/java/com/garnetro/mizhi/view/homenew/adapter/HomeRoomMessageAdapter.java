/*
 * Supplies the rows of the scrolling chat message strip inside a super spot card. setChatList
 * copies the given messages, then notifies the removal of the old row count and the insertion of
 * the new one. When more than two messages are held, getItemCount reports Integer.MAX_VALUE and
 * bindHolder wraps positions with a modulo, so the same messages repeat as the list scrolls.
 */
package com.garnetro.mizhi.view.homenew.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.ktvlibrary.bean.LiveListBean;
import com.garnetro.ktvlibrary.util.ImageLoadUtils;
import com.garnetro.ktvlibrary.widget.RoundImageView;
import com.garnetro.mizhi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页超级麦霸房间滚动消息-适配器
 */
public class HomeRoomMessageAdapter extends RecyclerView.Adapter{

    private static final String TAG = "HomeRoomMessageAdapter";
    private Context context;

    private List<LiveListBean.ContentBean.ListBean.ChatlistBean> chatList = new ArrayList<>();


    public HomeRoomMessageAdapter(Context context) {
        this.context = context;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((HomeMessageHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @NonNull
    public HomeMessageHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_home_room_message,parent,false);

        return new HomeMessageHolder(view);
    }

    public void bindHolder(@NonNull HomeMessageHolder holder, int position) {
        if(holder != null)
        {
            // Wraps the position over the real messages: with three messages, position 7 maps to 7
            // % 3 = 1. An empty list reports zero items, so this line is only reached when
            // messages exist.
            LiveListBean.ContentBean.ListBean.ChatlistBean chat  = chatList.get(position % chatList.size());

            if(chat != null)
            {

                String spic=chat.getSpic();
                String contentStr =chat.getContent();


                // context is cast to Activity, so the adapter must be built with an Activity;
                // image work is skipped once that Activity is finishing.
                if(context != null && !((Activity) context).isFinishing()){


                    if(!TextUtils.isEmpty(spic)){
                        ImageLoadUtils.loadImageView(context,spic,holder.mSpicIV);
                    }else{
                        holder.mSpicIV.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_f5f8fa));
                    }
                }

                holder.mContentTV.setText(TextUtils.isEmpty(contentStr) ? "" : contentStr);

                // A row lacking either its text or its avatar is collapsed entirely rather than
                // shown half empty.
                if(TextUtils.isEmpty(contentStr) || TextUtils.isEmpty(spic))
                {
                    holder.mMessageRL.setVisibility(View.GONE);
                }
                else
                {
                    holder.mMessageRL.setVisibility(View.VISIBLE);
                }
            }
        }


    }


    @Override
    public int getItemCount() {


        // Three or more messages make the row count effectively endless; with two or fewer, each
        // message is shown once with no wrapping.
        if(chatList.size()>2) return  Integer.MAX_VALUE;

        return chatList.size() ;
    }

    class HomeMessageHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_home_message_spic)
        RoundImageView mSpicIV;//房间头像

        @BindView(R.id.tv_home_message_content)
        TextView mContentTV;//房间消息内容

        @BindView(R.id.rl_home_message)
        RelativeLayout mMessageRL;//房间消息整体

        public HomeMessageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public void setChatList(List<LiveListBean.ContentBean.ListBean.ChatlistBean> list)
    {
        // The old count is read before clearing so the removal notice covers the rows that were
        // shown, which is Integer.MAX_VALUE when more than two messages were held. A null list
        // leaves everything unchanged.
        int chatSize = getItemCount();

        if(list != null)
        {
            chatList.clear();
            this.notifyItemRangeRemoved(0,chatSize);
            chatList.addAll(list);
            this.notifyItemRangeInserted(0,getItemCount());

        }
    }
}
