/*
 * Holds the recommend page's RecyclerView adapters, each with its own row layout, holder, bean
 * type and click-listener interface. Every adapter copies incoming data into its own list through
 * a setter that then refreshes the whole list. Each bind resets images and text to placeholders
 * before it fills real values. Clicks go to an optional listener that is read at click time.
 * FollowAdapter also remembers which row's follow button was tapped, so that updateFollowState can
 * later mark that row followed and refresh only its button through a payload bind.
 */
package com.garnetro.mizhi.view.homenew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.HomeListBean;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.ktvlibrary.util.TimeUtils;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页适配器
 * 1.作品
 * 2.专辑
 * 3.推荐关注
 * 4.活动
 */

public class HomeRecommendAdapters {

    /**
     * 作品适配器
     */
    public static class OpusAdapter extends RecyclerView.Adapter {
        /**
         * Null until setOnOpusClickListener is called; while null, cover taps do nothing.
         */
        private OnOpusClickListener opusListener;
        /**
         * The adapter owns this list; setDatas copies elements into it, so later changes to the
         * caller's list do not reach the adapter.
         */
        private List<HomeOpusBean.ContentBean.ListBean> datas = new ArrayList<>();
        private Context context;

        public OpusAdapter(Context context) {
            this.context = context;
        }

