/*
 * Shows paged work items in a two-column grid with swipe-to-refresh and endless scrolling, and
 * opens a detail screen when an item is clicked. onCreateView creates the presenter and sends the
 * first-page request through loadFirstPage, then builds the adapter, span lookup and scroll
 * listener in initList. Later requests come from the sort selectors, pull-to-refresh and
 * onLoadMore. Responses arrive at onOpusListLoaded or onOpusListFailed, which share page,
 * pageTotal and opusList with the request paths. Unlike the material tab, this list loads each
 * time the view is created, not when the tab becomes visible.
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

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.home.impl.OpusListPresenter;
import com.garnetro.mizhi.presenter.home.OpusListContract;
import com.garnetro.mizhi.presenter.home.ItemActionListener;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.HomeMoreTabOpusBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.common.listener.ItemClickListener;
import com.garnetro.mizhi.view.common.activity.MaterialDetailsActivity;
import com.garnetro.mizhi.view.common.activity.MixDetailsActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.home.adapter.OpusListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabOpusFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OpusListContract.View,
        ItemActionListener, ItemClickListener {
    private MySwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private OpusListAdapter adapter;
    /**
     * Null until onCreateView runs loadFirstPage, so the sort selectors and onDestroy depend on
     * the view having been created at least once. Each view creation replaces it with a new
     * presenter.
     */
    private OpusListContract.Presenter presenter;
    private EndlessScrollListener scrollListener;
    private int pageTotal;
    private String categoryId;
    private String defaultSort = "0";
    private int page = 1;
    private List<HomeMoreTabOpusBean.ContentEntity.ListEntity> opusList = new ArrayList<>();
    private String sortType = "1";
    private String defaultType = "2";

    private void findViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_fanju_opus);
        swipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.srl_fanju_opus);
    }

    private void loadFirstPage() {
        presenter = new OpusListPresenter(this);
        // A null or empty category falls back to "-1", and that value is sent in every request
        // that follows.
        if (TextUtils.isEmpty(categoryId)) {
            categoryId = "-1";
        }
        if (TextUtils.isEmpty(defaultType)) {
            defaultType = "-1";
        }
        // Starting at page 1 lets onOpusListLoaded replace the list when the presenter reports
        // type 1.
        page = 1;
        presenter.loadOpusList(page, categoryId, sortType, "1", "20");
    }

    private void initList() {
        gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new OpusListAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setItemActionListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        //满宽条目横跨两列
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: for a position where isFullSpan is true, the item takes getSpanCount()
                // columns, here 2; every other item takes 1, so two regular items share a row.
                return adapter.isFullSpan(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });

        scrollListener = new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore() {
                // pageTotal is 0 until the first response, so no extra page is fetched before
                // then. startLoading marks the listener busy until stopLoading runs in either
                // callback.
                if (!scrollListener.isLoading() && page < pageTotal) {
                    startLoading();
                    page++;
                    presenter.loadOpusList(page, categoryId, sortType, "1", "20");
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void stopLoading() {
        swipeRefreshLayout.setRefreshing(false);
        scrollListener.finishLoading();
    }

    @Override
    public void selectDefaultSort() {
        // Sort "1" is the default and "2" the alternate; both restart at page 1 without showing
        // the spinner.
        sortType = "1";
        page = 1;
        presenter.loadOpusList(page, categoryId, sortType, "1", "20");
    }

    @Override
    public void selectAlternateSort() {
        sortType = "2";
        page = 1;
        presenter.loadOpusList(page, categoryId, sortType, "1", "20");
    }

    /**
     * 条目点击事件
     */
    @Override
    public void onItemClick(int position) {
        //跳转到对应的详情页面，列表位置比数据下标大 1
        if (opusList.size() >= position && position >= 1) {
            // Position 1 reads item 0 and position size() reads the last item; position 0, or
            // anything larger than the list size, is ignored.
            String itemId = opusList.get(position - 1).getId();
            String itemType = opusList.get(position - 1).getType();
            String is_script = opusList.get(position - 1).getIs_script();
            if (!TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(itemType)) {
                Intent intent = new Intent();
                if ("1".equals(itemType)) {//素材直接进入
                    // Type "1" always opens MaterialDetailsActivity here; is_script is forwarded
                    // only for type "3".
                    intent.putExtra("mid", itemId);
                    intent.setClass(context, MaterialDetailsActivity.class);
                } else if ("2".equals(itemType)) {//视频播放
                    intent.putExtra("opus_id", itemId);
                    intent.setClass(context, VideoDetailActivity.class);
                } else if ("3".equals(itemType)) {//素材混剪进入详情
                    intent.putExtra("mid", itemId);
                    intent.putExtra("is_script_mix", is_script);
                    intent.setClass(context, MixDetailsActivity.class);
                } else {//未知类型提示资源不存在
                    ToastUtil.show("资源不存在");
                    // Returning skips startActivity for an intent that has no target class.
                    return;
                }
                startActivity(intent);
            } else {
                ToastUtil.show("资源不存在");
            }
        }

    }

    /**
     * 获取作品数据成功
     */
    @Override
    public void onOpusListLoaded(HomeMoreTabOpusBean moreTabOpusBean, int type) {
        // Stopping first clears the spinner and the scroll listener's busy state even if the
        // response has no list.
        stopLoading();
        if (moreTabOpusBean == null || moreTabOpusBean.getContent() == null || moreTabOpusBean.getContent().getList() == null)
            return;
        pageTotal = Integer.parseInt(moreTabOpusBean.getContent().getPage_total());
        // The list is replaced only for page 1 with type 1; otherwise the new items are appended
        // to both opusList and the adapter, so 20 + 20 gives 40 items after page 2.
        if (type == 1 && page == 1) {
            opusList.clear();
            opusList.addAll(moreTabOpusBean.getContent().getList());
            adapter.setData(opusList);
        } else {
            opusList.addAll(moreTabOpusBean.getContent().getList());
            adapter.addData(moreTabOpusBean.getContent().getList());
        }
        if (opusList.size() == 0) {
            ToastUtil.show("没有任何数据哦(T_T)");
        }
    }

    @Override
    public void onOpusListFailed(String errorMsg) {
        // Rolls back the page++ from onLoadMore, so a failed page 2 leaves page at 1 and the next
        // scroll requests page 2 again.
        if (scrollListener.isLoading() && page > 1) {
            page--;
        }
        stopLoading();
        ToastUtil.show(errorMsg);
    }

    /**
     * Read by loadFirstPage, so it has to be set before onCreateView to affect the first request.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fanju_opus, container, false);
        findViews(v);
        loadFirstPage();
        initList();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 with the current category and sort, so the response
        // replaces the list when the presenter reports type 1.
        swipeRefreshLayout.setRefreshing(true);
        page = 1;
        presenter.loadOpusList(page, categoryId, sortType, "1", "20");
    }

}
