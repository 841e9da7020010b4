/*
 * Shows a list of comment messages in a RecyclerView and routes taps on each row. The items list
 * is replaced with setData, extended with appendData or shortened with removeItem, and each sends
 * the matching range notification so only the changed rows are redrawn. Each bound row shows the
 * commenter's avatar, name, badge, date, quoted title and content. Tapping the avatar opens that
 * user's home page, while row taps and long presses are passed by adapter position to callbacks
 * set from outside.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.CommenMessageBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;

import java.util.ArrayList;
import java.util.List;

public class CommentMessageAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Public, so callers can read a row's data at the position a callback reports. Changing the
     * list directly skips the notifications the methods below send.
     */
    public List<CommenMessageBean.ContentEntity.ListEntity> items = new ArrayList<CommenMessageBean.ContentEntity.ListEntity>();
    /**
     * Overwritten on every bind, so it holds the uid of the most recently bound row, not of any
     * particular visible row.
     */
    private String currentUid;
    private PositionCallback itemClickListener;
    private IndexCallback itemLongClickListener;

    public CommentMessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * items must not be null. Old rows are removed and new rows inserted as two separate
     * notifications. For example, 5 old and 3 new items give a removal of range (0, 5) and then an
     * insertion of (0, 3); an empty new list only clears.
     */
    public void setData(List<CommenMessageBean.ContentEntity.ListEntity> items) {

        int size = this.items.size();
        if (size > 0) {
            this.items.clear();
            notifyItemRangeRemoved(0, size);
        }
        if (items.size() > 0) {
            this.items.addAll(items);
            notifyItemRangeInserted(0, items.size());
        }

    }


    /**
     * New rows are added after the current ones, so the insertion starts at the old size. For
     * example, 10 existing rows plus 4 appended notify an insertion of 4 items at position 10.
     */
    public void appendData(List<CommenMessageBean.ContentEntity.ListEntity> items) {

        int size = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(size, items.size());

    }


    /**
     * Positions at or past the end of the list are ignored, and no notification is sent for them.
     */
    public void removeItem(int position) {
        if (items.size() > position) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_my_comment_message, parent, false);
        Holder holder = new Holder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Holder) {
            String userIconUrl = items.get(position).getSpic();
            String userName = items.get(position).getAlias();
            String messageContent = items.get(position).getContent();
            String introduce = items.get(position).getQuote_title();
            currentUid = items.get(position).getUid();
            String date = items.get(position).getTm();
            String verify = items.get(position).getVerify();

            // Rows without an avatar URL get the bundled default image. Setting it explicitly also
            // replaces any picture left over from the row this recycled view showed before.
            if (!TextUtils.isEmpty(userIconUrl)) {
                ImageLoader2.loadImage(((Holder) holder).userIconImageView, userIconUrl);
            } else {
                ((Holder) holder).userIconImageView.setImageResource(R.mipmap.me);
            }
            ((Holder) holder).userNameTextView.setText(userName);
            ((Holder) holder).messageContentTextView.setText(messageContent);
            ((Holder) holder).introduceTextView.setText(introduce);
            ((Holder) holder).userIconImageView.setTag(currentUid);
            ((Holder) holder).dateTextView.setText(date);

            // verify: "0" no badge, "1" talent badge, "2" V badge
            if ("0".equals(verify)) {
                ((Holder) holder).mUserVImageView.setVisibility(View.GONE);
            } else if ("1".equals(verify)) {
                ((Holder) holder).mUserVImageView.setVisibility(View.VISIBLE);
                ((Holder) holder).mUserVImageView.setImageResource(R.mipmap.icon_daren60_54);
            } else if ("2".equals(verify)) {
                ((Holder) holder).mUserVImageView.setVisibility(View.VISIBLE);
                ((Holder) holder).mUserVImageView.setImageResource(R.mipmap.icon_v60_54);
            }
            ((Holder) holder).userIconImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The uid comes from the tag set at bind time rather than from a captured
                    // value, so a recycled avatar opens the user of the row it currently shows.
                    String uid = (String) v.getTag();
                    Intent intent = new Intent(context, UserHomePagerActivity.class);
                    // The uid is passed under the key user_id, which UserHomePagerActivity must
                    // read by the same name.
                    intent.putExtra("user_id", uid);
                    context.startActivity(intent);

                }
            });

            // Both row listeners are replaced on every bind and call getAdapterPosition at tap
            // time, so positions stay current after inserts or removals. itemClickListener must be
            // set before any row is tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onPositionSelected(holder.getAdapterPosition());
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the plain click listener does not
                    // also fire.
                    itemLongClickListener.onIndexChanged(holder.getAdapterPosition());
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
     * ButterKnife fills these views through CommentMessageAdapter$Holder_ViewBinding when the
     * holder is built.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_mine_comment_message_user_v)
        ImageView mUserVImageView;
        @BindView(R.id.iv_conment_message_user_icon)
        RoundImageView userIconImageView;
        @BindView(R.id.tv_comment_message_username)
        TextView userNameTextView;
        @BindView(R.id.tv_comment_message_date)
        TextView dateTextView;
        @BindView(R.id.tv_comment_message_user_introduce)
        TextView introduceTextView;
        @BindView(R.id.tv_comment_message_content)
        TextView messageContentTextView;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(PositionCallback listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(IndexCallback indexCallback) {
        itemLongClickListener = indexCallback;
    }
}
