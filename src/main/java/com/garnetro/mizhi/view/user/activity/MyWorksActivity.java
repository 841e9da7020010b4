/*
 * Lists works page by page through MyOpusPresenter, with pull-to-refresh and load-more on scroll.
 * initScreen builds the views and requests page 1, and the presenter replies through showList.
 * showList replaces or appends to both opusList and the adapter, so adapter positions index
 * opusList directly. onPositionSelected acts on an item by its status, while onIndexChanged stores
 * selectedPosition, confirms in a dialog and asks the presenter to delete, after which showError
 * removes that position. Every loaded page is written to HomeOpusCache under the my-opus URL, and
 * that entry is removed on refresh and on destroy.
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
import com.garnetro.mizhi.cache.HomeOpusCache;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.user.MyOpusPresenter;
import com.garnetro.mizhi.presenter2.MixListView;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.dialog.CleanCacheDialog;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.user.adapter.MyWorksAdapter;
import com.garnetro.mizhi.view.user.callback.OpusActionView;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter reports results through the OpusActionView methods, and this activity is also the
 * adapter's click and long-click listener.
 */
public class MyWorksActivity extends NormalBaseActivity implements SwipeRefreshLayout.OnRefreshListener, PositionCallback, IndexCallback, OpusActionView {
    @BindView(R.id.tv_no_content_show)
    TextView mNoContentTextView;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    @BindView(R.id.srl_my_works)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rcv_mine_my_works)
    RecyclerView mRecyclerView;
    @BindView(R.id.pb_my_works)
    ProgressBar mProgressBar;

    /**
     * Index picked in onIndexChanged; showError later removes this index from opusList and the
     * adapter.
     */
    private int selectedPosition;
    private MixListView opusPresenter;
    private LinearLayoutManager layoutManager;
    private RecyclerOnScrollListener scrollListener;
    private MyWorksAdapter adapter;
    /**
     * Overwritten in initScreen with the intent extra, which is null when the extra is absent.
     */
    private String pushFilter = "-1";

    /**
     * Last requested page, counted from 1. onLoadMore raises it before asking for the next page,
     * and hideLoading lowers it again but never below 1, so a failed page is requested once more
     * on the next scroll.
     */
    private int pageIndex;
    /**
     * Taken from page_total of the latest response. It starts at 0, so onLoadMore asks for nothing
     * until a first page has arrived.
     */
    private int totalPages;
    /**
     * Holds the same items in the same order as the adapter, so a position from an adapter
     * callback indexes straight into this list.
     */
    private List<HomeOpusBean.ContentBean.ListBean> opusList = new ArrayList<>();

    @Override
    protected void initData() {
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_my_works);
    }

    /**
     * initViews runs before the first load so that the adapter and scrollListener exist when
     * showList or hideLoading calls stopLoading.
     */
    @Override
    protected void initScreen() {
        pageName = "person_opus";
        pushFilter = getIntent().getStringExtra("jpush_my_works");
        initViews();
        opusPresenter = new MyOpusPresenter(this);
        pageIndex = 1;
        opusPresenter.loadMyOpus(pageIndex, "20");
    }


    private void initViews() {
        mNoContentTextView.setText(R.string.my_works_string1);
        setTitleCenterText(R.string.my_works_string2);
        setTitleRightText(R.string.my_works_string3);
        setTitleRightState(2);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new MyWorksAdapter(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Load-more fires only when no load is in flight and pages remain; e.g. with totalPages 3
        // and pageIndex 3 nothing is requested. startLoading marks the listener busy until
        // stopLoading clears it.
        scrollListener = new RecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (!scrollListener.isLoading() && pageIndex < totalPages) {
                    startLoading();
                    pageIndex++;
                    opusPresenter.loadMyOpus(pageIndex, "20");
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    protected void onCleanClick() {
        L.error("草稿箱","--------------去草稿箱------------'");
        startActivity(new Intent(this, MyDraftActivity.class));
    }

    /**
     * stopLoading runs before the null checks so the spinner and load-more state clear even when
     * the response carries no list.
     */
    @Override
    public void showList(HomeOpusBean bean, int pageNum) {
        stopLoading();
        if (bean != null && bean.getContent().getList() != null) {
            HomeOpusCache.getInstance().cachePage(ApiUrls.myOpusUrl, bean);
            // page_total has to be a decimal integer string; Integer.parseInt throws
            // NumberFormatException otherwise.
            totalPages = Integer.parseInt(bean.getContent().getPage_total());

            // Both the reported page and the local index must be 1 to replace; e.g. after
            // onRefresh sets pageIndex to 1, a page-1 response swaps the whole list, while page 2
            // or later is appended to opusList and the adapter alike.
            if (1 == pageNum && 1 == pageIndex) {
                opusList.clear();
                opusList.addAll(bean.getContent().getList());
                adapter.replaceAll(opusList);
            } else {
                opusList.addAll(bean.getContent().getList());
                adapter.addAll(bean.getContent().getList());
            }
            if (opusList.size() == 0) {
                mNoContentRelativeLayout.setVisibility(View.VISIBLE);
            }
            if (adapter != null && opusList.size() > 0) {
                mNoContentRelativeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ends loading and steps pageIndex back one; e.g. a failed request for page 3 leaves pageIndex
     * at 2, so the next scroll asks for page 3 again.
     */
    @Override
    public void hideLoading() {
        stopLoading();
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    /**
     * Shared end-of-load step: clears the listener's busy flag and the swipe spinner, and swaps
     * the progress bar for the list.
     */
    private void stopLoading() {
        scrollListener.stopLoading();
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    // Removes the item chosen for deletion and shows the returned message
    @Override
    public void showError(String message) {
        if (selectedPosition >= 0 && selectedPosition<opusList.size()) {
            opusList.remove(selectedPosition);
        }
        adapter.removeItem(selectedPosition);
        if (opusList.size() == 0) {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mNoContentRelativeLayout.setVisibility(View.GONE);
        }
        onToast(message);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showSuccess(String message) {
        hideLoading();
        UserSession.logout();
        onToast(message);
        startActivity(new Intent(this, MyHomePagerActivity.class));
        finish();
    }


    /**
     * Resetting pageIndex to 1 makes the next showList replace rather than append; the cached
     * my-opus page is then dropped.
     */
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        opusPresenter.loadMyOpus(pageIndex, "20");
        HomeOpusCache.getInstance().removePage(ApiUrls.myOpusUrl);
    }

    /**
     * Positions outside opusList are ignored. An empty id shows a toast; otherwise status 0, 1 or
     * 9 opens VideoDetailActivity with the id as "opus_id", -1 and -2/-3 each show their own
     * string, and any other status does nothing.
     */
    @Override
    public void onPositionSelected(int position) {
        if (opusList.size() > position && position >= 0) {
            String id = opusList.get(position).getId();
            if (TextUtils.isEmpty(id)) {
                onToast("资源不存在");
            } else {
                String status = opusList.get(position).getStatus();
                if ("0".equals(status) || "1".equals(status) || "9".equals(status)) {
                    Intent intent = new Intent();
                    intent.setClass(this, VideoDetailActivity.class);
                    intent.putExtra("opus_id", id);
                    startActivity(intent);
                } else if ("-1".equals(status)) {
                    showToastById(R.string.my_works_string4);
                } else if ("-3".equals(status) || "-2".equals(status)) {
                    showToastById(R.string.my_works_string5);
                }
            }
        }
    }

    /**
     * selectedPosition is stored before the bounds check, so it is overwritten even for an index
     * that opens no dialog.
     */
    @Override
    public void onIndexChanged(int position) {
        selectedPosition = position;
        if (opusList.size() > selectedPosition && position >= 0) {
            CleanCacheDialog dialog = new CleanCacheDialog(this);
            dialog.setContent(getStringById(R.string.my_works_string6), getStringById(R.string.my_works_string7), new CleanCacheDialog.CleanCacheListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    // Bounds are checked again on confirm because opusList can change while the
                    // dialog is open, for example when a refresh result arrives.
                    if (opusList != null && selectedPosition >= 0 && selectedPosition < opusList.size()) {
                        String id = opusList.get(selectedPosition).getId();
                        L.error("TAG", "视频id=========" + id);
                        opusPresenter.deleteOpus(id);
                    }
                }
            });
            dialog.show();
        }
    }


    /**
     * Cancels outstanding presenter requests and drops the cached my-opus page, the same entry
     * onRefresh removes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        opusPresenter.cancelRequests();
        HomeOpusCache.getInstance().removePage(ApiUrls.myOpusUrl);
    }
}
