/*
 * Shows material items as a paged vertical list for the category given through setParams, which
 * defaults to "-1". onCreateView binds the views, creates a PublishMaterialPresenter2 and asks for
 * page 1. Replies come back through showList or showEmpty, and the scroll listener requests the
 * next page while none is loading and fewer than totalPages pages are loaded. Tapping an item
 * opens one of two detail screens, chosen by its is_script flag. Lifecycle and visibility changes
 * feed both Umeng page timing and trackVisibility's load and stay-time events.
 */
package com.garnetro.mizhi.view.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.presenter2.MixReportView;
import com.garnetro.mizhi.presenter.user.PublishMaterialPresenter2;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.activity.GraphicDetailsActivity;
import com.garnetro.mizhi.view.common.activity.NewMaterialDetailsActivity;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.listener.LoadMoreScrollListener;
import com.garnetro.mizhi.view.user.adapter.UserMaterialAdapter;
import com.garnetro.mizhi.view.user.callback.PublishMaterialView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页素材
 */

public class UserMaterialFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PositionCallback, PublishMaterialView {
    @BindView(R.id.gl_user_material)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl_user_material)
    RelativeLayout mSwipeRefreshLayout;
    /**
     * Hidden by hideLoading on every reply, whether a list or a failure.
     */
    @BindView(R.id.pb_user_material)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_no_content_show)
    TextView mNoContentGoneTextView;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    /**
     * Every page request goes through loadMaterials with categoryId, the page number and the fixed
     * argument "20".
     */
    private MixReportView presenter;
    private UserMaterialAdapter adapter;
    private LoadMoreScrollListener scrollListener;
    private LinearLayoutManager layoutManager;
    private String fromSource;
    /**
     * 1-based number of the latest requested page; a failure lowers it again.
     */
    private int currentPage;
    /**
     * Page count from the last reply; it stays 0 until then, so no further page is requested
     * before the first reply.
     */
    private int totalPages;
    /**
     * Sent with every request; "-1" is used unless setParams replaces it before the view is
     * created.
     */
    private String categoryId = "-1";
    /**
     * Kept in step with the adapter, so a clicked position indexes the same item.
     */
    private List<PublishMaterialListBean.ContentEntity.ListEntity> dataList = new ArrayList<>();

    public UserMaterialFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = View.inflate(activity, R.layout.fragment_user_material, null);
        ButterKnife.bind(this, fragmentView);
        initPresenter();
        initViews();
        loadFirstPage();
        return fragmentView;
    }

    private void initPresenter() {
        presenter = new PublishMaterialPresenter2(this);
    }

    private void loadFirstPage() {
        currentPage = 1;
        // Page 1 lets showList replace the list when the presenter reports requestCount 1.
        presenter.loadMaterials(categoryId, currentPage, "20");
    }

    private void initViews() {
        adapter = new UserMaterialAdapter(activity);
        mNoContentGoneTextView.setText("摸有任何内容哦…(⊙_⊙;)…");
        layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter.setItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        // Example: with totalPages 4 and currentPage 3, the flag is raised and page 4 is
        // requested; at page 4 nothing is sent. Raising the flag first blocks a duplicate request
        // from the next scroll event.
        scrollListener = new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (!scrollListener.isLoading() && currentPage < totalPages) {
                    startLoading();
                    currentPage++;
                    presenter.loadMaterials(categoryId, currentPage, "20");
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onPositionSelected(int position) {
        // Ignores positions outside 0..size-1.
        if (dataList.size() <= position || position < 0) {
            return;
        }
        String mid = dataList.get(position).getId();
        String is_script = dataList.get(position).getIs_script();
        if (TextUtils.isEmpty(mid)) {
            ToastUtil.show("资源不存在");
        } else {
            Intent intent = new Intent();
            // is_script "1" opens GraphicDetailsActivity; any other value, including null, opens
            // NewMaterialDetailsActivity. Both receive the id under "mid".
            if ("1".equals(is_script)) {
                intent.setClass(activity, GraphicDetailsActivity.class);
                intent.putExtra("mid", mid);
                startActivity(intent);
            } else {
                intent.setClass(activity, NewMaterialDetailsActivity.class);
                intent.putExtra("mid", mid);
                startActivity(intent);
            }
        }

    }


    /**
     * Should run before onCreateView, because the first request reads categoryId there.
     */
    public void setParams(String category_id, String page_source) {
        categoryId = category_id;
        fromSource = page_source;
    }


    @Override
    public void showList(PublishMaterialListBean materialListBean, int requestCount) {
        // Runs before the null check, so the loading flag and the progress bar are cleared even
        // when a reply is discarded.
        hideLoading();
        if (materialListBean == null || materialListBean.getContent().getList() == null) {
            return;
        }
        // page_total arrives as a string; a non-numeric value throws NumberFormatException here.
        totalPages = Integer.parseInt(materialListBean.getContent().getPage_total());
        // Only page 1 answering request 1 replaces the list; any other reply is appended.
        if (currentPage == 1 && requestCount == 1) {
            dataList.clear();
            dataList.addAll(materialListBean.getContent().getList());
            adapter.replaceItems(dataList);

        } else {
            dataList.addAll(materialListBean.getContent().getList());
            adapter.appendItems(materialListBean.getContent().getList());
        }

        if (dataList.size() == 0) {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mNoContentRelativeLayout.setVisibility(View.GONE);
        }


    }

    @Override
    public void showEmpty() {
        // A failed later page is counted back, for example 4 falls to 3, so the next scroll asks
        // for page 4 again. The empty view appears only if nothing is listed.
        hideLoading();
        if (currentPage > 1) {
            currentPage--;
        }
        if (dataList.isEmpty()) {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        }
    }


    private void hideLoading() {
        if (scrollListener != null) {
            scrollListener.stopLoading();
        }
        mProgressBar.setVisibility(View.GONE);
    }


    @Override
    public void onRefresh() {
        // Restarts from page 1; when the reply carries requestCount 1 it replaces the list rather
        // than adding the same items again.
        loadFirstPage();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        trackVisibility(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing runs on every resume and pause whatever the visibility, while
        // trackVisibility starts on resume only if the page is visible.
        MobclickAgent.onPageStart("UserMaterialFragment");
        if (userVisible) {
            trackVisibility(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserMaterialFragment");
        trackVisibility(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.cancel();
    }

    /**
     * True from a show until the next hide.
     */
    private boolean pageShown;
    /**
     * Blocks a second load event when both setUserVisibleHint(true) and onResume report the page
     * as shown.
     */
    private boolean statsTracking = false;
    /**
     * Uptime at the start of tracking.
     */
    private long startTime;
    private boolean userVisible = false;

    /**
     * A show opens one session: it names the current page "profile_material", sets "recfollow" for
     * source "1" and sends a load event. A hide closes an open session, sends the elapsed uptime
     * and clears the page id.
     */
    private void trackVisibility(boolean active) {
        if (active) {
            pageShown = true;
            if (!statsTracking) {
                statsTracking = true;
                startTime = SystemClock.uptimeMillis();
                PageTracker.getInstance().setCurrentPage("profile_material");
                if ("1".equals(fromSource)) {
                    pageId = "recfollow";
                }
                sendLoadEvent();
            }
        } else {
            if (pageShown && statsTracking) {
                pageShown = false;
                statsTracking = false;
                long stayTime = SystemClock.uptimeMillis() - startTime;
                // Elapsed time of 0 ms sends no stay event.
                if (stayTime > 0) {
                    sendStayEvent(stayTime);
                }
                pageId = "";
            }
        }
    }
}
