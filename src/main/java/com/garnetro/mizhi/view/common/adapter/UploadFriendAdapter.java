/*
 * Lists users page by page and tracks which of them are ticked, keyed by uid and kept apart from
 * the displayed rows. The activity feeds pages through setData or addData and seeds the selection
 * with addSelectedList. Each bind sets the checkbox from the selection, and a checkbox click adds
 * or removes an UploadFrindBean for that row. getSelected returns the live selection list, so it
 * reflects every tick made after it was read.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.model.javabean.HuFenBean;
import com.garnetro.mizhi.model.javabean.UploadFrindBean;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UploadFriendAdapter extends RecyclerView.Adapter {

    private List<HuFenBean.ContentBean.ListBean> data = new ArrayList<>();
    /**
     * The selection can hold users who are not among the current rows, such as ones passed in from
     * a previous visit, and it survives setData replacing the rows.
     */
    private List<UploadFrindBean> selected = new ArrayList<>();
    private Context context;

    public UploadFriendAdapter(Context context) {
        this.context = context;
    }

    public void addSelectedList(ArrayList<UploadFrindBean> data) {
        this.selected.addAll(data);
    }

    public void setData(List<HuFenBean.ContentBean.ListBean> list){
        int originalSize = data.size();
        data.clear();
        // The old rows are reported removed before the new ones are reported inserted. For
        // example, with 20 old rows and 10 new ones, positions 0 to 19 are removed and then 0 to 9
        // are inserted.
        notifyItemRangeRemoved(0, originalSize);
        data.addAll(list);
        notifyItemRangeInserted(0, list.size() );
    }

    public void addData(List<HuFenBean.ContentBean.ListBean> list){
        // New rows go after the existing ones, so with 20 rows and 10 new ones the insert covers
        // positions 20 to 29.
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start,  list.size());
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_hu_fen, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder && position < data.size()){
            MyHolder myHolder = (MyHolder) holder;
            HuFenBean.ContentBean.ListBean bean = data.get(position);
            if (bean == null){
                return;
            }
            // The checkbox state comes from the selection rather than the holder, because recycled
            // holders still carry the previous row's check state.
            myHolder.checkbox.setChecked(isSelected(bean.getUid()));
            ImageLoader2.loadImage(myHolder.userIcon, bean.getSpic());
            myHolder.userName.setText(bean.getAlias());
            // Each bind attaches a fresh listener that captures this row's bean, replacing the one
            // left by the recycled holder. isChecked is read after the click has already toggled
            // the box.
            myHolder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(myHolder.checkbox.isChecked()){
                        addSelected(bean);
                    }else {
                        removeSelected(bean);
                    }
                }
            });
        }
    }

    private void addSelected(HuFenBean.ContentBean.ListBean bean) {
        if (bean == null){
            return;
        }
        // The scan by uid keeps a user from being added twice, for example when they were seeded
        // from the intent. getUid must be non-null here or equals throws.
        boolean hasAdd = false;
        for (UploadFrindBean friend :selected){
            if (bean.getUid().equals(friend.getUserId())){
                hasAdd = true;
            }
        }
        if (!hasAdd){
            UploadFrindBean uploadFrindBean = new UploadFrindBean();
            uploadFrindBean.setUserIcon(bean.getSpic());
            uploadFrindBean.setUserId(bean.getUid());
            selected.add(uploadFrindBean);
        }
    }

    private void removeSelected(HuFenBean.ContentBean.ListBean bean) {
        if (bean == null){
            return;
        }
        // Iterator.remove allows deletion during the walk, and every entry with this uid is
        // removed, including any duplicates.
        Iterator<UploadFrindBean> iterator = selected.iterator();
        while (iterator.hasNext()){
            UploadFrindBean friend = iterator.next();
            if (bean.getUid().equals(friend.getUserId())){
                iterator.remove();
            }
        }
    }


    public List<UploadFrindBean> getSelected() {
        return selected;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }



    private boolean isSelected(String uid) {
        // A null or empty uid counts as not selected without scanning the list.
        if (TextUtils.isEmpty(uid)){
            return false;
        }
        for (UploadFrindBean selected: selected) {
            if (selected.getUserId().equals(uid)){
                return true;
            }
        }
        return false;
    }

    /**
     * Holds one row's views, bound by ButterKnife from the inflated item_hu_fen view.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.user_icon)
        RoundImageView userIcon;
        @BindView(R.id.tv_user_name)
        TextView userName;
        public MyHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }



}
