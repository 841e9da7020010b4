/*
 * Shows the newest works in a two-column grid with pull-to-refresh, an endless-scroll listener and
 * a back-to-top button. onCreate finds the views, creates the presenter, builds the list and then
 * binds the click listeners. Results reach showData, which replaces contentList and the adapter
 * data when both pageNum and page are 1 and appends them otherwise; showError stops the loading
 * indicators. A tapped item is looked up in contentList and opened in the material, video or mix
 * detail screen according to its type.
 */
package com.garnetro.mizhi.view.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.home.impl.VoiceShowPresenterImpl;
import com.garnetro.mizhi.presenter.home.VoiceShowContract;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.model.javabean.FanjuVoiceShowBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.common.listener.ItemClickListener;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.MaterialDetailsActivity;
import com.garnetro.mizhi.view.common.activity.MixDetailsActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.home.adapter.VoiceShowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * “最新”列表页面
 * 下拉刷新,上拉加载更多,点击作品进入对应的详情页
 */

public class HomeNewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, VoiceShowContract.VoiceShowView, ItemClickListener {

    private RelativeLayout backLayout;
    private TextView titleName;
    private TextView topView;
    private MySwipeRefreshLayout refreshLayout; //下拉刷新组建
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private VoiceShowAdapter adapter;
    private EndlessScrollListener scrollListener;
    private ImageView backToTopButton;
    /**
     * Last visible position from the latest scroll; the back-to-top click reads it to choose
     * between jumping and animating.
     */
    private int lastVisiblePosition;

    private VoiceShowContract.VoiceShowPresenter presenter;
    private int page = 1;   // 加载更多功能支持
    private int pageSize = 30;
    private int totalPages; // 总页面数
    /**
     * Works shown so far; onItemClick indexes it directly by adapter position, so its order must
     * follow the adapter's.
     */
    private List<FanjuVoiceShowBean.ContentEntity.ListEntity> contentList = new ArrayList<>();

    private void findViews() {
        topView = (TextView) findViewById(R.id.tv_top);
        backLayout = (RelativeLayout) findViewById(R.id.rl_title_back);
        titleName = (TextView) findViewById(R.id.tv_title_name);
        backToTopButton = (ImageView) findViewById(R.id.iv_voice_show_top);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_voice_show);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_voice_show);
        // The title is fixed here and is not read from the intent.
        titleName.setText("最新");
    }

    private void initPresenter() {
        // Creates the presenter with this activity as its view and resets page to 1.
        presenter = new VoiceShowPresenterImpl(this);
        page = 1;
    }

    /**
     * 设置两列网格列表、下拉刷新以及上拉加载更多和回到顶部按钮的显示
     */
    private void setupList() {
        // Two cells per row, and because no span lookup is set, every work takes one cell.
        layoutManager = new GridLayoutManager(this, 2);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VoiceShowAdapter(this);
        recyclerView.setAdapter(adapter);
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Skips while the listener is already loading. Before the first response
                // totalPages is 0, so page 1 fails the check and nothing changes.
                if (!scrollListener.isLoading()) {
                    if (page <= totalPages) {
                        showLoading();
                        page++;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // The button appears from position 16 on and hides at 15 or below.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                if (lastVisiblePosition > 15) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void bindListeners() {
        // This must run after setupList, which creates the adapter; called earlier, adapter would
        // still be null.
        adapter.setOnItemClickListener(this);
        backLayout.setOnClickListener(this);
        backToTopButton.setOnClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        // Positions map straight to contentList indexes, so taps outside 0 to size minus 1 are
        // ignored.
        if (contentList.size() > position && position >= 0) {
            String id = contentList.get(position).getId();
            String type = contentList.get(position).getType();
            String is_script = contentList.get(position).getIs_script();
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(type)) {
                Intent intent = new Intent();
                // The type picks the detail screen: "1" opens material details with extra mid, "2"
                // opens video details with opus_id, and "3" opens mix details with mid and
                // is_script_mix. Any other type only shows a toast.
                if ("1".equals(type)) {
                    intent.putExtra("mid", id);
                    intent.setClass(this, MaterialDetailsActivity.class);
                } else if ("2".equals(type)) {
                    intent.putExtra("opus_id", id);
                    intent.setClass(this, VideoDetailActivity.class);
                } else if ("3".equals(type)) {
                    intent.putExtra("mid", id);
                    intent.putExtra("is_script_mix", is_script);
                    intent.setClass(this, MixDetailsActivity.class);
                } else {
                    ToastUtil.show("资源不存在");
                    return;
                }
                startActivity(intent);
            } else {
                ToastUtil.show("资源不存在");
            }
        }
    }

    @Override
    public void showData(FanjuVoiceShowBean bean, int pageNum) {
        // Both indicators stop before the null checks, so a response without content still ends
        // them.
        scrollListener.hideLoading();
        refreshLayout.setRefreshing(false);
        if (bean != null && bean.getContent() != null && bean.getContent().getList() != null) {
            // totalPages is taken from each response and unboxed from the Integer that valueOf
            // returns.
            totalPages = Integer.valueOf(bean.getContent().getPage_total());
            // A page-1 answer while page is 1 replaces the list; any other combination appends
            // only the new items to the adapter.
            if (pageNum == 1 && page == 1) {
                contentList.clear();
                contentList.addAll(bean.getContent().getList());
                adapter.setData(contentList);
            } else {
                contentList.addAll(bean.getContent().getList());
                adapter.addData(bean.getContent().getList());
            }
        }
    }

    @Override
    public void showError(String message) {
        scrollListener.hideLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
            case R.id.iv_voice_show_top:
                backToTopButton.setVisibility(View.GONE);
                // Past position 40 the list jumps straight to the top; from 16 to 40 it animates
                // the scroll.
                if (lastVisiblePosition > 40) {
                    recyclerView.scrollToPosition(0);
                } else {
                    recyclerView.smoothScrollToPosition(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setStatusBarTransparent(this);
        ActivityUtils.setStatusBarDark(this);
        setContentView(R.layout.activity_sonud_act);
        findViews();
        initPresenter();
        setupList();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onRefresh() {
        // No request is made here, so the spinner stops at once.
        refreshLayout.setRefreshing(false);
        // With page back at 1, the next showData that carries pageNum 1 replaces the list instead
        // of appending.
        page = 1;
    }
}
