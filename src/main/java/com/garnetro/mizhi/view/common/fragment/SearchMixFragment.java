/*
 * Shows paged search results in a divided, swipe-to-refresh list, and opens a detail screen when a
 * row is tapped. search, onRefresh and onLoadMore send the stored keyword, a page number and a
 * page size of 20 to the presenter. The presenter answers through the SearchMixContract.MixView
 * callbacks. onMixLoaded stores rows and posts handler message 1, and onDataError posts message 2;
 * onMaterialLoaded and onLoadStateChanged do nothing here. The handler waits in 50 ms steps until
 * the views exist, then stops the loading indicators.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.contract.SearchMixContract;
import com.garnetro.mizhi.presenter.contract.impl.SearchMixPresenterImpl;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.SearchMaterialBean;
import com.garnetro.mizhi.model.javabean.SearchMixBean;
import com.garnetro.mizhi.view.base.EndlessScrollListener;
import com.garnetro.mizhi.view.common.adapter.SearchMixAdapter;
import com.garnetro.mizhi.view.common.activity.MixDetailsActivity;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索作品Fragment
 */
public class SearchMixFragment extends BaseFragment implements SwipeRefreshLayout
        .OnRefreshListener,SearchMixContract.MixView,SearchMixAdapter.OnMixItemClickListener {

    private RecyclerView recyclerView;
    /**
     * Keyword of the current query, reused by refresh and load-more; it stays null until search
     * runs.
     */
    private String keyword;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * 1-based page last requested. It is reset to 1 by search and onRefresh and incremented by
     * onLoadMore.
     */
    private int page;
    private ProgressBar progressBar;
    private EndlessScrollListener loadMoreListener;
    private RelativeLayout emptyView;
    /**
     * Total pages from the last response. It is 0 before any answer, which keeps onLoadMore from
     * firing early.
     */
    private int totalPage;
    private SearchMixAdapter adapter;
    /**
     * Created with this fragment as its view, so the presenter's answers come back through the
     * callbacks below until onDestroy detaches it.
     */
    private SearchMixContract.Presenter presenter = new SearchMixPresenterImpl(this);

    /**
     * Rows received so far. initViews always hands this list to the adapter, so rows loaded before
     * the view was built show up when it is.
     */
    private List<SearchMixBean.ContentEntity.ListEntity> items = new ArrayList<>();


    /**
     * Message 1 clears the loading state after data arrives. Message 2 does the same after an
     * error and also shows the empty view. Either one posts itself again in 50 ms while the views
     * are still null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (refreshLayout != null && loadMoreListener != null) {
                    loadMoreListener.finishLoading();
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                } else {
                    sendDelayedMessage(1, 50);
                }
            } else if (msg.what == 2) {
                if (emptyView != null) {
                    loadMoreListener.finishLoading();
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    sendDelayedMessage(2, 50);
                }
            }

        }
    };


    /**
     * Drops any queued message with the same what before posting, so repeated callbacks produce
     * only one pending message.
     */
    private void sendDelayedMessage(int what, int delayMillis) {
        if (handler != null) {
            handler.removeMessages(what);
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }



    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.lv_search_mix_result);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_search_mix);
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.srl_search_mix);
        emptyView = (RelativeLayout) view.findViewById(R.id.rl_no_content_show);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 0));
        refreshLayout.setOnRefreshListener(this);
        adapter = new SearchMixAdapter(mContext);
        adapter.setOnMixItemClickListener(this);
        // The list is given even when it is empty, so the adapter starts from the same rows held
        // in items.
        adapter.setData(items);
        recyclerView.setAdapter(adapter);

        // Asks for the next page only when no load is in progress and page is below totalPage. For
        // example, page 1 of 4 requests page 2. startLoading blocks repeats until the handler
        // calls finishLoading.
        loadMoreListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                if (!loadMoreListener.isLoading() && page < totalPage) {
                    startLoading();
                    page = page + 1;
                    presenter.search(keyword, page, "20");
                }
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container argument is not used.
        View view = View.inflate(mContext, R.layout.fragment_search_mix,null);
        initViews(view);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into a destroyed fragment.
        presenter.detach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page opened in onResume under the same name.
        MobclickAgent.onPageEnd("SearchWorksFragment");
    }

    @Override
    public void onRefresh() {
        // Reloads from page 1 with the current keyword. Handler message 1 or 2 turns the spinner
        // off.
        refreshLayout.setRefreshing(true);
        page = 1;
        presenter.search(keyword, page, "20");
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SearchWorksFragment");
    }

    /**
     * New query from page 1. Its first answer with flag 1 replaces the current rows.
     */
    public void search(String keyWord) {
        this.keyword = keyWord;
        page = 1;
        presenter.search(keyword, page, "20");
    }

    @Override
    public void onMaterialLoaded(SearchMaterialBean content, int flag) {

    }

    /**
     * Message 1 goes out before the null checks, so the indicators stop even when no list comes
     * back. page_total must be numeric or parseInt throws.
     */
    @Override
    public void onMixLoaded(SearchMixBean data, int flag) {
        sendDelayedMessage(1,0);
        if (data!=null&&data.getContent().getList()!=null) {
            totalPage = Integer.parseInt(data.getContent().getPage_total());
            // A first page with flag 1 replaces the rows; anything else appends. For example, a
            // page-2 answer of 20 rows adds those 20 to items and only those 20 to the adapter.
            if (flag==1&&page==1) {
                items.clear();
                items.addAll(data.getContent().getList());
                if (adapter != null) {
                    adapter.setData(items);
                }
            } else {
                items.addAll(data.getContent().getList());
                if (adapter != null) {
                    adapter.addData(data.getContent().getList());
                }
            }

            // The empty view is updated only once it is bound, and it is visible exactly when
            // items holds no rows.
            if (emptyView != null && items.size()==0) {
                emptyView.setVisibility(View.VISIBLE);
            } else if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onLoadStateChanged(String flag, String errorMsg) {

    }

    /**
     * Out-of-range positions are ignored. The detail screen is opened with startActivity, so no
     * result comes back.
     */
    @Override
    public void onItemClick(int position) {
        if (items.size()>position&&position>= 0) {
            String mid = items.get(position).getId();
            if (TextUtils.isEmpty(mid)) {
                ToastUtil.show("资源不存在");
            } else {
                Intent intent = new Intent(mContext, MixDetailsActivity.class);
                intent.putExtra("mid", mid);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDataError(String flag, String errorMsg) {
        sendDelayedMessage(2,0);
    }
}
