/*
 * Shows a club's members in a RecyclerView with an optional select mode, in which tapping a row
 * toggles its checkbox instead of reporting the member to the listener. setMembers and
 * appendMembers fill the adapter-owned list. setSelectMode resets every checked flag and refreshes
 * rows with a payload. getSelectedUids collects the checked members into a bracketed uid string
 * and records them, and removeSelected then drops exactly those recorded members. The checked
 * state is kept on each bean, so it survives row recycling.
 */
package com.garnetro.mizhi.view.club.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.model.javabean.ClubMemberBean;

import java.util.ArrayList;
import java.util.List;

public class ClubMemberAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Backing list for the rows, created here and changed in place so notified ranges match its
     * contents.
     */
    private List<ClubMemberBean.ContentBean.ListBean> members=new ArrayList<>();

    private boolean selectMode;
    private OnMemberActionListener listener;
    /**
     * Filled only by getSelectedUids and emptied by removeSelected, so removeSelected removes
     * nothing unless getSelectedUids ran after the last removal.
     */
    private List<ClubMemberBean.ContentBean.ListBean> selectedMembers=new ArrayList<>();

    public ClubMemberAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_club_member, parent, false);
        final MyHolder holder = new MyHolder(view);
        return holder;
    }

    /**
     * Empty. All binding happens in the payload overload below, and the base class forwards its
     * payload call to this method.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // The base implementation forwards to the empty two-argument overload, so this call
        // changes nothing visible.
        super.onBindViewHolder(holder, position, payloads);
        if (holder instanceof MyHolder) {
            // Skips positions past the list rather than letting members.get throw.
            if(position<members.size()){
                final MyHolder myHolder= (MyHolder) holder;
                final ClubMemberBean.ContentBean.ListBean bean=members.get(position);
                // An empty payload means a full rebind of icon, name and checkbox. A non-empty
                // one, such as the payload 1 sent by setSelectMode, refreshes only the checkbox
                // state and visibility.
                if(payloads.isEmpty()){
                    //加载数据
                    if(!TextUtils.isEmpty(bean.getSpic())){
                        ImageLoader2.displayMemberIcon(myHolder.iv_member_icon,bean.getSpic());
                    }else{
                        // Holders are recycled, so the image must be cleared or the row would keep
                        // the previous member's icon.
                        myHolder.iv_member_icon.setImageDrawable(null);
                    }
                    if(!TextUtils.isEmpty(bean.getAlias())){
                        myHolder.iv_member_name.setText(bean.getAlias());
                    }else{
                        myHolder.iv_member_name.setText("");
                    }
                    if(bean.isChecked()){
                        myHolder.checkbox.setChecked(true);
                    }else{
                        myHolder.checkbox.setChecked(false);
                    }
                    if(selectMode){
                        myHolder.checkbox.setVisibility(View.VISIBLE);
                    }else{
                        myHolder.checkbox.setVisibility(View.GONE);
                    }
                }else {
                    if(bean.isChecked()){
                        myHolder.checkbox.setChecked(true);
                    }else{
                        myHolder.checkbox.setChecked(false);
                    }
                    if(selectMode){
                        myHolder.checkbox.setVisibility(View.VISIBLE);
                    }else{
                        myHolder.checkbox.setVisibility(View.GONE);
                    }
                }
                // The listener is reset on every bind so it captures the bean for this position.
                // selectMode is read at click time, not at bind time.
                myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(selectMode){
                            // The flag is stored on the bean first and the checkbox mirrors it;
                            // getSelectedUids reads these flags later.
                            bean.setChecked(!bean.isChecked());
                            myHolder.checkbox.setChecked(bean.isChecked());
                        }else{
                            if(listener!=null){
                                listener.onMemberClick(bean.getUid());
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * Removal of the old rows is notified before insertion of the new ones, so RecyclerView's
     * counts match at each step. For example, 5 old and 3 new items notify remove(0,5) and then
     * insert(0,3). An empty data list leaves the adapter empty.
     */
    public void setMembers(List<ClubMemberBean.ContentBean.ListBean> data) {
        int oldCount=members.size();
        if(members.size()>0){
            members.clear();
            notifyItemRangeRemoved(0,oldCount);
        }
        if(data.size()>0){
            members.addAll(data);
            notifyItemRangeInserted(0,data.size());
        }
    }

    /**
     * New rows start at the old size. For example, 10 existing and 4 appended items notify an
     * insertion at 10 for 4 items.
     */
    public void appendMembers(List<ClubMemberBean.ContentBean.ListBean> data) {
        int oldCount=members.size();
        members.addAll(data);
        notifyItemRangeInserted(oldCount,data.size());
    }

    /**
     * Unchecks every member whenever the mode is set. It then rebinds all rows with payload 1, so
     * only the checkbox state and visibility are refreshed and loaded icons stay.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode=selectMode;
        for(ClubMemberBean.ContentBean.ListBean member:members){
            member.setChecked(false);
        }
        notifyItemRangeChanged(0,members.size(),1);
    }

    /**
     * Builds "[" plus each checked uid followed by a comma, then swaps the final comma for "]".
     * For uids 7 and 9, "[7,9," becomes "[7,9]". With nothing checked the buffer is just "["
     * (length 1), so "" is returned. As a side effect, selectedMembers is replaced by the checked
     * beans for removeSelected.
     */
    public String getSelectedUids() {
        selectedMembers.clear();
        StringBuffer buffer=new StringBuffer();
        buffer.append("[");
        for(ClubMemberBean.ContentBean.ListBean member:members){
            if(member.isChecked()){
                selectedMembers.add(member);
                buffer.append(member.getUid()+",");
            }
        }
        String result = buffer.toString();
        if(result.length()>2){
            return result.substring(0,result.length()-1)+"]";
        }else{
            return "";
        }
    }

    /**
     * Removes the beans recorded by the last getSelectedUids call and redraws the whole list. It
     * reports onEmpty to the listener once no members remain.
     */
    public void removeSelected() {
        members.removeAll(selectedMembers);
        notifyDataSetChanged();
        selectedMembers.clear();
        if(members.size()==0&&listener!=null){
            listener.onEmpty();
        }
    }

    /**
     * Holds one row's views. Its fields are filled by ButterKnife.bind through the matching
     * binding class.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        View itemView;

        @BindView(R.id.iv_member_icon)
        ImageView iv_member_icon;
        @BindView(R.id.iv_member_name)
        TextView iv_member_name;
        @BindView(R.id.checkbox)
        CheckBox checkbox;

        public MyHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    public void setListener(OnMemberActionListener listener) {
        this.listener = listener;
    }

    public interface OnMemberActionListener{
        void onMemberClick(String uid);
        void onEmpty();
    }
}
