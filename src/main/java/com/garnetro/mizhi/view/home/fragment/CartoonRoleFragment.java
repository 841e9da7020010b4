/*
 * Shows a paged, three-column grid of role entries as a full screen and opens FanjuActivity for
 * the tapped entry. onCreate builds the views, creates the presenter and asks it for page 1, then
 * wires up the adapter, the refresh gesture and the scroll listener. The presenter answers through
 * showData, showEmpty, onLoadComplete or onLoadFailed. These callbacks share the paging state:
 * currentPage, totalPages and lastId move forward with each response, and dataList keeps every
 * loaded entry so a click can be mapped back to its data.
 */
package com.garnetro.mizhi.view.home.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.util.L;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.home.CartoonRoleContract;
import com.garnetro.mizhi.presenter.home.impl.CartoonRolePresenterImpl;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.CartoonRoleBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.common.listener.ItemClickListener;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.MainActivity;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.home.adapter.CartoonRoleAdapter;
import com.garnetro.mizhi.view.home.activity.FanjuActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 动漫名角列表
 *
 */

public class CartoonRoleFragment extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CartoonRoleContract.CartoonRoleView, ItemClickListener {

    private RecyclerView recyclerView;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private CartoonRoleContract.CartoonRolePresenter presenter;

    private GridLayoutManager layoutManager;
    private CartoonRoleAdapter adapter;
    private EndlessScrollListener scrollListener;
    private ImageView topButton;
    private int lastVisiblePosition;

    /**
     * Cursor from the most recent response, sent with the next load-more request; page 1 is always
     * requested with "0" instead.
     */
    private String lastId = "0";
    private int currentPage = 1;
    /**
     * Page count reported by the server response.
     */
    private int totalPages;
    /**
     * Every entry shown so far, in load order; onItemClick reads it with a one-position offset.
     */
    private List<CartoonRoleBean.ContentEntity.ListEntity> dataList = new ArrayList<>();

    private RelativeLayout rlTitleBack;
    private TextView tvTitleName;
    private TextView tvTop;

    /**
     * Creates the presenter with this screen as its callback target and requests page 1 with
     * cursor "0" before calling start. It runs before setupViews, so the adapter and scroll
     * listener are assigned after the request is issued.
     */
    private void loadData() {
        presenter = new CartoonRolePresenterImpl(this);
        currentPage = 1;
        presenter.loadPage(currentPage, "0");
        presenter.start();
    }

    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rcv_cartoon_role);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_cartoon_role);
        topButton = (ImageView) findViewById(R.id.iv_home_cartoon_role_top);
        tvTop = (TextView) findViewById(R.id.tv_top);

        rlTitleBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
    }

    /**
     * Requires findViews to have run, since it uses the title, list, refresh and top-button views.
     */
    private void setupViews() {
        tvTitleName.setText("动漫名角");
        layoutManager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only adapter positions 1, 2 and 3 get the extra top offset from dimension x30;
                // with three columns they form one row when position 0 spans the full width.
                int position = parent.getChildAdapterPosition(view);
                if (position==3||position==1||position==2) {
                    outRect.top = getResources().getDimensionPixelOffset(R.dimen.x30);
                }
            }
        });
        adapter = new CartoonRoleAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);

        rlTitleBack.setOnClickListener(this);
        topButton.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items the adapter marks as full-span take all three columns; every other item
                // takes one.
                return adapter.isFullSpan(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // totalPages stays 0 until a response arrives, so nothing loads before the first
                // page. The check runs before the increment, so with 5 pages the last request is
                // for page 5.
                if (!scrollListener.isLoading() && currentPage < totalPages) {
                    startLoading();
                    currentPage++;
                    presenter.loadPage(currentPage, lastId);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {//重写滑动方法
                super.onScrolled(recyclerView, dx, dy);
                // Cached for onClick, which uses it to choose an instant or animated scroll.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // The back-to-top button shows once the last visible position passes 30: 31 shows
                // it and 30 hides it.
                if (lastVisiblePosition > 30) {
                    topButton.setVisibility(View.VISIBLE);
                } else {
                    topButton.setVisibility(View.GONE);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Clears both the pull-to-refresh spinner and the scroll listener's loading flag; without the
     * second call, onLoadMore would stay blocked after a page arrives.
     */
    private void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
        scrollListener.finishLoading();
    }

    @Override
    public void onItemClick(int position) {
        // Adapter positions are one ahead of dataList indices: with 12 entries, position 1 reads
        // dataList[0] and position 12 reads dataList[11]; position 0 and positions above the list
        // size are ignored.
        if (dataList.size() >= position && position >= 1) {
            String id = dataList.get(position-1).getId();
            String name = dataList.get(position-1).getName();
            Intent intent = new Intent(this, FanjuActivity.class);
            intent.putExtra("fanju_id", id);
            intent.putExtra("fanju_name", name);
            startActivity(intent);
        }
    }

    @Override
    public void showData(CartoonRoleBean data, int page) {
        // Runs before the null checks, so a response without content still ends the spinner and
        // the loading flag.
        stopRefreshing();
        if (data == null || data.getContent() == null || data.getContent().getList() == null) {
            return;
        }
        // parseInt throws NumberFormatException if page_total is not numeric.
        totalPages = Integer.parseInt(data.getContent().getPage_total());
        lastId = data.getContent().getLastid();
        // Only a first-page answer to a first-page request replaces the list. A refresh resets
        // currentPage to 1, so its answer lands here; a load-more answer is appended to both
        // dataList and the adapter.
        if (page == 1 && currentPage == 1) {
            dataList.clear();
            dataList.addAll(data.getContent().getList());
            adapter.setData(dataList);
        } else {
            dataList.addAll(data.getContent().getList());
            adapter.addData(data.getContent().getList());
        }
    }

    @Override
    public void showEmpty(String msg) {
        adapter.showEmpty(msg);
    }

    @Override
    public void onLoadComplete(String msg) {
        stopRefreshing();
    }

    @Override
    public void onLoadFailed(String msg) {
        L.debug("home", "获取名角数据失败======回调======" + msg);
        // Must run before stopRefreshing, which clears the loading flag. A failed load-more rolls
        // currentPage back: if page 3 fails, currentPage returns to 2 and the next scroll asks for
        // page 3 again.
        if (scrollListener.isLoading() && currentPage > 1) {
            currentPage--;
        }
        stopRefreshing();
        ToastUtil.show(msg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_back:
                // Goes back by launching MainActivity and then closing this screen.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;

            case R.id.iv_home_cartoon_role_top:
                topButton.setVisibility(View.GONE);
                // Beyond position 60 the list jumps straight to the top; nearer the top it scrolls
                // with animation.
                if (lastVisiblePosition > 60) {
                    recyclerView.scrollToPosition(0);
                } else {
                    recyclerView.smoothScrollToPosition(0);
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_cartoon_role);
        ActivityUtils.addActivity(this);
        findViews();
        loadData();
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter from this view once the activity is destroyed.
        presenter.detach();
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        // Resets to page 1 with cursor "0"; the lastId field keeps its old value until showData
        // overwrites it.
        currentPage = 1;
        presenter.loadPage(currentPage, "0");
    }
}
