/*
 * Lists club groups page by page through a presenter, with the first refresh triggered by the
 * lazy-loading base fragment. onRefresh restarts at page 1 unless a storage-read permission is
 * still needed, in which case it opens PermissionsActivity. Scroll paging asks for the next page
 * while pageIndex is below totalPages. The presenter answers through showDaka, which stores each
 * non-empty page in dakaPages and updates the page count, or through showEmpty, which rolls
 * pageIndex back. Child clicks map the flat adapter position onto the stored pages to find the
 * chosen work.
 */
package com.garnetro.mizhi.view.homenew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.contract.home.HomeDakaContract;
import com.garnetro.mizhi.mvp.home.impl.HomeDakaPresenterImpl;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.javabean.HomeDakaBean;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.activity.PermissionsActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.fragment.LazyBaseFragment;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.homenew.activity.TabOpusActivity;
import com.garnetro.mizhi.view.homenew.adapter.HomeDakaAdapter;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 社团
 */

public class HomeDaKaFragment extends LazyBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        HomeDakaContract.HomeDakaView,
        HomeDakaAdapter.OnDakaClickListener {

    /**
     * HomeDaKaFragment_ViewBinding fills both fields from the layout and clears them on unbind.
     */
    @BindView(R.id.daka_refreshlayout)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.daka_recyclerview)
    RecyclerView mRecyclerView;
    private HomeDakaAdapter adapter;
    /**
     * Holds the latest non-empty response. onChildItemClick uses it as an emptiness guard and as a
     * fallback page.
     */
    private HomeDakaBean dakaData;
    private HomeDakaContract.HomeDakaPresenter presenter;
    private RecyclerOnScrollListener loadMoreListener;
    /**
     * Stores one entry per loaded page, in order, and is emptied when page 1 arrives. Summing the
     * list sizes therefore gives the adapter positions.
     */
    private final List<HomeDakaBean> dakaPages = new ArrayList<>();

    private boolean visibleToUser;

    private int pageIndex = 1;
    /**
     * Stays 0 until the first response arrives, so scroll paging cannot start before then.
     */
    private int totalPages = 0;
    private PermissionChecker loginChecker;

    @Override
    public
    @LayoutRes
    int getLayoutId() {
        return R.layout.fragment_home_daka;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initRecycler creates the presenter and permission checker that onRefresh needs, so it
        // must run before any refresh.
        initRecycler();
        initRefresh();
    }

    private void initRecycler() {
        loginChecker = new PermissionChecker();
        presenter = new HomeDakaPresenterImpl(this);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(manager);
        adapter = new HomeDakaAdapter(activity);
        adapter.setOnDakaClickListener(this);
        mRecyclerView.setAdapter(adapter);
        loadMoreListener = new RecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // Marks the listener as loading, then requests a page only while pages remain. For
                // example, with pageIndex 2 and totalPages 3, page 3 is requested and pageIndex
                // becomes 3.
                if (!loadMoreListener.isLoading()) {
                    loadMoreListener.startLoading();
                }
                if (pageIndex < totalPages) {
                    pageIndex++;
                    presenter.loadDaka(pageIndex);
                }
            }
        };
        mRecyclerView.setOnScrollListener(loadMoreListener);
    }

    private void initRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 权限验证
     */
    @Override
    public void onRefresh() {
        // While the permission is missing, the spinner stops and PermissionsActivity opens with
        // request code 1. Otherwise paging restarts at page 1.
        if (loginChecker.needsPermission(activity, StoragePaths.readExternalStoragePermission)) {
            mSwipeRefreshLayout.setRefreshing(false);
            openLoginPage();
        } else {
            L.info(tag, "-- refresh --");
            mSwipeRefreshLayout.setRefreshing(true);
            pageIndex = 1;
            presenter.loadDaka(pageIndex);
        }
    }

    private void openLoginPage() {
        PermissionsActivity.startForResult(activity, 1, StoragePaths.readExternalStoragePermission);
    }

    @Override
    protected void onLazyLoad() {
        onRefresh();
    }

    @Override
    public void showDaka(HomeDakaBean okData, int page) {
        // Both views are null-checked, since the answer can come after the views are gone.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (loadMoreListener != null) {
            loadMoreListener.stopLoading();
        }
        // A null or empty response stops the spinners but leaves the stored pages and page count
        // unchanged.
        if (null != okData && null != okData.getContent() && null != okData.getContent().getList()
                && okData.getContent().getList().size() >= 1) {
            dakaData = okData;
            if (page == 1) {
                dakaPages.clear();
            }
            dakaPages.add(okData);
            // page_total must be a decimal integer string, since Integer.parseInt throws
            // otherwise.
            totalPages = Integer.parseInt(okData.getContent().getPage_total());
            // The second argument is true only for page 1.
            adapter.setItems(okData.getContent().getList(), page == 1);
        }
    }

    //隐藏加载图
    @Override
    public void showEmpty() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (loadMoreListener != null) {
            loadMoreListener.stopLoading();
        }
        // Rolls the page back so the next scroll asks for the failed page again. For example, a
        // failed page 3 returns pageIndex to 2, and the next onLoadMore requests 3. Page 1 is
        // never decremented.
        if (pageIndex > 1) {
            pageIndex--;
        }
        ToastUtil.show("数据加载失败");
    }

    @Override
    public void onChildItemClick(int position, int childPosition, String channelid) {
        // Returns without action until at least one non-empty page has been stored.
        if (null == dakaData || null == dakaData.getContent() || null == dakaData.getContent().getList()
                || dakaData.getContent().getList().size() < 1) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, VideoDetailActivity.class);
        HomeDakaBean target = dakaData;
        int index = position;
        // Subtracts each page's size until the position falls inside a page. For example, with
        // pages of 10 and 10 items, position 13 skips the first page, becomes index 3, and selects
        // item 3 of page 2.
        for (HomeDakaBean pageData : dakaPages) {
            int size = pageData.getContent().getList().size();
            if (index < size) {
                target = pageData;
                break;
            }
            index -= size;
        }
        intent.putExtra("opus_id", target.getContent().getList().get(index).getOpus_list().get(childPosition).getId());
        startActivity(intent);
    }

    @Override
    public void onMoreClick(String tagid, String tagName) {
        Intent intent = new Intent(activity, TabOpusActivity.class);
        // Passes the source marker, tag name and tag id to TabOpusActivity.
        intent.putExtra("from_page", "from_she_tuan");
        intent.putExtra("tag_opus_name", tagName);
        intent.putExtra("tag_opus_id", tagid);
        activity.startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        onVisibilityChanged(isVisibleToUser, "club_list");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visibleToUser) {
            onVisibilityChanged(true, "club_list");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (visibleToUser) {
            onVisibilityChanged(false, "club_list");
        }
    }
}
