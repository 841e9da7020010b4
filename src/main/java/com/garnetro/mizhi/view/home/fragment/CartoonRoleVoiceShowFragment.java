/*
 * Shows one category's voice-show items in a two-column grid, loaded page by page through a
 * presenter, and opens a detail screen chosen by the tapped item's type. The owner must set
 * categoryId before the view is created, because onCreateView immediately asks the presenter for
 * page 1. Refresh, the two sort selectors and the scroll listener all call loadVoiceShow with the
 * shared categoryId, sortType, currentPage and lastId. Responses come back through showData or
 * showError, which update those same fields and dataList.
 */
package com.garnetro.mizhi.view.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnetro.util.L;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.home.ItemActionListener;
import com.garnetro.mizhi.presenter.home.VoiceShowContract;
import com.garnetro.mizhi.presenter.home.impl.VoiceShowPresenterImpl;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.FanjuVoiceShowBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.common.listener.ItemClickListener;
import com.garnetro.mizhi.view.common.activity.MaterialDetailsActivity;
import com.garnetro.mizhi.view.common.activity.MixDetailsActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.home.adapter.VoiceShowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 名角秀首页的fragment
 */
public class CartoonRoleVoiceShowFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, ItemActionListener, VoiceShowContract.VoiceShowView, ItemClickListener {

    private MySwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    private VoiceShowAdapter adapter;

    private EndlessScrollListener scrollListener;
    private ImageView topButton;
    private int lastVisiblePosition;

    private VoiceShowContract.VoiceShowPresenter presenter;
    private int currentPage = 1;//页面数
    private String lastId = "0";//刷新时值为0，滚动时值等于网站返回的数字
    private int totalPages;//总页面的数量
    /**
     * "1" loads the newest items (selectDefaultSort) and "2" the hot ones (selectAlternateSort).
     */
    private String sortType = "1";
    /**
     * Read by every load request; stays 0 unless setCategoryId is called before onCreateView.
     */
    private int categoryId;

    /**
     * Copy of the loaded items, replaced on a page-1 response and extended on later pages;
     * onItemClick reads it by adapter position minus one.
     */
    private List<FanjuVoiceShowBean.ContentEntity.ListEntity> dataList = new ArrayList<>();

