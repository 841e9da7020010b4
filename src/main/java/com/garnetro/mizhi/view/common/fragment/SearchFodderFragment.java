/*
 * Shows paged search results for one keyword in a swipe-to-refresh list, and opens a detail screen
 * when a row is tapped. search, onRefresh and the scroll listener's onLoadMore each ask the
 * presenter for a page of 20 rows using the stored keyword. The presenter answers through
 * onDataLoaded or onDataError. Those callbacks post message 1 or 2 to the handler, which stops the
 * loading indicators; message 2 also shows the empty view. Rows live in items, which outlives the
 * views, so results that arrive before onCreateView still appear once initViews runs.
 */
package com.garnetro.mizhi.view.common.fragment;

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

import com.garnetro.util.L;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.contract.SearchFodderPresenter;
import com.garnetro.mizhi.presenter.contract.impl.SearchFodderPresenterImpl;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.SearchMaterialBean;
import com.garnetro.mizhi.view.base.EndlessScrollListener;
import com.garnetro.mizhi.view.common.activity.MaterialDetailsActivity;
import com.garnetro.mizhi.view.common.listener.OnItemClickListener;
import com.garnetro.mizhi.view.common.callback.OnMaterialDataListener;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.user.adapter.SearchFodderAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 素材
 */
public class SearchFodderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMaterialDataListener, OnItemClickListener{

    private RecyclerView recyclerView;
    private SearchFodderAdapter adapter;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * Last keyword given to search. onRefresh and onLoadMore reuse it so every page belongs to the
     * same query; it stays null until search is first called.
     */
    private String searchKeyword;
    /**
     * 1-based number of the page last requested. search and onRefresh reset it to 1 and onLoadMore
     * adds one; onDataLoaded reads it to choose between replacing and appending.
     */
    private int page;
    private ProgressBar progressBar;
    private EndlessScrollListener loadMoreListener;
    private RelativeLayout emptyView;
    /**
     * Page count parsed from the latest response. It is 0 before the first answer, so onLoadMore's
     * page < totalPage test blocks paging until then.
     */
    private int totalPage;
    /**
     * search sets this to true, and a return from the detail screen (request code 3) sets it to
     * false.
     */
    private boolean refreshOnResume = true;


    /**
     * Rows shown so far. A first-page load passes this same list to the adapter, and initViews
     * hands it over again when the view is rebuilt.
     */
    public List<SearchMaterialBean.ContentEntity.ListEntity> items = new ArrayList<>();


    /**
     * Message 1 ends a successful load and message 2 ends a failed one. If the views are not bound
     * yet, the message posts itself again every 50 ms until they are.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            L.debug("Search","-------handleMessage--------");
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
                // On the error path, once the views exist, the loading state is cleared as for
                // message 1 and the empty view is shown as well.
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

    private SearchFodderPresenter presenter = new SearchFodderPresenterImpl(this);



    /**
     * Removing pending messages with the same what first collapses bursts: two callbacks close
     * together leave only one queued message 1.
     */
    private void sendDelayedMessage(int what, int delayMillis) {
        if (handler != null) {
            handler.removeMessages(what);
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }


    /**
     * If items already holds rows, from an answer that came before the view or from an earlier
     * view, they go to the new adapter so they show at once.
     */
    private void initViews(View view){
        recyclerView = (RecyclerView) view.findViewById(R.id.lv_search_fodder_result);
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.srl_search_material);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_search_material);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SearchFodderAdapter(mContext);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        if (!items.isEmpty()) {
            adapter.setData(items);
        }
        refreshLayout.setOnRefreshListener(this);
        emptyView = (RelativeLayout) view.findViewById(R.id.rl_no_content_show);


        // Runs as the list nears its end. It is skipped while a load is running or when no pages
        // remain. For example, with totalPage 3 and page 2 it requests page 3, and then it stops.
        // startLoading keeps it busy until the handler calls finishLoading.
        loadMoreListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                if (!loadMoreListener.isLoading() && page < totalPage) {
                    startLoading();
                    page = page + 1;
                    presenter.search(searchKeyword, page, "20");
                }
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);

    }

    @Override
    public void onDataError() {
        sendDelayedMessage(2,0);
    }

    /**
     * The bounds check ignores positions that no longer match items. Request code 3 lets
     * onActivityResult recognise the return from the detail screen.
     */
    @Override
    public void onItemClick(int position) {
        if (items.size()>position&&position>=0) {
            String mid = items.get(position).getId();
            if (TextUtils.isEmpty(mid)) {
                ToastUtil.show("资源不存在");
            } else {
                Intent intent = new Intent(mContext, MaterialDetailsActivity.class);
                intent.putExtra("mid", mid);
                startActivityForResult(intent, 3);
            }
        }
    }


    /**
     * Message 1 is posted first, so the indicators stop even when the list is null. A page_total
     * that is not numeric makes parseInt throw NumberFormatException.
     */
    @Override
    public void onDataLoaded(SearchMaterialBean data,int flag) {
        sendDelayedMessage(1,0);
        if (data!=null&&data.getContent().getList()!=null) {
            totalPage = Integer.parseInt(data.getContent().getPage_total());
            // Flag 1 on page 1 (a new search or a pull-to-refresh) replaces the list. Any other
            // answer appends. For example, 20 new rows on page 2 take items from 20 to 40, and
            // only those 20 go to adapter.addData. When the adapter is null, items is still
            // updated.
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

            if (emptyView == null) {
                // The views are not built yet; initViews shows the rows kept in items.
            } else if (items.size()==0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Starts a new query from page 1, so its answer replaces the current rows when the presenter
     * reports flag 1.
     */
    public void search(String keyWord) {
        refreshOnResume = true;
        this.searchKeyword = keyWord;
        page = 1;
        presenter.search(searchKeyword, page, "20");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                refreshOnResume = false;
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates with a null parent, so the container passed in is not used for layout params.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.fragment_search_fooder,null);
        initViews(view);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the presenter stops further callbacks into this fragment once it is destroyed.
        presenter.detach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume starts under the same name, so the start/end pair
        // matches.
        MobclickAgent.onPageEnd("UserWorksFragment");
    }

    /**
     * Reloads page 1 of the current keyword. The spinner turned on here is turned off by handler
     * message 1 or 2.
     */
    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        page = 1;
        presenter.search(searchKeyword, page, "20");
    }



    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserWorksFragment");
    }
}
