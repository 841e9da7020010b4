/*
 * Lists club join requests. Each row shows the applicant, the request text, a relative time, and
 * either an action icon or a result label depending on the request's status. Tapping a row opens a
 * details screen for the notice, while taps on the action icon go to the listener with the bean
 * and its position. setNotices and markPassed change only the backing list. When a payload is
 * present, the payload overload of onBindViewHolder refreshes just the status area.
 */
package com.garnetro.mizhi.view.club.adapter;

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
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.util.TimeFormatUtil;
import com.garnetro.mizhi.model.javabean.ClubNoticeBean;
import com.garnetro.mizhi.view.club.activity.ClubNoticeDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class ClubNoticeAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Backing list, cleared only when setNotices is called with isRefresh true.
     */
    private List<ClubNoticeBean.ContentBean.ListBean> notices=new ArrayList<>();

    private OnNoticeControlListener listener;
    public interface OnNoticeControlListener{
        void onControlClick(ClubNoticeBean.ContentBean.ListBean notice, int position);
    }

    public ClubNoticeAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnNoticeControlListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_club_notice,parent,false);
        return new ViewHolder(view);
    }

    /**
     * Full bind. notices.get throws for an invalid position, so callers must pass one within the
     * list. Status "0" shows the action icon, while "1" and "2" each show a text label instead.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ClubNoticeBean.ContentBean.ListBean bean=notices.get(position);
        ViewHolder viewHolder= (ViewHolder) holder;
        viewHolder.tvName.setText(bean.getAlias());
        viewHolder.tvMessage2.setText(bean.getNotes());
        // The first message line concatenates the alias, a fixed phrase, the group name and a full
        // stop.
        viewHolder.tvMessage1.setText(bean.getAlias()+"申请加入"+bean.getGroup_name()+"。");
        String status = bean.getStatus();
        if("0".equals(status)){
            viewHolder.ivControl.setVisibility(View.VISIBLE);
            viewHolder.tvControlValue.setVisibility(View.GONE);
        }else{
            viewHolder.ivControl.setVisibility(View.GONE);
            viewHolder.tvControlValue.setVisibility(View.VISIBLE);
            if("1".equals(status)){
                viewHolder.tvControlValue.setText("已通过");
            }else if("2".equals(status)){
                viewHolder.tvControlValue.setText("已拒绝");
            }
        }
        // The placeholder is set first so a recycled row does not keep the previous notice's
        // avatar when no image URL is present.
        viewHolder.ivIcon.setImageResource(R.mipmap.me);
        if(!TextUtils.isEmpty(bean.getSpic())){
            ImageLoader2.displayImage(viewHolder.ivIcon,bean.getSpic());
        }
        viewHolder.tvTime.setText(TimeFormatUtil.formatRelativeTime(bean.getTm()));
        // position is captured at bind time, so the listener receives the index the row had when
        // it was last fully bound.
        viewHolder.ivControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onControlClick(bean,position);
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ClubNoticeDetailsActivity.class);
                // Only the notice id is passed to the details screen, under the "message_id"
                // extra.
                intent.putExtra("message_id",bean.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    /**
     * With isRefresh true the list is replaced; otherwise data is appended. No notify call is made
     * here.
     */
    public void setNotices(List<ClubNoticeBean.ContentBean.ListBean> data, boolean isRefresh){
        if(isRefresh){
            notices.clear();
        }
        notices.addAll(data);
    }

    /**
     * Only the bean's status changes here. The row shows the passed label once it is rebound, and
     * a rebind with a payload redraws just the status area.
     */
    public void markPassed(int position) {
        ClubNoticeBean.ContentBean.ListBean bean = notices.get(position);
        bean.setStatus("1");
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        @BindView(R.id.item_club_notice_icon)
        ImageView ivIcon;
        @BindView(R.id.item_club_notice_name)
        TextView tvName;
        @BindView(R.id.item_club_notice_time)
        TextView tvTime;
        @BindView(R.id.item_club_notice_message1)
        TextView tvMessage1;
        @BindView(R.id.item_club_notice_message2)
        TextView tvMessage2;
        @BindView(R.id.item_club_notice_value)
        TextView tvControlValue;
        @BindView(R.id.item_club_notice_control)
        ImageView ivControl;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * An empty payload delegates to the full bind. Any payload only recomputes icon versus label
     * from the current status, and leaves the text, image and click listeners as they were.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if(payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else{
            ClubNoticeBean.ContentBean.ListBean bean=notices.get(position);
            ViewHolder viewHolder= (ViewHolder) holder;
            String status = bean.getStatus();
            if("0".equals(status)){
                viewHolder.ivControl.setVisibility(View.VISIBLE);
                viewHolder.tvControlValue.setVisibility(View.GONE);
            }else{
                viewHolder.ivControl.setVisibility(View.GONE);
                viewHolder.tvControlValue.setVisibility(View.VISIBLE);
                if("1".equals(status)){
                    viewHolder.tvControlValue.setText("已通过");
                }else if("2".equals(status)){
                    viewHolder.tvControlValue.setText("已拒绝");
                }
            }
        }
    }
}
