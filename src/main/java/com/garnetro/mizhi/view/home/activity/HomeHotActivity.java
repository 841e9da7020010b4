/*
 * Shows the "hottest" list as a two-column grid with pull-to-refresh, endless scrolling and a
 * back-to-top button. VoiceShowPresenterImpl delivers pages through showData or showError, and
 * both stop the loading and refresh indicators. showData either replaces or extends items, which
 * is kept parallel to the adapter's data so onItemClick can look up entries by grid position.
 * currentPage and totalPages gate paging in the scroll listener. Tapping an item opens the
 * material, work or mix detail screen according to its type.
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
 * 最热
 */

public class HomeHotActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, VoiceShowContract.VoiceShowView, ItemClickListener {

    // 标准控件
    private RelativeLayout backLayout; // return
    private TextView titleView; // title

    private TextView topTabView; // Top的Tab
    private MySwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView backToTopButton; // 回到顶部
    private GridLayoutManager layoutManager;
    private VoiceShowAdapter adapter;
    private EndlessScrollListener loadMoreListener;
    private VoiceShowContract.VoiceShowPresenter presenter;

    // 分页
    private int currentPage = 1;
    private int pageSize = 30;
    /**
     * Zero until the first showData, so the currentPage <= totalPages check in onLoadMore fails
     * and no page is loaded before a response has set it.
     */
    private int totalPages;

    /**
     * Updated on every scroll. It decides whether the back-to-top button is visible and whether a
     * tap on it jumps or animates.
     */
    private int lastVisiblePosition;

    /**
     * Kept in step with the adapter: showData adds the same lists to both, so a grid position
     * indexes this list.
     */
    private List<FanjuVoiceShowBean.ContentEntity.ListEntity> items = new ArrayList<>();

    private void initPresenter() {
        presenter = new VoiceShowPresenterImpl(this);
        currentPage = 1;
    }

    private void findViews() {
        topTabView = (TextView) findViewById(R.id.tv_top);
        backLayout = (RelativeLayout) findViewById(R.id.rl_title_back);
        titleView = (TextView) findViewById(R.id.tv_title_name);
        // RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.rlv_voice_show);
        backToTopButton = (ImageView) findViewById(R.id.iv_voice_show_top);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_voice_show);
        // title
        titleView.setText("最热");
    }

    private void setupRecycler() {
        // RecyclerView
        layoutManager = new GridLayoutManager(this, 2);

        // 下拉刷新
        refreshLayout.setOnRefreshListener(this);

        // RecyclerView
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VoiceShowAdapter(this);
        // 数据源
        recyclerView.setAdapter(adapter);

        // 处理滑动事件
        loadMoreListener = new EndlessScrollListener(layoutManager) {
            // 加载更多(滑动到底部)
            @Override
            public void onLoadMore() {
                // Both conditions must hold: the listener is not already loading, and currentPage
                // has not passed totalPages. With totalPages 3 this passes for currentPage 1, 2
                // and 3; after the third pass currentPage is 4 and the check fails.
                if (!loadMoreListener.isLoading() && currentPage <= totalPages) {
                    startLoading();
                    currentPage++;
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // 已经显示的最后一个Item的位置
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Example: once item 16 is the last visible one, the button appears; at position
                // 15 or below it is hidden again.
                if (lastVisiblePosition > 15) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);

    }

    private void setupListeners() {
        adapter.setOnItemClickListener(this);
        backLayout.setOnClickListener(this);
        backToTopButton.setOnClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        // Ignores positions outside the list; for example, position 5 with 3 items returns without
        // any action.
        if (items.size() <= position || position < 0)
            return;

        String id = items.get(position).getId();
        String type = items.get(position).getType();
        String is_script = items.get(position).getIs_script();

        // Both id and type are required; a missing one shows the same toast as an unknown type and
        // opens nothing.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
            ToastUtil.show("资源不存在");
            return;
        }
        Intent intent = new Intent();
        if ("1".equals(type)) { // 1.素材
            intent.putExtra("mid", id);
            intent.setClass(this, MaterialDetailsActivity.class);
        } else if ("2".equals(type)) { // 2.作品
            intent.putExtra("opus_id", id);
            intent.setClass(this, VideoDetailActivity.class);
        } else if ("3".equals(type)) { // 3.混音
            intent.putExtra("mid", id);
            // Only the mix screen receives is_script, and it is passed even when null.
            intent.putExtra("is_script_mix", is_script);
            intent.setClass(this, MixDetailsActivity.class);
        } else {
            ToastUtil.show("资源不存在");
            return;
        }
        startActivity(intent);
    }

    /**
     * 刷新完成事件关闭刷新小圈圈
     */
    @Override
    public void showData(FanjuVoiceShowBean searchBean, int operateType) {
        loadMoreListener.finishLoading();// 加载更多完成
        refreshLayout.setRefreshing(false);// 下来刷新完成
        // 更新数据
        if (null != searchBean && null != searchBean.getContent() && null != searchBean.getContent().getList()) {
            // page_total is parsed with Integer.valueOf, which throws NumberFormatException if the
            // value is null or not a decimal integer.
            totalPages = Integer.valueOf(searchBean.getContent().getPage_total());

            // The list is replaced only for operateType 1 while currentPage is still 1. Any other
            // combination appends: items grows by the new list and the adapter gets the same list
            // through addData. Example: once a load-more has raised currentPage to 2, a response
            // with operateType 1 is appended.
            if (operateType == 1 && currentPage == 1) {// 刷新
                items.clear();
                items.addAll(searchBean.getContent().getList());
                adapter.setData(items);
            } else {//加载更多
                items.addAll(searchBean.getContent().getList());
                adapter.addData(searchBean.getContent().getList());
            }
        }
    }

    @Override
    public void showError(String msg) {
        loadMoreListener.finishLoading();//加载更多完成
        refreshLayout.setRefreshing(false);// 下来刷新完成
    }

    /**
     * 下拉刷新回调
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh stops the spinner and resets currentPage to 1, so a later showData with
        // operateType 1 replaces the list instead of appending.
        refreshLayout.setRefreshing(false);//刷新完成
        currentPage = 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:// 关闭
                finish();
                break;

            case R.id.iv_voice_show_top:// 返回顶部
                backToTopButton.setVisibility(View.GONE);
                // Beyond item 40 the list jumps to the top without animation; closer positions
                // scroll there smoothly.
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
        ActivityUtils.setupWindow(this);
        ActivityUtils.setupStatusBar(this);
        setContentView(R.layout.activity_sonud_act);

        // findViews must run first, because setupRecycler and setupListeners use the views it
        // finds. setupListeners must follow setupRecycler, which creates the adapter it attaches
        // to.
        findViews();
        initPresenter();
        setupRecycler();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // initPresenter creates the presenter during onCreate, so it is non-null when it is
        // detached here.
        presenter.detach();
    }

}
