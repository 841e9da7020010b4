/*
 * Shows dialogue entries as rows, each with a line of text and an avatar, and highlights one
 * selected row. setDialogues copies the caller's entries and redraws the list. onBindViewHolder
 * fills each row and styles it by comparing its position with selectedPosition. A row click stores
 * the new selection, reports the holder's adapter position to the PositionCallback and redraws
 * every row so the old highlight is cleared. setClickListener has to be called before the first
 * click, because the click handler calls the callback without a null check.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.content.Context;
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
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.model.javabean.GraphicDetailsDialogBean;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class GraphicPreviewAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The adapter owns this list: setDialogues clears it and refills it, so later changes to the
     * caller's list object do not show up here.
     */
    private List<GraphicDetailsDialogBean.ContentEntity.DialogEntity> dialogues = new ArrayList<>();
    private int viewTypeFirst = 1;
    private int viewTypeSecond = 2;
    private PositionCallback clickListener;
    /**
     * Starts at 0, so the first row is highlighted before any click. It is not reset when
     * setDialogues replaces the list.
     */
    private int selectedPosition = 0;

    public GraphicPreviewAdapter(Context context) {
        this.context = context;
    }

    public void setDialogues(List<GraphicDetailsDialogBean.ContentEntity.DialogEntity> dialogues) {
        this.dialogues.clear();
        this.dialogues.addAll(dialogues);
        notifyDataSetChanged();
    }

    public void setClickListener(PositionCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so the viewType argument has no effect here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_graphic_text, parent, false);
        return new GrahpicHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof GrahpicHolder) {
            GrahpicHolder grahpicHolder = (GrahpicHolder) holder;

            // When the position is past the end of the list, this guard skips the text and image,
            // but the selection styling below still runs.
            if (position < dialogues.size()) {
                String dialogue = dialogues.get(position).getDialogue();
                String spic = dialogues.get(position).getRolespic();
                if (!TextUtils.isEmpty(dialogue)) {
                    grahpicHolder.mDialogueTV.setText(dialogue);
                } else {
                    // An empty or null dialogue gets fixed placeholder text, so a recycled holder
                    // does not keep the previous row's text.
                    grahpicHolder.mDialogueTV.setText("这是台词");
                }
                // When spic is empty, no image load starts, and the RoundImageView keeps whatever
                // it showed before.
                if (!TextUtils.isEmpty(spic)) {
                    ImageLoader2.loadAvatar(grahpicHolder.mSpicIV, spic);
                }
            }

            // Both branches set all four styles (two divider lines, text colour and background),
            // so a recycled holder never carries over the highlight of the row it showed earlier.
            if (selectedPosition == position) {// 选中item
                grahpicHolder.mLineLeft.setVisibility(View.VISIBLE);
                grahpicHolder.mLineRight.setVisibility(View.VISIBLE);
                grahpicHolder.mDialogueTV.setTextColor(context.getResources().getColor(R.color.black252525));
                grahpicHolder.mBgRelativeLayout.setBackgroundColor(context.getResources().getColor(R.color.base_f5f8f7));
            } else {
                grahpicHolder.mLineLeft.setVisibility(View.INVISIBLE);
                grahpicHolder.mLineRight.setVisibility(View.INVISIBLE);
                grahpicHolder.mDialogueTV.setTextColor(context.getResources().getColor(R.color.gray_696c6e));
                grahpicHolder.mBgRelativeLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            }

            // 条目监听
            grahpicHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectedPosition takes the position captured at bind time, while the
                    // callback receives holder.getAdapterPosition(). notifyDataSetChanged then
                    // rebinds every row, so only the new row is drawn as selected.
                    selectedPosition = position;
                    clickListener.onPositionSelected(holder.getAdapterPosition());
                    notifyDataSetChanged();
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return dialogues.size();
    }


    class GrahpicHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_graphic_image)
        RoundImageView mSpicIV;
        @BindView(R.id.item_graphic_content)
        TextView mDialogueTV;
        @BindView(R.id.line_left)
        View mLineLeft;
        @BindView(R.id.line_right)
        View mLineRight;
        @BindView(R.id.item_graphic_layout)
        RelativeLayout mBgRelativeLayout;

        GrahpicHolder(View itemView) {
            super(itemView);
            // Fills the five @BindView fields from itemView. They stay null until this call
            // returns.
            ButterKnife.bind(this, itemView);

        }
    }

}
