package com.garnetro.mizhi.view.publish.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.model.javabean.PictureBean;

import java.util.ArrayList;
import java.util.List;

public class PictureResourceAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PictureBean> pictures = new ArrayList<>();
    private OnPictureClickListener listener;

    public PictureResourceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_picture_resource, viewGroup, false);
        MyHolder myHolder = new MyHolder(view);
        myHolder.setIsRecyclable(false);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof MyHolder) {
            int index = i;
            // A position past the end of the list is ignored rather than throwing.
            if (index >= pictures.size()) {
                return;
            }
            final MyHolder holder = (MyHolder) viewHolder;
            final PictureBean bean = pictures.get(index);
            ImageLoader2.displayImage(holder.item_image, "file://" + bean.getFilePath());
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The checked flag is always false here; only the path varies.
                        listener.onPictureClick(false, bean.getFilePath());
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        View rootView;
        @BindView(R.id.item_image)
        ImageView item_image;

        public MyHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    public void addPictures(List<PictureBean> pictureBeans) {
        // The inserted range starts at the previous end of the list.
        int start = pictures.size();
        pictures.addAll(pictureBeans);
        // Example: with 6 pictures present, adding 3 notifies range (6, 3), meaning positions 6 to
        // 8. Adding an empty list notifies a count of 0.
        notifyItemRangeInserted(start, pictureBeans.size());
    }

    /**
     * A null listener is allowed, and taps are then dropped by the null check in the click
     * handler.
     */
    public void setOnPictureClickListener(OnPictureClickListener listener) {
        this.listener = listener;
    }

    public interface OnPictureClickListener {

        void onPictureClick(boolean isChecked, String filePath);
    }
}
