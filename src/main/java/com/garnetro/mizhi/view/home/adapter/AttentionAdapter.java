/*
 * Fills one RecyclerView with two lists back to back: positions below posts.size() are followed
 * users' posts, the rest are recommended users, and getItemViewType, getItemCount,
 * onBindViewHolder and removeItem all rely on that split. updateAttentionList and
 * setRecommendUsers replace or extend the lists and rebind everything. A tap on a post opens the
 * video detail screen; a tap on a user's follow button goes to the OnAttentionItemListener with
 * the row's current position and uid, and the caller can then drop that row with removeItem.
 */
package com.garnetro.mizhi.view.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.AttentionFragmentListBean;
import com.garnetro.mizhi.model.javabean.HotRecommendUserListBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Follow tab: the followed users' posts, then the recommended users, each with a follow button.
 */
public class AttentionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Returned by getItemViewType and read back in onCreateViewHolder to pick the layout.
     */
    private static final int TYPE_POST = 0, TYPE_USER = 1;

    /**
     * Called from a follow button with the row's position at tap time, the same position
     * removeItem accepts.
     */
    public interface OnAttentionItemListener {
        void onActionResult(int position, String uid);
    }

    private Context context;
    private List<AttentionFragmentListBean.content.AttentionBean> posts = new ArrayList<>();
    private List<HotRecommendUserListBean.content.UserListBean> users = new ArrayList<>();
    private OnAttentionItemListener listener;
    /**
     * When false, rows bound meanwhile keep their texts but skip image loading; changing it does
     * not rebind, so images appear only when those rows are bound again.
     */
    private boolean scrollIdle = true;

    public AttentionAdapter(Context context) {
        this.context = context;
    }

    public void setOnAttentionItemListener(OnAttentionItemListener listener) {
        this.listener = listener;
    }

    public void setScrollIdle(boolean scrollIdle) {
        this.scrollIdle = scrollIdle;
    }

    /**
     * Page 1 and -1 replace the posts (-1 with null clears them); other pages are appended.
     */
    public void updateAttentionList(int page, List<AttentionFragmentListBean.content.AttentionBean> list) {
        // A fresh list replaces the old one instead of clearing it. Example: page 2 with 10 posts
        // after page 1 with 10 gives 20; page 1 again gives 10.
        if (page == 1 || page == -1) {
            posts = new ArrayList<>();
        }
        if (list != null) {
            posts.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setRecommendUsers(ArrayList<HotRecommendUserListBean.content.UserListBean> list) {
        // The passed list itself is stored, so removeItem also removes from the caller's list;
        // null becomes an empty list.
        users = list == null ? new ArrayList<HotRecommendUserListBean.content.UserListBean>() : list;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Only user rows can be removed. Example: 5 posts and 3 users put users at positions 5 to
        // 7; removeItem(6) drops users[1], while removeItem(2) or removeItem(8) do nothing.
        if (position >= posts.size() && position < getItemCount()) {
            users.remove(position - posts.size());
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Posts come first; the position equal to posts.size() is the first user.
        return position < posts.size() ? TYPE_POST : TYPE_USER;
    }

    @Override
    public int getItemCount() {
        return posts.size() + users.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_POST) {
            return new PostHolder(inflater.inflate(R.layout.item_attention_post, parent, false));
        }
        return new UserHolder(inflater.inflate(R.layout.item_attention_user, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PostHolder) {
            PostHolder postHolder = (PostHolder) holder;
            // PostHolder is only created for positions below posts.size(), so the position indexes
            // posts directly.
            final AttentionFragmentListBean.content.AttentionBean post = posts.get(position);
            postHolder.alias.setText(post.alias);
            postHolder.title.setText(post.title);
            if (scrollIdle) {
                ImageLoader2.loadCover(postHolder.cover, post.pic);
            }
            postHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, VideoDetailActivity.class).putExtra("opus_id", post.id));
                }
            });
        } else {
            final UserHolder userHolder = (UserHolder) holder;
            // User rows are offset by the post count.
            final HotRecommendUserListBean.content.UserListBean user = users.get(position - posts.size());
            userHolder.alias.setText(user.alias);
            userHolder.fans.setText(user.fansnum);
            if (scrollIdle) {
                ImageLoader2.loadAvatar(userHolder.avatar, user.spic);
            }
            userHolder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition is read at tap time, so earlier removals are counted;
                        // it can be RecyclerView.NO_POSITION (-1) while the row is being removed,
                        // which removeItem then ignores.
                        listener.onActionResult(userHolder.getAdapterPosition(), user.uid);
                    }
                }
            });
        }
    }

    static class PostHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView alias, title;

        PostHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_attention_post_cover);
            alias = (TextView) itemView.findViewById(R.id.tv_attention_post_alias);
            title = (TextView) itemView.findViewById(R.id.tv_attention_post_title);
        }
    }

    static class UserHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView alias, fans, follow;

        UserHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_attention_user_avatar);
            alias = (TextView) itemView.findViewById(R.id.tv_attention_user_alias);
            fans = (TextView) itemView.findViewById(R.id.tv_attention_user_fans);
            follow = (TextView) itemView.findViewById(R.id.tv_attention_user_follow);
        }
    }
}
