/*
 * Shows a two-column grid of works, either for one tag or for a source list named by the from_page
 * extra. It supports pull-to-refresh, paged loading, a hot/new sort toggle and a back-to-top
 * button. onCreate binds views, then readIntentExtras picks the request source and statistics
 * name, initPresenter issues the first page request and initViews builds the grid. The presenter
 * answers through onOpus or onFailure, and these share page, totalPage and the scroll listener's
 * loading flag with load-more. Every page received is cached in HomeOpusCache under pageSource
 * plus a per-instance timestamp; that entry is removed on refresh and on destroy.
 */
package com.garnetro.mizhi.view.homenew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.HomeOpusCache;
import com.garnetro.mizhi.contract.home.HomeOpusSortContract;
import com.garnetro.mizhi.presenter.home.TagOpusPresenter;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.common.widget.SpacingItemDecoration;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.find.adapter.FindWorksAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签作品列表Activity
 */
public class TabOpusActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
                                                             HomeOpusSortContract.HomeOpusSortCallback,
                                                             PositionCallback {

    @BindView(R.id.rcv_tab_opus)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_tab_opus_top)
    ImageView mTopImageView;
    @BindView(R.id.iv_tab_opus_hot_new)
    ImageView mHotNewImageView;
    @BindView(R.id.tv_title_name)
    TextView mTitileTextView;
    @BindView(R.id.srl_tab_opus)
    MySwipeRefreshLayout mySwipeRefreshLayout;
    @BindView(R.id.loading_text)
    TextView loading_text;

    private Unbinder unbinder;
    private GridLayoutManager layoutManager;
    private RecyclerOnScrollListener scrollListener;
    private FindWorksAdapter adapter;
    /**
     * Updated on every scroll; it decides both whether the back-to-top button shows and whether
     * scrollToTop jumps or animates.
     */
    private int lastVisiblePosition;
    private HomeOpusSortContract.HomeOpusSortPresenter presenter;
    private int totalPage; // 总页数
    private String tagOpusId = ""; // 标签序列号
    private String tagOpusName = "";
    private String fromPage = ""; // 来自哪个页面
    /**
     * Set once in initPresenter; appended to pageSource, it keys this screen's entry in
     * HomeOpusCache.
     */
    private String timestamp;
    private int page = 1; // 页码
    private String keyword = "";
    private int selectedIndex = -1;
    /**
     * Only "1" and "2" are used; onClick swaps between them.
     */
    private String sortType = "1"; // 排序类型
    /**
     * Holds every work shown, in load order, so onPositionSelected can look up the tapped work.
     */
    private List<HomeOpusBean.ContentBean.ListBean> opusList = new ArrayList<>();
    /**
     * Default request source, used when fromPage matches none of the known values in readIntentExtras.
     */
    private String pageSource = ApiUrls.categoryOpusUrl;

    /**
     * 启动方法
     */
    public static void start(Activity activity, String tagOpusName, String fromPage) {
        // start sets no tag_opus_id extra, only the source page and the tag name.
        Intent it = new Intent(activity, TabOpusActivity.class);
        it.putExtra("from_page", fromPage);
        it.putExtra("tag_opus_name", tagOpusName);
        activity.startActivity(it);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.initWindow(this);
        ActivityUtils.initStatusBar(this);
        setContentView(R.layout.activity_tab_opus);
        unbinder = ButterKnife.bind(this);
        readIntentExtras();
        initPresenter();
        initViews();
    }

    public void readIntentExtras() {
        tagOpusId = getIntent().getStringExtra("tag_opus_id");
        tagOpusName = getIntent().getStringExtra("tag_opus_name");
        fromPage = getIntent().getStringExtra("from_page");
        // Normalised to an empty string, so later equals and isEmpty checks treat a missing extra
        // as a tag listing.
        fromPage = TextUtils.isEmpty(fromPage)?"":fromPage;
        // Each known source replaces the default request source and statistics page name; an
        // unknown value keeps both defaults.
        if("from_new".equals(fromPage)){
            pageSource = ApiUrls.newHomeAltUrl;
            pageName = "newopus";

        }else if("from_hot".equals(fromPage)){

            pageSource = ApiUrls.hotHomeUrl;
            pageName = "hotopus";

        }else if("from_tuijian".equals(fromPage)){

            pageSource = ApiUrls.homeListNewUrl;
            pageName = "recopus";

        }else if("from_meiri".equals(fromPage)){

            pageSource = ApiUrls.everyDayHearUrl;
            pageName = "everyday";

        }else if("from_she_tuan".equals(fromPage)){

            pageSource = ApiUrls.clubOpusUrl;
            pageName = "club_detail";
        }
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        // The current time in milliseconds, so two instances of this screen use different cache
        // keys.
        timestamp = String.valueOf(System.currentTimeMillis());
        presenter = new TagOpusPresenter(this);
        page = 1;
        loadData();
    }

    /**
     * 初始化界面
     */
    private void initViews() {

        // 根据是否有fromPage进行界面的调整
        if (!TextUtils.isEmpty(fromPage)) {
            // The sort toggle is shown only for tag listings; any source page hides it.
            mHotNewImageView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tagOpusName)) {
            mTitileTextView.setText(tagOpusName);
        }
        loading_text.setVisibility(View.VISIBLE);
        adapter = new FindWorksAdapter(this);
        adapter.setItemClickListener(this);
        // Two columns; the span lookup below widens some rows to both.
        layoutManager = new GridLayoutManager(this,2);
        mRecyclerView.setLayoutManager(layoutManager);
        // 根据是否有fromPage增加不同的分割线
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimension(R.dimen.x8),!TextUtils.isEmpty(fromPage), 0));
        mRecyclerView.setAdapter(adapter);
        mySwipeRefreshLayout.setOnRefreshListener(this);

        // Example: with fromPage "from_hot", item 0 spans 2, an item of view type 2 spans
        // getSpanCount(), which is 2, and every other item spans 1. With no fromPage, only view
        // type 2 spans the full row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                int mSpanSize = 1;
                // 根据是否有fromPage设置不同的占列数
                if(!TextUtils.isEmpty(fromPage)){
                    if (i == 0) {
                        // 第一项占满整行
                        mSpanSize = 2;
                    } else {
                        if (adapter.getItemViewType(i) == 2) {
                            mSpanSize = layoutManager.getSpanCount();
                        }
                    }
                }else{
                    if (adapter.getItemViewType(i) == 2) {
                        mSpanSize = layoutManager.getSpanCount();
                    }
                }
                return mSpanSize;
            }
        });

        scrollListener = new RecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Skips while a request is running or the last page is loaded; for example, page 2
                // of totalPage 2 stops here. The page is incremented before loadData, and
                // onFailure undoes it.
                if (!scrollListener.isLoading() && page < totalPage) {
                    startLoading();
                    adapter.setLoading(true);
                    page++;
                    loadData();
                }
            }

            @Override

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // The back-to-top button appears once an item after index 15 is on screen.
                if (lastVisiblePosition > 15) {
                    mTopImageView.setVisibility(View.VISIBLE);
                } else {
                    mTopImageView.setVisibility(View.GONE);
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);

    }

    @OnClick({R.id.iv_tab_opus_hot_new, R.id.iv_tab_opus_top, R.id.rl_title_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_tab_opus_hot_new: // 排序方式切换
                // sortType is changed before onRefresh, so the refresh already requests the new
                // order; the icon then shows the order selected.
                if ("1".equals(sortType)) {
                    sortType = "2";
                    onRefresh();
                    mHotNewImageView.setImageResource(R.mipmap.hot);
                } else if ("2".equals(sortType)) {
                    sortType = "1";
                    onRefresh();
                    mHotNewImageView.setImageResource(R.mipmap.new1);
                }
                break;
            case R.id.iv_tab_opus_top:
                scrollToTop();
                break;
            case R.id.rl_title_back:
                finish();
                break;
        }
    }

    /**
     * 滚动到顶部
     */
    private void scrollToTop() {
        mTopImageView.setVisibility(View.GONE);
        // Beyond index 40 it jumps straight to the top instead of animating through every row.
        if (lastVisiblePosition > 40) {
            mRecyclerView.scrollToPosition(0);
        } else {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * 请求数据
     */
    private void loadData() {
        // Only a tag listing (empty fromPage) needs tagOpusId; without it a toast is shown and no
        // request is made.
        if (TextUtils.isEmpty(fromPage)) {
            if (TextUtils.isEmpty(tagOpusId)) {
                showToastById(R.string.tab_opus_string1);
                return;
            }
        }
        presenter.loadSorted(tagOpusId, sortType, page, fromPage);
    }

    @Override
    public void onOpus(HomeOpusBean opusBean, int page) {
        // Called first, so the spinner, footer and loading flag are reset even when opusBean is
        // null.
        hideLoading();
        if (opusBean != null) {
            HomeOpusCache.getInstance().cachePage(pageSource + timestamp, opusBean);
            // Integer.valueOf throws NumberFormatException if page_total is not a decimal integer.
            // The page checked below is the callback's argument, not the field.
            totalPage = Integer.valueOf(opusBean.getContent().getPage_total());
            // Page 1 replaces opusList and the adapter contents; any other page appends to
            // opusList and passes only the new items to the adapter.
            if (page == 1) {
                opusList.clear();
                opusList.addAll(opusBean.getContent().getList());
                adapter.updateData(opusBean.getContent().getCover(), opusList, true);
                if (loading_text != null) {
                    // The loading text is hidden 100 ms after the data is set. The null checks
                    // matter because onDestroy's unbind sets loading_text to null, and a delayed
                    // runnable may run after that.
                    loading_text.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (loading_text != null) {
                                        loading_text.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }, 100);
                }
            } else {
                opusList.addAll(opusBean.getContent().getList());
                adapter.updateData(opusBean.getContent().getCover(), opusBean.getContent().getList(), false);
                if (loading_text != null) {
                    loading_text.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (loading_text != null) {
                                        loading_text.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }, 100);
                }
            }
        }
    }

    @Override
    public void onFailure(String errorMsg, String text) {
        // Rolls back the page that onLoadMore advanced, so the next load-more requests it again; a
        // failed first page or refresh leaves page at 1.
        if (scrollListener.isLoading() && page > 1) {
            page--;
        }
        hideLoading();
        if (loading_text != null) {
            loading_text.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loading_text != null) {
                                loading_text.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }, 100);
        }
        // The toast text comes from a string resource; errorMsg and text are not shown.
        showToastById(R.string.error_request_net);
    }

    /**
     * 隐藏
     */
    private void hideLoading() {
        // Clears all three loading indicators: the pull spinner, the adapter footer and the
        // listener flag that gates onLoadMore.
        if (mySwipeRefreshLayout != null) {
            mySwipeRefreshLayout.setRefreshing(false);
        }
        adapter.setLoading(false);
        scrollListener.stopLoading();
    }


    @Override
    public void onRefresh() {
        mySwipeRefreshLayout.setRefreshing(true);
        // A refresh restarts at page 1 with the current sortType. This instance's cache entry is
        // then dropped, and onOpus stores the new first page under the same key.
        page = 1;
        loadData();
        HomeOpusCache.getInstance().removePage(pageSource + timestamp);
    }

    @Override
    public void onPositionSelected(int position) {
        // Out-of-range positions are ignored; an empty id gives an error toast instead of opening
        // the detail screen.
        if (opusList.size() > position && position >= 0) {
            // 跳转视频详情页
            if (!TextUtils.isEmpty(opusList.get(position).getId())) {
                Intent intent = new Intent();
                intent.setClass(this, VideoDetailActivity.class);
                intent.putExtra("opus_id", opusList.get(position).getId());
                startActivity(intent);
            } else {
                ToastUtil.show("资源错误,请稍后再试");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending work before the views are unbound, then drops this
        // instance's cache entry.
        presenter.cancel();
        unbinder.unbind();

        HomeOpusCache.getInstance().removePage(pageSource + timestamp);
    }

    @Override
    protected String getPageId() {
        // Null when the launch intent has no tag_opus_id extra.
        return tagOpusId;
    }

    @Override
    protected String getPageSource() {
        return "2";
    }
}
