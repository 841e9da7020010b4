/*
 * Shows the user's collected items in a paged list, with pull-to-refresh and loading more on
 * scroll. A tap opens the item's details, and a confirmed long press removes it. initialize
 * creates a CollectPresenter and asks for page 1 at once, then initViews wires the adapter, the
 * refresh listener and the scroll listener. The presenter answers through the MyCollectView
 * callbacks. showList fills or extends the list, showError rolls back a failed page, showSuccess
 * removes the item picked for deletion, and showMessage logs the user out. currentPage, totalPages
 * and pendingRemovePosition are shared between these callbacks, the scroll listener and the
 * confirm dialog.
 */
package com.garnetro.mizhi.view.user.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.MyCollectBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter2.ShareStatusView;
import com.garnetro.mizhi.presenter.user.CollectPresenter;
import com.garnetro.mizhi.view.common.activity.NewMaterialDetailsActivity;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.dialog.CleanCacheDialog;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.user.adapter.MyCollectAdapter;
import com.garnetro.mizhi.view.user.callback.MyCollectView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectActivity extends NormalBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        PositionCallback, IndexCallback, MyCollectView {
    @BindView(R.id.ll_my_collect_listview)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    @BindView(R.id.srl_my_collect)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.pb_my_collect)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_no_content_show)
    TextView mNoContentTextView;

    /**
     * Holds the same rows as the adapter, so a position from an adapter click indexes both.
     */
    private List<MyCollectBean.ContentBean.ListBean> collectList = new ArrayList<>();   //收藏列表
    private MyCollectAdapter adapter;
    private ShareStatusView collectPresenter;   //收藏的业务逻辑
    /**
     * 1-based page number. Refresh resets it to 1, each load-more raises it by one, and a failed
     * load-more lowers it again.
     */
    private int currentPage;   //当前页
    /**
     * Set on long press and read twice: when the dialog is confirmed, to pick the id to delete,
     * and in showSuccess, to remove that row from both the list and the adapter.
     */
    private int pendingRemovePosition;   //取消收藏的位置
    private RecyclerOnScrollListener loadMoreListener;
    /**
     * Comes from the last page_total that showList parsed. It starts at 0, so no load-more happens
     * until the first page has arrived.
     */
    private int totalPages;

    @Override
    protected void initialize() {
        collectPresenter = new CollectPresenter(this);
        currentPage = 1;
        // The first page is requested before initViews runs, so the adapter and the scroll
        // listener are created after the request has gone out.
        collectPresenter.loadCollects(currentPage, "20");
        initViews();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected View createContentView() {
        return inflateContentView(R.layout.activity_my_collect);
    }

    private void initViews() {
        setTitleText(getString(R.string.my_collection));
        mNoContentTextView.setText("还摸有任何收藏哦…(⊙_⊙;)…");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        adapter = new MyCollectAdapter(this);
        // The casts pick the interface for each listener: a tap goes to onPositionSelected and a
        // long press goes to onIndexChanged.
        adapter.setOnItemClickListener((PositionCallback) this);
        adapter.setOnItemLongClickListener((IndexCallback) this);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        loadMoreListener = new RecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // Loading more is skipped while a request is still running or once the last page
                // is shown. For example, with totalPages 3 and currentPage 3 nothing is requested.
                if (!loadMoreListener.isLoading() && currentPage < totalPages) {
                    // Marks a load as running until hideLoading calls stopLoading. showError reads
                    // this flag to tell that the failed request was a load-more.
                    startLoading();
                    currentPage++;
                    collectPresenter.loadCollects(currentPage, "20");
                }
            }
        };
        mRecyclerView.addOnScrollListener(loadMoreListener);
    }

    @Override
    public void showList(MyCollectBean myCollectBean, int page) {
        hideLoading();
        // A null bean or a null list still hides the spinners above, but it leaves the rows and
        // totalPages as they were.
        if (myCollectBean == null || myCollectBean.getContent().getList() == null) {
            return;
        }
        // page_total comes as a string, so a value that is not a number throws
        // NumberFormatException here.
        totalPages = Integer.parseInt(myCollectBean.getContent().getPage_total());
        // The list is replaced only when both the reply's page and currentPage are 1. Any other
        // reply is appended, for example page 2 after a scroll.
        if (page == 1 && currentPage == 1) {  //是第一页
            collectList.clear();
            collectList.addAll(myCollectBean.getContent().getList());
            // setData gets collectList itself, while addData below gets only the new page.
            // collectList is extended on its own so that the two stay the same length.
            adapter.setData(collectList);
        } else {  //不是第一页
            collectList.addAll(myCollectBean.getContent().getList());
            adapter.addData(myCollectBean.getContent().getList());
        }
        // The empty view is judged on the merged list, so an empty later page does not bring it
        // back.
        if (collectList.size() == 0) {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mNoContentRelativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String err) {
        // A failed later page steps back, so the next scroll asks for it again.
        if (loadMoreListener.isLoading() && currentPage > 1) {
            currentPage--;
        }
        hideLoading();
    }

    private void hideLoading() {
        loadMoreListener.stopLoading();
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSuccess(String successMsg) {
        // Treated as the reply to deleteCollect. It removes the row at pendingRemovePosition from
        // both the list and the adapter.
        collectList.remove(pendingRemovePosition);
        adapter.removeItem(pendingRemovePosition);
        if (collectList.size() == 0) {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);   //没有内容
        } else {
            mNoContentRelativeLayout.setVisibility(View.GONE);
        }
        onToast(successMsg);
    }

    @Override
    public void showWarning(String msg) {
        onToast(msg);
    }

    @Override
    public void showMessage(String msg) {
        // This reply ends the session. The user is logged out, a toast is shown,
        // MyHomePagerActivity is opened and this screen closes.
        hideLoading();
        UserSession.logout();
        showToastById(R.string.my_material_string10);
        startActivity(new Intent(this, MyHomePagerActivity.class));
        finish();
    }

    //点击详情
    @Override
    public void onPositionSelected(int position) {
        // A position outside the list is ignored without any message.
        if (collectList.size() > position && position >= 0) {
            String mid = collectList.get(position).getId();
            String type = collectList.get(position).getType();
            // Both id and type must be present, even though only the id is passed on as "mid".
            if (TextUtils.isEmpty(mid) || TextUtils.isEmpty(type)) {
                onToast("资源不存在");
                return;
            }
            Intent intent = new Intent(MyCollectActivity.this, NewMaterialDetailsActivity.class);
            intent.putExtra("mid", mid);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        // Resetting to page 1 makes showList replace the list instead of appending to it.
        currentPage = 1;
        collectPresenter.loadCollects(currentPage, "20");
    }

    //长按取消收藏的回调方法
    @Override
    public void onIndexChanged(int position) {
        // The position is stored before the bounds check. The dialog reads the field when it is
        // confirmed, not when it is opened.
        this.pendingRemovePosition = position;
        if (collectList.size() > position && position >= 0) {
            CleanCacheDialog cancleDialog = new CleanCacheDialog(this);
            cancleDialog.setContent("提示", "确定取消收藏吗", new CleanCacheDialog.CleanCacheListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    //点击确定要执行的方法
                    collectPresenter.deleteCollect(collectList.get(pendingRemovePosition).getId(), collectList.get(pendingRemovePosition).getType());
                }
            });
            cancleDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests still running are cancelled once the screen is destroyed, so their replies no
        // longer reach it.
        collectPresenter.cancelRequests();
    }
}
