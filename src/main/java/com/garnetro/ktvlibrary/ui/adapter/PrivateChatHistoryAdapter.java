/*
 * Lists private chat history rows, each showing an avatar, an alias, the last content and a
 * relative time marked as outgoing or incoming. setData clears, replaces or appends rows and sends
 * matching range notifications, so only the affected items are redrawn. Each row's views are
 * looked up once per holder and reused by onBindViewHolder.
 */
package com.garnetro.ktvlibrary.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.bean.PrivateChatHistoryBean;
import com.garnetro.ktvlibrary.sdkhelper.KtvApplication;
import com.garnetro.util.TimeFormatUtil;
import com.garnetro.ktvlibrary.util.ImageLoadUtils;
import com.garnetro.ktvlibrary.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class PrivateChatHistoryAdapter extends RecyclerView.Adapter<PrivateChatHistoryAdapter.PrivateChatHistoryViewHolder> {

    /**
     * Starts empty and changes only through setData.
     */
    private List<PrivateChatHistoryBean.ContentEntity.ListEntity> data = new ArrayList<>();
    private Context context;

    public PrivateChatHistoryAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public PrivateChatHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the application context instead of the context passed to the constructor.
        View inflate = LayoutInflater.from(KtvApplication.mAppContext).inflate(R.layout.item_private_chat_history_sdk_ktv, parent, false);
        return new PrivateChatHistoryViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull PrivateChatHistoryViewHolder holder, int position) {
        PrivateChatHistoryBean.ContentEntity.ListEntity listEntity = data.get(position);
        // A null entry is skipped, and nothing is set on its row.
        if (listEntity != null){
            String spic = listEntity.getSpic();
            String tm = listEntity.getTm();
            String alias = listEntity.getAlias();
            String content = listEntity.getContent();
            String type = listEntity.getType();
            // With an empty spic the default image is shown, not the one a reused row last had.
            if (!TextUtils.isEmpty(spic))
                ImageLoadUtils.loadImageView(context, spic, holder.mSpicIV);
            else
                holder.mSpicIV.setImageResource(R.mipmap.me);
            // Null or empty text is shown as an empty string.
            holder.mAliasTV.setText(TextUtils.isEmpty(alias)?"":alias);
            holder.mStateTV.setText(TextUtils.isEmpty(content)?"":content);
            // The time is shown only for a non-empty tm: for type "1" it gets the suffix 呼出, for
            // type "2" the suffix 呼入. Any other type leaves the time text as it was.
            if (!TextUtils.isEmpty(tm)){
                if ("1".equals(type)) {
                    holder.mTimeTV.setText(TimeFormatUtil.getTimeDistance(tm) + "呼出");
                }else if ("2".equals(type)){
                    holder.mTimeTV.setText(TimeFormatUtil.getTimeDistance(tm) + "呼入");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class PrivateChatHistoryViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_chat_history_spic)
        RoundImageView mSpicIV;
        @BindView(R.id.tv_chat_history_alias)
        TextView mAliasTV;
        @BindView(R.id.tv_chat_history_time)
        TextView mTimeTV;
        @BindView(R.id.tv_chat_history_state)
        TextView mStateTV;

        PrivateChatHistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * mode -1 clears the list, 1 replaces it, above 1 appends a further page.
     */
    public void setData(int mode, List<PrivateChatHistoryBean.ContentEntity.ListEntity> list) {
        // Taken before any clearing, so the removal range covers the old rows.
        int itemCount = getItemCount();
        // A null list leaves everything unchanged, even for mode -1; mode 0 or below -1 also does
        // nothing.
        if (null != list) {
            if (mode == -1) {
                data.clear();
                // The guard avoids notifying an empty range.
                if (itemCount > 0)
                    notifyItemRangeRemoved(0, itemCount);
            } else if (mode == 1) {
                data.clear();
                if (itemCount > 0)
                    notifyItemRangeRemoved(0, itemCount);
                if (list.size() > 0) {
                    data.addAll(list);
                    // With 5 old rows and 3 new, this sends removed(0,5) and then inserted(0,3).
                    notifyItemRangeInserted(0, data.size());
                }
            } else if (mode > 1) {
                if (list.size() > 0) {
                    data.addAll(list);
                    // With 10 rows shown and 4 new ones, this sends inserted(10,4).
                    notifyItemRangeInserted(itemCount, list.size());
                }
            }
        }
    }

}
