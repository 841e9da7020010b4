/*
 * Shows script dialogue lines with an avatar, highlights the selected line, and puts a colored dot
 * on lines that have both a role and a sound. setDialogues copies the given beans into the
 * adapter's own list. setSelectedPosition and setCurrentRoleName supply the highlight and the dot
 * color applied when rows are bound. setSelectedPosition rebinds all rows, but setCurrentRoleName
 * only stores the name, so its effect appears on the next rebind.
 */
package com.garnetro.mizhi.view.dub.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.ScriptDialogBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class GraphicAdapter extends RecyclerView.Adapter {
    private static final String TAG = GraphicAdapter.class.getName();

    /**
     * -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private List<ScriptDialogBean> dialogues = new ArrayList<>();
    /**
     * Stays empty until setCurrentRoleName is called; while no role is set, dotted rows get the
     * green dot.
     */
    private String currentRoleName = "";

    public void setDialogues(List<ScriptDialogBean> data) {
        // The contents are copied into the adapter's list, so later changes to data don't reach
        // the adapter until setDialogues is called again.
        dialogues.clear();
        dialogues.addAll(data);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_graphic_text, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = ((MyViewHolder) holder);
        ScriptDialogBean dialogue = dialogues.get(position);

        // 台词
        viewHolder.tv_content.setText(dialogue.getDialogue());
        // 头像
        ImageLoader2.loadImage(viewHolder.iv_imageView, dialogue.getRolespic());
        // 背景颜色
        if (selectedPosition == position) {
            // The selected row gets a dark background and every other row is fully transparent.
            viewHolder.ll_layout.setBackgroundColor(Color.parseColor("#1e2832"));
        } else {
            viewHolder.ll_layout.setBackgroundColor(Color.parseColor("#00000000"));
        }
        // 小圆点
        viewHolder.tv_circle.setVisibility(View.GONE);
        // Holders are reused, so the dot is hidden first. It is shown only when both role_index
        // and sound_name are non-empty; those rows get white text and the rest grey.
        if (!TextUtils.isEmpty(dialogue.getRole_index())) {
            if (!TextUtils.isEmpty(dialogue.getSound_name())) {
                // Yellow when a current role is set and differs from this row's role name, green
                // when it matches or no role is set; e.g. current role "A" and row role "B" gives
                // yellow.
                if (currentRoleName != "" && !currentRoleName.equals(dialogue.getRolename())) {
                    viewHolder.tv_circle.setVisibility(View.VISIBLE);
                    viewHolder.tv_circle.setBackgroundResource(R.drawable.shape_graphic_yellow_circle);
                    viewHolder.tv_content.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    viewHolder.tv_circle.setVisibility(View.VISIBLE);
                    viewHolder.tv_circle.setBackgroundResource(R.drawable.shape_graphic_green_circle);
                    viewHolder.tv_content.setTextColor(Color.parseColor("#ffffff"));
                }

            } else {
                viewHolder.tv_content.setTextColor(Color.parseColor("#919395"));
            }
        } else {
            viewHolder.tv_content.setTextColor(Color.parseColor("#919395"));
        }
    }

    @Override
    public int getItemCount() {
        return dialogues.size();
    }

    public void setCurrentRoleName(String currentRoleName) {
        // This does not notify; call setDialogues or setSelectedPosition afterwards so rows
        // already on screen show the new dot colors.
        this.currentRoleName = currentRoleName;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_graphic_image)
        RoundImageView iv_imageView;

        @BindView(R.id.item_graphic_circle)
        TextView tv_circle;

        @BindView(R.id.item_graphic_content)
        TextView tv_content;

        @BindView(R.id.item_graphic_layout)
        RelativeLayout ll_layout;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
