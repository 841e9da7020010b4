/*
 * Shows a list of dub entries as pager pages, each inflated from item_publish_common_adapter with
 * a title, a cover image and a play control over a video container. The constructor copies the
 * given entries into its own list, so later adds or removals on the caller's list do not change
 * the pages. Tapping a cover reports the page's video container and position to the cover listener
 * and hides the cover, play control and title. setPrimaryItem records the previous and current
 * page roots, which callers read through the two getters.
 */
package com.garnetro.mizhi.view.publish.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.PublishDubBean;
import com.garnetro.mizhi.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class PublishDubPagerAdapter extends PagerAdapter {
    private RelativeLayout currentLayout;
    private List<PublishDubBean.ContentEntity.ListEntity> items = new ArrayList<>();
    private Context context;
    private OnCoverClickListener coverClickListener;
    private RelativeLayout previousLayout;

    public PublishDubPagerAdapter(Context context, List<PublishDubBean.ContentEntity.ListEntity> Items) {
        this.context = context;
        items.clear();
        items.addAll(Items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A position past the end of the list produces no view, and nothing is added to the
        // container.
        View view = (position >= items.size() ? null : LayoutInflater.from(context).inflate(R.layout.item_publish_common_adapter, container, false));
        if (view == null) return view;
        PublishDubBean.ContentEntity.ListEntity item = items.get(position);

        final FrameLayout container1 = (FrameLayout) view.findViewById(R.id.video_player_container);
        final ImageView playerControl = (ImageView) view.findViewById(R.id.iv_publish_sing_player_control);
        // The play control is shown on every newly built page; only a cover tap hides it again.
        playerControl.setVisibility(View.VISIBLE);
        final TextView tv_title = (TextView) view.findViewById(R.id.tv_publish_song_name);
        if (!TextUtils.isEmpty(item.getTitle())) {
            tv_title.setText(item.getTitle());
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        final ImageView cover = (ImageView) view.findViewById(R.id.iv_cover);
        // A page without a picture gets no cover click listener, so it can never report a cover
        // tap.
        if (!TextUtils.isEmpty(item.getPic())) {
            ImageLoader2.displayCoverImage(cover, item.getPic());
            cover.setVisibility(View.VISIBLE);
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (coverClickListener != null) {
                        // The listener receives the FrameLayout meant to host playback, along with
                        // the position captured when this page was built.
                        coverClickListener.onCoverClick(container1, position);
                    }
                    cover.setVisibility(View.GONE);
                    playerControl.setVisibility(View.GONE);
                    tv_title.setVisibility(View.GONE);

                }
            });
        }

        // The page root is also returned as the page's key object, which isViewFromObject compares
        // by identity and destroyItem removes.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Each call moves the current root into previous: after a swipe from page A to page B,
        // previous is A and current is B. Repeated calls for the same page make both point to it.
        // The cast needs each page root to be a RelativeLayout.
        previousLayout = currentLayout;
        currentLayout = (RelativeLayout) object;
    }

    public RelativeLayout getPreviousLayout() {
        return previousLayout;
    }

    public RelativeLayout getCurrentLayout() {
        return currentLayout;
    }

    public void setCoverClickListener(OnCoverClickListener coverClickListener) {
        this.coverClickListener = coverClickListener;
    }

    public interface OnCoverClickListener {
        void onCoverClick(FrameLayout layou, int positio);
    }
}
