/*
 * Shows the scanned BgMp3Bean entries as rows, each with a name and a checkbox. At most one
 * checkbox is checked: the row at selectedPosition. Tapping a row records its position, redraws
 * every row and then passes the bean to the listener. The hosting screen can append items and set
 * or clear the selection from outside, and -1 clears it.
 */
package com.garnetro.mizhi.view.dub.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.BgMp3Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 背景音乐列表适配器
 */
public class ChooseBgPcmAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnBgSelectedListener listener;
    /**
     * Only ever appended to; nothing here removes entries.
     */
    List<BgMp3Bean> items = new ArrayList<>();
    /**
     * -1 means none; any value that is not a bound position leaves every checkbox unchecked.
     */
    private int selectedPosition = -1;

    public ChooseBgPcmAdapter(Context c) {
        this.context = c;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_bg, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Rows past the end of items, or holders of another type, are left untouched.
        if (holder instanceof MyHolder && position < items.size()) {
            MyHolder myHolder = (MyHolder) holder;
            final BgMp3Bean bean = items.get(position);
            myHolder.tv_name.setText(bean.getFileName());

            // Both branches are needed because a recycled holder keeps the checkbox state of the
            // row it showed before.
            if(selectedPosition == position){
                myHolder.mBgCB.setChecked(true);
            }else {
                myHolder.mBgCB.setChecked(false);
            }

            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound, and the tap handler uses
                    // that value.
                    selectedPosition = position;
                    // Redraws every row, so the previously checked row is unchecked as well.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onBgSelected(items.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItems(List<BgMp3Bean> items) {
        // Appends rather than replaces, so calling this twice with the same list shows each entry
        // twice.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setOnBgSelectedListener(OnBgSelectedListener listener) {
        this.listener = listener;
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.cb_add_bgm_state)
        CheckBox    mBgCB;

        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnBgSelectedListener {
        public void onBgSelected(BgMp3Bean bean);
    }
}
