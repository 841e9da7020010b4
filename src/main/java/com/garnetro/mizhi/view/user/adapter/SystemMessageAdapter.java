/*
 * Backs a RecyclerView of SystemMessageBean list entries. Each row shows a title, time text,
 * content and an optional label image. The list changes only through replaceAll, addAll and
 * removeItem, and each of these is followed by the matching notify call. onBindViewHolder uses the
 * entry's action type to choose between plain content with a quote-type label and HTML content
 * with clickable links. Taps and long taps go to the callbacks set through the two setters.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.SystemMessageBean;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息适配器
 */


public class SystemMessageAdapter extends RecyclerView.Adapter {
    /**
     * Backing list read by getItemCount and onBindViewHolder.
     */
    private List<SystemMessageBean.ContentEntity.ListEntity> items = new ArrayList<>();
    private Context context;
    /**
     * Both callbacks are called without a null check, so both must be set before rows can be
     * tapped.
     */
    private PositionCallback itemClickListener;
    private IndexCallback itemLongClickListener;

    public SystemMessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Removes all old rows, then inserts the new ones from 0. For 4 old and 4 new items, this
     * sends a removal of the range starting at 0 with length 4, then an insertion of the same
     * range.
     */
    public void replaceAll(List<SystemMessageBean.ContentEntity.ListEntity> items) {
        int lastSize = this.items.size();
        if (lastSize > 0) {
            this.items.clear();
            notifyItemRangeRemoved(0, lastSize);
        }
        if (items.size() > 0) {
            this.items.addAll(items);
            notifyItemRangeInserted(0, items.size());
        }
    }

    /**
     * Appends the items and reports the insertion starting at the old size.
     */
    public void addAll(List<SystemMessageBean.ContentEntity.ListEntity> items) {
        int lastSize = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(lastSize, items.size());

    }

    /**
     * Positions at or past the end are ignored.
     */
    public void removeItem(int position) {
        if (items.size() > position) {
            this.items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_system_message, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            String title = items.get(position).getTitle();
            String tm = items.get(position).getTm();
            String quote_type = items.get(position).getQuote_type();
            // Every entry must carry an action object, since getType is called on it directly.
            String type = items.get(position).getAction().getType();
            ((Holder) holder).dateTextView.setText(tm);
            String detail = items.get(position).getContent();
            ((Holder) holder).messageTitleTextView.setText("  " + title);
            ((Holder) holder).messageContentTextView.setText(detail);

            // For action type "1" or "2", the plain content stays and quote_type picks the label.
            // "1" shows label_sucai, "2" shows label_zuopin and "3" shows qiuhepei. Any other
            // value, including null, hides the label.
            if ("1".equals(type) || "2".equals(type)) {
                if ("1".equals(quote_type)) {
                    ((Holder) holder).lableIV.setVisibility(View.VISIBLE);
                    ((Holder) holder).lableIV.setImageResource(R.mipmap.label_sucai);
                } else if ("2".equals(quote_type)) {
                    ((Holder) holder).lableIV.setVisibility(View.VISIBLE);
                    ((Holder) holder).lableIV.setImageResource(R.mipmap.label_zuopin);

                } else if ("3".equals(quote_type)) {
                    ((Holder) holder).lableIV.setVisibility(View.VISIBLE);
                    ((Holder) holder).lableIV.setImageResource(R.mipmap.qiuhepei);
                } else {
                    ((Holder) holder).lableIV.setVisibility(View.GONE);
                }
            } else {
                // Other action types replace the plain text set above with rendered HTML, so this
                // content must not be null.
                String content = items.get(position).getContent();
                // HTML ignores raw line breaks, so each CRLF becomes a br tag first. For example,
                // "line1\r\nline2" becomes "line1<br />line2" and displays on two lines.
                content = content.replace("\r\n", "<br />");
                ((Holder) holder).messageContentTextView.setText(Html.fromHtml(content));
                ((Holder) holder).messageContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
                ((Holder) holder).lableIV.setVisibility(View.GONE);
            }

            // Click handlers read getAdapterPosition when fired, so they report the row's current
            // index after list changes.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onPositionSelected(holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemLongClickListener.onIndexChanged(holder.getAdapterPosition());
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(PositionCallback listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(IndexCallback listener) {
        itemLongClickListener = listener;
    }

    /**
     * Row views for one message, filled by ButterKnife.bind in the constructor.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_system_message_title)
        TextView messageTitleTextView;
        @BindView(R.id.tv_system_message_date)
        TextView dateTextView;
        @BindView(R.id.tv_system_message_content)
        TextView messageContentTextView;
        @BindView(R.id.iv_mizhi_sysmesage_zuopin_lable)
        ImageView lableIV;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
