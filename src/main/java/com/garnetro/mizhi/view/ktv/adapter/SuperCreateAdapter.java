/*
 * Shows live types as a row of labels, highlights one selected position, and reports a selection
 * through OnTypeSelectListener. A tap selects an item only when its allow value is "1"; otherwise
 * a toast is shown and nothing changes. The selection is kept as a position, set either by a tap
 * or by setTypes, and every bind restyles its row from it.
 */
package com.garnetro.mizhi.view.ktv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.LiveTypeResponse;

import java.util.ArrayList;
import java.util.List;

public class SuperCreateAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<LiveTypeResponse.ContentBean> types = new ArrayList<>();
    /**
     * -1 means no row is highlighted, since no position equals it.
     */
    private int selectedPosition = -1;
    private OnTypeSelectListener typeSelectListener;

    public SuperCreateAdapter(Context context) {
        this.context = context;
    }

    public void setOnTypeSelectListener(OnTypeSelectListener listener) {
        this.typeSelectListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_super_create_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            final LiveTypeResponse.ContentBean item = types.get(position);

            TextView textView = ((ViewHolder) holder).textView;
            textView.setText(item.getName());

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bind-time position is stored, then the listener is told, and every row
                    // is rebound so the old highlight is cleared and the new one drawn.
                    if ("1".equals(item.getAllow())) {
                        selectedPosition = position;
                        if (null != typeSelectListener)
                            typeSelectListener.onTypeSelected(item);
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.show("不属于社团成员，请加入社团");
                    }
                }
            });

            updateItemStyle(textView, position);
        }
    }


    /**
     * Every bind sets both colour and background, so a recycled row never keeps another row's
     * highlight.
     */
    private void updateItemStyle(TextView textView, int position) {
        if (selectedPosition == position) {
            textView.setTextColor(context.getResources().getColor(R.color.red_ff5b65));
            textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_oval_color_ff5b65_24));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.white));
            textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_oval_color_fff_24));
        }
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item_super_create_type)
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Appends data and stores currentId as the selected position, so it is compared with row
     * indexes: currentId 2 highlights the third row. With 3 rows already present and 4 new ones,
     * the insert is reported at 3 for 4.
     */
    public void setTypes(List<LiveTypeResponse.ContentBean> data, final int currentId) {
        types.addAll(data);
        selectedPosition = currentId;
        notifyItemRangeInserted(types.size() - data.size(), data.size());
    }

    public interface OnTypeSelectListener {
        void onTypeSelected(LiveTypeResponse.ContentBean item);
    }
}
