/*
 * Backs the video grid. It keeps the scanned VideoBean list, decodes each cell's thumbnail on a
 * ten-thread pool, posts the result to the main thread, and reports taps to an
 * OnVideoClickListener. Finished decodes are cached by adapter position, so binding that position
 * again reuses them. The pool is created in the constructor and shut down when the adapter is
 * detached from its RecyclerView.
 */
package com.garnetro.mizhi.view.publish.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.VideoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoResourceAdapter extends RecyclerView.Adapter {
    /**
     * This must be an Activity, because the decode task casts it in order to post results to the
     * main thread.
     */
    private Context context;
    private List<VideoBean> videos = new ArrayList<>();
    /**
     * Keyed by adapter position. A key holding null records a failed decode, which is shown with
     * the placeholder instead of being decoded again.
     */
    private SparseArray<Bitmap> thumbnailCache = new SparseArray<>();
    private ExecutorService executor;
    private OnVideoClickListener listener;

    public VideoResourceAdapter(Context context) {
        this.context = context;
        executor = Executors.newFixedThreadPool(10);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_source, viewGroup, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof MyViewHolder && i < videos.size()) {
            final MyViewHolder holder = (MyViewHolder) viewHolder;
            final VideoBean video = videos.get(i);
            // Clears the image the view showed before, so a stale picture does not remain while
            // the new one loads.
            holder.item_image.setImageResource(0);
            holder.item_image.setImageBitmap(null);
            // use the cached thumbnail (or placeholder) if this position was already loaded
            if (thumbnailCache.indexOfKey(i) >= 0) {
                Bitmap bitmap = thumbnailCache.get(i);
                if (bitmap != null) {
                    holder.item_image.setImageBitmap(bitmap);
                } else {
                    holder.item_image.setImageResource(R.mipmap.fabu3);
                }
            } else {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a pool thread. A null result, for example for an unreadable
                        // file, ends up as the placeholder image.
                        final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail
                                (video.getFilePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap == null) {
                                    holder.item_image.setImageResource(R.mipmap.fabu3);
                                } else {
                                    holder.item_image.setImageBitmap(bitmap);
                                }
                            }
                        });
                        // The entry is written only after the decode finishes. Until then, binding
                        // position i again submits another decode.
                        thumbnailCache.put(i, bitmap);
                    }
                });
            }
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The path is checked for emptiness by VideoResourceActivity's
                        // onVideoClick.
                        listener.onVideoClick(video.getFilePath());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * The screen detaches the adapter when it is destroyed. The pool's threads and queued decodes
     * end with it, so they no longer hold the activity and the thumbnails.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Queued decodes that have not started are discarded.
        executor.shutdownNow();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        @BindView(R.id.item_image)
        ImageView item_image;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);

        }
    }

    static class MyFirstHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_cover)
        ImageView imageView;

        protected MyFirstHolder() {
            super(null);
        }
    }


    public void addVideos(List<VideoBean> videos) {
        int start = this.videos.size();
        this.videos.addAll(videos);
        // The inserted range starts at the previous end of the list.
        notifyItemRangeInserted(start, videos.size());
    }

    /**
     * A null listener is allowed, and taps are then ignored.
     */
    public void setOnVideoClickListener(OnVideoClickListener listener) {
        this.listener = listener;
    }

    public interface OnVideoClickListener {

        void onVideoClick(String filePath);
    }
}