        public void setDatas(List<HomeOpusBean.ContentBean.ListBean> datas) {
            // Clear then addAll replaces the contents in place; passing null makes addAll throw a
            // NullPointerException after the list is already cleared.
            this.datas.clear();
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params and leaves attaching to the RecyclerView.
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_home_recommend_meiri, parent, false);
            return new OpusViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // A holder of another type or a position past the end leaves the row untouched.
            if (holder instanceof OpusViewHolder && position < datas.size()) {
                OpusViewHolder opusViewHolder = (OpusViewHolder) holder;
                final HomeOpusBean.ContentBean.ListBean bean = datas.get(position);
                if (bean != null) {
                    // The placeholder is set first because holders are reused, so a bean without a
                    // picture does not show the previous row's cover.
                    opusViewHolder.cover.setImageResource(R.drawable.default_image_bg);
                    if (!TextUtils.isEmpty(bean.getPic())) {
                        ImageLoader2.loadImage(opusViewHolder.cover,
                                bean.getPic());
                    }
                    opusViewHolder.zanNumView.setText("");
                    // The like count is shown as received, and an empty value leaves the text
                    // blank.
                    if (!TextUtils.isEmpty(bean.getLove_num())) {
                        opusViewHolder.zanNumView.setText(bean.getLove_num());
                    }
                    opusViewHolder.nameView.setText("");
                    if (!TextUtils.isEmpty(bean.getTitle())) {
                        opusViewHolder.nameView.setText(bean.getTitle());
                    }
                    opusViewHolder.playNumView.setText("");
                    if (!TextUtils.isEmpty(bean.getPlay_num())) {
                        // The play count is passed through TimeUtils, while the like count
                        // above is shown as received.
                        opusViewHolder.playNumView.setText(TimeUtils.formatCount(bean.getPlay_num()));
                    }

                    // The bound position and the bean's id are captured in the click handler, and
                    // the listener field is checked at tap time, so a listener set after binding
                    // still receives taps.
                    opusViewHolder.cover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (opusListener != null) {
                                opusListener.onOpusClick(position,bean.getId());
                            }

                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        public void setOnOpusClickListener(OnOpusClickListener opusListener) {
            this.opusListener = opusListener;
        }

        /**
         * 作品项点击事件监听器
         *
         */
        public interface OnOpusClickListener {

            void onOpusClick(int position,String materialId);
        }

        /**
         * 作品项
         */
        static class OpusViewHolder extends RecyclerView.ViewHolder {
            ImageView cover;
            TextView zanNumView;
            TextView nameView;
            TextView playNumView;

            public OpusViewHolder(View root) {
                super(root);
                cover = (ImageView) root.findViewById(R.id.iv_cover);
                zanNumView = (TextView) root.findViewById(R.id.meiri_opus_zan_num);
                nameView = (TextView) root.findViewById(R.id.meiri_opus_name);
                playNumView = (TextView) root.findViewById(R.id.tv_meiri_play_num);
            }
        }
    }


    /**
     * 专题/专辑 适配器
     */
    public static class AlbumAdapter extends RecyclerView.Adapter {
        private OnAlbumClickListener albumListener;
        private List<HomeListBean.ContentBean.AlbumBean> datas = new ArrayList<>();
        private Context context;

        public AlbumAdapter(Context context) {
            this.context = context;
        }

        /**
         * Same copy-and-refresh pattern as setDatas; an empty list clears the rows.
         */
        public void setAlbums(List<HomeListBean.ContentBean.AlbumBean> albums) {
            datas.clear();
            datas.addAll(albums);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_home_recommend_sucai, parent, false);
            return new AlbumViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof AlbumViewHolder && position < datas.size()) {
                AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
                final HomeListBean.ContentBean.AlbumBean albumBean = datas.get(position);
                if (albumBean != null) {
                    viewHolder.cover.setImageResource(R.drawable.default_image_bg);
                    if (!TextUtils.isEmpty(albumBean.getPic())) {
                        ImageLoader2.loadImage(viewHolder.cover, albumBean.getPic());
                    }
                    viewHolder.nameView.setText("");
                    if (!TextUtils.isEmpty(albumBean.getName())) {
                        viewHolder.nameView.setText(albumBean.getName());
                    }

                    // Unlike the opus rows, the whole album row is clickable, not just the cover.
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (albumListener != null) {
                                // The album name is passed as the title argument, so a listener
                                // gets null here if the bean has no name.
                                albumListener.onAlbumClick(albumBean.getId(), albumBean.getName());
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        public void setOnAlbumClickListener(OnAlbumClickListener albumListener) {
            this.albumListener = albumListener;
        }

        /**
         * 专辑项点击事件监听器
         *
         */
        public interface OnAlbumClickListener {

            void onAlbumClick(String id, String title);
        }

        /**
         * 专辑项
         */
        static class AlbumViewHolder extends RecyclerView.ViewHolder {
            ImageView cover;
            TextView nameView;
            /**
             * Points at the same root view as the inherited itemView.
             */
            View itemView;

            public AlbumViewHolder(View root) {
                super(root);
                cover = (ImageView) root.findViewById(R.id.iv_cover);
                nameView = (TextView) root.findViewById(R.id.tv_name);
                itemView = root;
            }
        }
    }


    /**
     * 推荐关注 适配器
     *
     */
    public static class FollowAdapter extends RecyclerView.Adapter {
        private OnFollowClickListener followListener;
        /**
         * Stays -1 until a follow button is tapped with a listener set; afterwards it holds that
         * row's position for updateFollowState.
         */
        private int selectedPosition = -1;
        private List<HomeListBean.ContentBean.RecfollowBean> datas = new ArrayList<>();
        private Context context;


        public FollowAdapter(Context context) {
            this.context = context;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_home_recommend_tuijian, parent, false);
            return new FollowViewHolder(view);
        }

        /**
         * Left empty because the payload overload below replaces RecyclerView's default
         * three-argument method, which would otherwise delegate here, so all binding happens
         * there.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            if (holder instanceof FollowViewHolder && position < datas.size()) {
                FollowViewHolder viewHolder = (FollowViewHolder) holder;
                final HomeListBean.ContentBean.RecfollowBean bean = datas.get(position);
                if (bean != null) {
                    // An empty payload list means a full bind; a non-empty one is a partial
                    // refresh that leaves avatar, click handlers and name as they are, so the
                    // image is not loaded again.
                    if (payloads.isEmpty()) {
                        viewHolder.avatar.setImageResource(R.mipmap.me);
                        if (!TextUtils.isEmpty(bean.getPic())) {
                            ImageLoader2.loadAvatar(viewHolder.avatar, bean.getPic());
                        }
                        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (followListener != null) {
                                    followListener.onAvatarClick(bean.getUid());
                                }
                            }
                        });


                        // Only the exact string "1" hides the button; null or any other value
                        // shows it, and "1".equals makes a null value safe.
                        if ("1".equals(bean.getIs_follow())) {
                            viewHolder.followButton.setVisibility(View.GONE);
                        } else {
                            viewHolder.followButton.setVisibility(View.VISIBLE);
                        }
                        viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (followListener != null) {
                                    followListener.onFollowClick(bean.getUid());
                                    // The row is recorded only after the listener has been called,
                                    // and only when a listener exists.
                                    selectedPosition = position;
                                }
                            }
                        });


                        viewHolder.nameView.setText("");
                        if (!TextUtils.isEmpty(bean.getAlias())) {
                            viewHolder.nameView.setText(bean.getAlias());
                        }
                    } else {
                        // Only the first payload is read and cast to Integer; updateFollowState
                        // sends 0, which refreshes the button visibility, and other values change
                        // nothing.
                        int type = (Integer) payloads.get(0);
                        if (type == 0) {
                            if ("1".equals(bean.getIs_follow())) {
                                viewHolder.followButton.setVisibility(View.GONE);
                            } else {
                                viewHolder.followButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        /**
         * Replaces the list and rebinds every row with empty payloads; selectedPosition is not
         * reset.
         */
        public void setFollows(List<HomeListBean.ContentBean.RecfollowBean> follows) {
            datas.clear();
            datas.addAll(follows);
            notifyDataSetChanged();
        }

        public void setOnFollowClickListener(OnFollowClickListener followListener) {
            this.followListener = followListener;
        }

        /**
         * Call only after a follow tap has set selectedPosition. If that row's uid equals uid, its
         * flag becomes "1". The row is then notified with payload 0 in every case. Example: follow
         * tapped on row 2, then updateFollowState with row 2's uid sets is_follow to "1", and the
         * partial bind hides its button.
         */
        public void updateFollowState(String uid) {
            if (datas.get(selectedPosition).getUid().equals(uid))
                datas.get(selectedPosition).setIs_follow("1");
            notifyItemChanged(selectedPosition, 0);
        }

        /**
         * 推荐关注项点击事件监听器
         *
         */
        public interface OnFollowClickListener {

            void onAvatarClick(String uid);

            void onFollowClick(String uid);
        }

        /**
         * 推荐关注项
         */
        static class FollowViewHolder extends RecyclerView.ViewHolder {
            RoundImageView avatar;
            /**
             * The follow button is a RoundImageView with a click handler, not a Button widget.
             */
            RoundImageView followButton;
            TextView nameView;

            public FollowViewHolder(View root) {
                super(root);
                avatar = (RoundImageView) root.findViewById(R.id.iv_cover);
                followButton = (RoundImageView) root.findViewById(R.id.iv_guanzhu);
                nameView = (TextView) root.findViewById(R.id.tv_name);
            }
        }
    }


    /**
     * 活动 适配器
     *
     */
    public static class EventAdapter extends RecyclerView.Adapter {
        private OnEventClickListener clickListener;
        private List<HomeListBean.ContentBean.EventlistBean> datas = new ArrayList<>();
        private Context context;


        public EventAdapter(Context context) {
            this.context = context;
        }

        public void setEvents(List<HomeListBean.ContentBean.EventlistBean> events) {
            datas.clear();
            datas.addAll(events);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_home_recommed_huodong, parent, false);
            return new EventViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof EventViewHolder && position < datas.size()) {
                EventViewHolder viewHolder = (EventViewHolder) holder;
                final HomeListBean.ContentBean.EventlistBean bean = datas.get(position);
                if (bean != null) {
                    viewHolder.cover.setImageResource(R.drawable.default_image_bg);
                    if (!TextUtils.isEmpty(bean.getPic())) {
                        ImageLoader2.loadImage(viewHolder.cover, bean.getPic());
                    }
                    // Only the cover is clickable; the title comes first and the id second,
                    // matching onEventClick(title, materialId).
                    viewHolder.cover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (clickListener != null) {
                                clickListener.onEventClick(bean.getTitle(), bean.getId());
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        public void setOnEventClickListener(OnEventClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * 活动项点击事件监听器
         *
         */
        public interface OnEventClickListener {

            void onEventClick(String title, String materialId);
        }

        /**
         * 活动项
         */
        static class EventViewHolder extends RecyclerView.ViewHolder {
            /**
             * The event row binds no text, only the cover image.
             */
            ImageView cover;

            public EventViewHolder(View root) {
                super(root);
                cover = (ImageView) root.findViewById(R.id.iv_cover);
            }
        }
    }
}
