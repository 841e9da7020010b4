/*
 * Shows praise entries in a RecyclerView, each row with avatar, alias, content and time. setData
 * copies entries into the adapter's own list and redraws every row. Tapping the avatar opens the
 * user home page for that entry's uid. Taps and long presses on the rest of the row go to the two
 * host-set callbacks as adapter positions.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.MyPraiseBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;

import java.util.ArrayList;
import java.util.List;

public class MyPraiseAdapter extends RecyclerView.Adapter {
    private Context context;

    private String placeholderImageUri = "drawable://2130903235";
    private PositionCallback itemClickListener;
    private IndexCallback itemLongClickListener;
    /**
     * Made once in the constructor and then only refilled, so click handlers and getItemCount read
     * the current contents.
     */
    private List<MyPraiseBean.ContentEntity.ListEntity> praiseList;

    public MyPraiseAdapter(Context context) {
        this.context = context;
        this.praiseList = new ArrayList<>();
    }

    /**
     * Copies the elements, so later changes to the caller's list do not reach the adapter; a null
     * list makes addAll throw after the old entries are already cleared.
     */
    public void setData(List<MyPraiseBean.ContentEntity.ListEntity> list) {
        praiseList.clear();
        praiseList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes the parent for layout parameters but attachToRoot false, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_praise, parent, false);
        return new MyPraiseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder creates only MyPraiseViewHolder, so this check passes for its
        // holders.
        if (holder instanceof MyPraiseViewHolder) {
            String spic = praiseList.get(position).getSpic();
            String alias = praiseList.get(position).getAlias();
            String content = praiseList.get(position).getContent();
            String tm = praiseList.get(position).getTm();
            String uid = praiseList.get(position).getUid();
            ((MyPraiseViewHolder) holder).avatar.setTag(uid);
            ImageLoader2.loadImage(((MyPraiseViewHolder) holder).avatar, spic);
            ((MyPraiseViewHolder) holder).username.setText(alias);
            ((MyPraiseViewHolder) holder).introduction.setText(content);
            ((MyPraiseViewHolder) holder).date.setText(tm);
            ((MyPraiseViewHolder) holder).avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String uid = (String) view.getTag();
                    Intent intent = new Intent(context, UserHomePagerActivity.class);
                    // The uid comes from the list at the position captured when the row was bound,
                    // not from the view tag.
                    intent.putExtra("user_id", praiseList.get(position).getUid());
                    context.startActivity(intent);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, so the callback gets the row's
                    // current index even after later inserts or removals; the listener must be set
                    // first, as it is called without a null check.
                    itemClickListener.onPositionSelected(holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemLongClickListener.onIndexChanged(holder.getAdapterPosition());
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return praiseList.size();
    }

    public void setOnItemClickListener(PositionCallback listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(IndexCallback itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Finds the four row views once per inflated row, so binding does not search the layout again.
     */
    class MyPraiseViewHolder extends RecyclerView.ViewHolder {
        RoundImageView avatar;
        TextView username, introduction, date;

        public MyPraiseViewHolder(View itemView) {
            super(itemView);

            avatar = (RoundImageView) itemView.findViewById(R.id.iv_my_praise_user_icon);
            username = (TextView) itemView.findViewById(R.id.tv_my_praise_username);
            date = (TextView) itemView.findViewById(R.id.tv_my_praise_date);
            introduction = (TextView) itemView.findViewById(R.id.tv_my_praise_user_introduce);
        }
    }


}