    private void initViews(View view) {
        topButton = (ImageView) view.findViewById(R.id.iv_fanju_voice_show_top);
        recyclerView = (RecyclerView) view.findViewById(R.id.rlv_fanju_voice_show);
        swipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.srl_fanju_voice_show);
    }

    /**
     * Issues the first request for page 1 using the current sortType and lastId, before
     * setupRecyclerView creates the adapter and scroll listener.
     */
    private void loadData() {
        presenter = new VoiceShowPresenterImpl(this);
        currentPage = 1;
        presenter.loadVoiceShow(categoryId, sortType, currentPage, lastId);
    }

    /**
     * Needs initViews to have run first, since it uses the refresh layout and recycler view found
     * there.
     */
    private void setupRecyclerView() {
        layoutManager = new GridLayoutManager(context, 2);

        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new VoiceShowAdapter(context);
        adapter.setItemClickListener(this);
        adapter.setItemActionListener(this);
        recyclerView.setAdapter(adapter);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Full-span items take both columns; all others take one.
                return adapter.isFullSpan(position) ? layoutManager.getSpanCount() : 1;
            }
        });

        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // totalPages is 0 until the first response, which blocks paging. The check
                // precedes the increment, so with 3 pages a call at page 3 requests nothing.
                if (!scrollListener.isLoading() && currentPage < totalPages) {
                    startLoading();
                    currentPage++;
                    presenter.loadVoiceShow(categoryId, sortType, currentPage, lastId);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {//重写滑动方法
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // The top button shows once the last visible position passes 15 and hides again at
                // 15 or below.
                if (lastVisiblePosition > 15) {
                    topButton.setVisibility(View.VISIBLE);
                } else {
                    topButton.setVisibility(View.GONE);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Runs after setupRecyclerView because it needs the adapter created there.
     */
    private void bindListeners() {
        adapter.setItemClickListener(this);
        topButton.setOnClickListener(this);
    }

    @Override
    public void selectDefaultSort() {
        // Switching sort restarts paging: currentPage 1 and cursor "0" make showData replace the
        // list instead of appending to it.
        sortType = "1";
        currentPage = 1;
        lastId = "0";
        presenter.loadVoiceShow(categoryId, sortType, currentPage, lastId);
    }

    @Override
    public void onItemClick(int position) {

        L.debug("TAG", "------position--------" + position);
        L.debug("TAG", "------数量--------" + dataList.size());
        // Position 1 maps to dataList[0]; position 0 and positions past the list size do nothing.
        if (dataList.size() >= position && position >= 1) {
            String mid = dataList.get(position - 1).getId();
            String types = dataList.get(position - 1).getType();
            String is_script_mix = dataList.get(position - 1).getIs_script();
            // Items without an id or a type cannot be routed, so only a toast is shown.
            if (TextUtils.isEmpty(mid) || TextUtils.isEmpty(types)) {
                ToastUtil.show("资源不存在");
            } else {
                // Types "1" and "3" pass the id as "mid", and type "2" passes it as "opus_id";
                // type "3" also forwards the is_script value. Any other type shows the toast and
                // returns before startActivity.
                Intent intent = new Intent();
                if ("1".equals(types)) {//跳转至素材详情页面
                    intent.putExtra("mid", mid);
                    intent.setClass(context, MaterialDetailsActivity.class);
                } else if ("2".equals(types)) {//跳转至视频详情页面
                    intent.putExtra("opus_id", mid);
                    intent.setClass(context, VideoDetailActivity.class);
                } else if ("3".equals(types)) {
                    intent.putExtra("mid", mid);
                    intent.putExtra("is_script_mix", is_script_mix);
                    intent.setClass(context, MixDetailsActivity.class);
                } else {
                    ToastUtil.show("资源不存在");
                    return;
                }
                startActivity(intent);
            }
        }
    }

    @Override
    public void showData(FanjuVoiceShowBean data, int page) {
        // Both loading indicators are cleared before the null checks, so an empty or malformed
        // response never leaves paging blocked.
        scrollListener.finishLoading();
        swipeRefreshLayout.setRefreshing(false);
        if (data == null || data.getContent() == null) return;
        // With a null list, totalPages and lastId keep their previous values.
        if (data.getContent().getList() != null) {
            // Integer.valueOf throws NumberFormatException if page_total is not a number.
            totalPages = Integer.valueOf(data.getContent().getPage_total());
            lastId = data.getContent().getLastid();
            // A page-1 response to a page-1 request (initial load, refresh or sort change)
            // replaces the list; otherwise the page is appended.
            if (page == 1 && currentPage == 1) {
                dataList.clear();
                dataList.addAll(data.getContent().getList());
                adapter.setData(dataList);
            } else {
                dataList.addAll(data.getContent().getList());
                adapter.addData(data.getContent().getList());
            }
            // Checked after merging, so the toast appears only when the whole list is empty, for
            // example a first page with no items.
            if (dataList.size() == 0) {
                ToastUtil.show("没有任何数据哦(T_T)");
            }
        }
    }

    @Override
    public void showError(String msg) {
        // Checked before finishLoading clears the flag. A failed load-more rolls back the page so
        // the next scroll retries it: a failure on page 4 leaves currentPage at 3.
        if (scrollListener.isLoading() && currentPage > 1) {
            currentPage--;
        }
        scrollListener.finishLoading();
        swipeRefreshLayout.setRefreshing(false);
        ToastUtil.show(msg);
    }

    @Override
    public void selectAlternateSort() {
        // Same reset as selectDefaultSort, so the first page of the hot ordering replaces the
        // current list.
        sortType = "2";
        currentPage = 1;
        lastId = "0";
        presenter.loadVoiceShow(categoryId, sortType, currentPage, lastId);
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_show, container, false);
        initViews(view);
        loadData();
        setupRecyclerView();
        bindListeners();
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fanju_voice_show_top:
                topButton.setVisibility(View.GONE);
                // Past position 40 the list jumps to the top instantly; closer than that, it
                // scrolls smoothly.
                if (lastVisiblePosition > 40) {
                    recyclerView.scrollToPosition(0);
                } else {
                    recyclerView.smoothScrollToPosition(0);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter after the fragment is destroyed.
        presenter.detach();
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        // Keeps sortType and categoryId, so a refresh reloads page 1 of the current sort and
        // category.
        currentPage = 1;
        lastId = "0";
        presenter.loadVoiceShow(categoryId, sortType, currentPage, lastId);
    }
}
