/*
 * Lists the "friend" works for one video in pages fetched with HttpPoster, and shows a no-content
 * layout when nothing is loaded. setVideoId sets the video, and each requestFriends call posts
 * vid, act and the current page; page 1 replaces the list and later pages append to it. Scrolling
 * to the end raises currentPage and requests again, while cancelLoadMore rolls the page back on an
 * empty or failed response. opusList mirrors what the adapter shows, so a selected position can be
 * turned into a VideoDetailActivity launch with that work's id.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.HomeRankOpusDetailsBean;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.homenew.adapter.AHomeRankOpusDetailsAdapter;
import com.garnetro.mizhi.view.homenew.adapter.HomeRankOpusDetailsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MaterialFriendsFragment extends BaseFragment implements PositionCallback {
    @BindView(R.id.material_cooperate_recyclerview)
    RecyclerView material_cooperate_recyclerview;
    private String videoId = "";
    private RecyclerOnScrollListener scrollListener;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    private HomeRankOpusDetailsAdapter adapter;
    /**
     * currentPage starts at 1, and totalPages stays -1 until a response carries page_total, so
     * load-more does nothing before the first page arrives.
     */
    private int currentPage = 1;
    private int totalPages = -1;
    private List<HomeOpusBean.ContentBean.ListBean> opusList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_material_cooperate, container, false);
        ButterKnife.bind(this, view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        material_cooperate_recyclerview.setLayoutManager(linearLayoutManager);
        scrollListener = new RecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // For example, a page_total of "3" lets scrolling fetch pages 2 and 3; once
                // currentPage reaches 3, this check returns early.
                if (scrollListener.isLoading() || currentPage >= totalPages) {
                    return;
                }
                // Marked before the page number is incremented so repeated scroll events do not
                // request the same page twice. The response callbacks clear the flag.
                scrollListener.startLoading();
                currentPage++;
                requestFriends();
            }
        };

        adapter = new HomeRankOpusDetailsAdapter(activity, true, false);
        ((AHomeRankOpusDetailsAdapter) adapter).setListener(this);
        material_cooperate_recyclerview.setAdapter(adapter);
        material_cooperate_recyclerview.setOnScrollListener(scrollListener);
        return view;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void requestFriends() { //根据vid请求作品详情的“朋友作品”，是一个列表
        // An empty video id, for instance when setVideoId was never called, stops here with a
        // toast and no request is sent.
        if (isEmptyText(videoId)) {
            ToastUtil.show("参数有问题");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("vid", videoId);
        params.put("act", "friend");
        params.put("page", String.valueOf(currentPage));

        HttpPoster.post("request_share_rul", ApiUrls.mateOpusListUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                HomeRankOpusDetailsBean bean = gson.fromJson(response, HomeRankOpusDetailsBean.class);
                // A response without content or without a list is handled like a failure and rolls
                // the page back.
                if (bean != null && bean.getContent() != null && bean.getContent().getList() != null) {
                    List<HomeOpusBean.ContentBean.ListBean> list = bean.getContent().getList();
                    if (!isEmptyText(bean.getContent().getPage_total())) {
                        totalPages = Integer.valueOf(bean.getContent().getPage_total());
                    }
                    // Page 1 replaces both the adapter data and opusList, so requesting page 1
                    // again does not duplicate items.
                    if (currentPage == 1) {
                        opusList.clear();
                        ((AHomeRankOpusDetailsAdapter) adapter).setData(list, "", "");
                    } else {
                        ((AHomeRankOpusDetailsAdapter) adapter).addData(list);
                    }
                    opusList.addAll(list);
                    // Clears the flag set in onLoadMore so that the next scroll can request the
                    // following page.
                    scrollListener.stopLoading();

                    if (null != mNoContentRelativeLayout && null != material_cooperate_recyclerview) {
                        // The no-content layout follows whether any items are loaded.
                        if (opusList.isEmpty()) {
                            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
                            material_cooperate_recyclerview.setVisibility(View.GONE);
                        } else {
                            mNoContentRelativeLayout.setVisibility(View.GONE);
                            material_cooperate_recyclerview.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    cancelLoadMore();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String url, String response) {
                cancelLoadMore();
                // A failed request with no items loaded shows the no-content layout in place of the list.
                if (null != mNoContentRelativeLayout && null != material_cooperate_recyclerview
                        && opusList.isEmpty()) {
                    mNoContentRelativeLayout.setVisibility(View.VISIBLE);
                    material_cooperate_recyclerview.setVisibility(View.GONE);
                }
            }
        });

    }

    private void cancelLoadMore() {
        // The page goes back only while a load-more is in flight. For example, a failed request
        // for page 3 returns currentPage to 2, and the next scroll asks for page 3 again; a failed
        // first page stays at 1.
        if (scrollListener != null && scrollListener.isLoading()) {
            scrollListener.stopLoading();
            currentPage--;
        }
    }

    @Override
    public void onPositionSelected(int position) {
        int current = position;
        // A position outside opusList falls back to the first item.
        if (current < 0 || current >= opusList.size()) {
            current = 0;
        }
        // No activity is started for a null entry or an empty id.
        if (opusList.get(current) != null && !isEmptyText(opusList.get(current).getId())) {
            Intent opusIntent = new Intent(activity, VideoDetailActivity.class);
            opusIntent.putExtra("opus_id", opusList.get(current).getId());
            activity.startActivity(opusIntent);
        }
    }

}
