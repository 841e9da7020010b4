/*
 * Lists the works of one category in a two-column grid with paging. readIntent takes the category
 * id, title and type passed by the category screen, loadFirstPage asks the presenter for page 1,
 * and setupViews wires the grid, the back and back-to-top buttons and an EndlessScrollListener
 * that requests further pages. Every request goes through presenter.loadPage with the shared page,
 * opusId, sortOrder, opusType and a page size of "20". Answers arrive in onOpusLoaded, which
 * replaces the list for page 1 and appends otherwise, or in onLoadFailed, which steps page back.
 * opusList holds the same items as the adapter, so a tapped work can be opened in the detail
 * screen that matches its type.
 */
package com.garnetro.mizhi.view.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.home.impl.TabOpusPresenterImpl;
import com.garnetro.mizhi.presenter.home.TabOpusContract;
import com.garnetro.mizhi.presenter.home.ItemActionListener;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.model.javabean.HomeMoreTabOpusBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.common.listener.ItemClickListener;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.MaterialDetailsActivity;
import com.garnetro.mizhi.view.common.activity.MixDetailsActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.home.adapter.HomeMoreTabOpusAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击分类后进入的该分类下的作品列表页面
 */

public class HomeMoreTabOpusActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, TabOpusContract.TabOpusView, ItemActionListener, ItemClickListener {

    private TextView topView;
    private RelativeLayout backLayout;
    private TextView titleName;
    private GridLayoutManager layoutManager;
    private MySwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Page count from the most recent successful response; it is 0 until then, so load-more does
     * nothing before the first page arrives.
     */
    private int totalPages;
    private HomeMoreTabOpusAdapter adapter;
    private EndlessScrollListener loadMoreListener;
    private String title;
    private String opusId;
    private String opusType;
    private ImageView backToTopButton;
    /**
     * Last visible adapter position from the latest scroll; the back-to-top click reads it to
     * choose between jumping and animating.
     */
    private int lastVisiblePosition;


    private TabOpusContract.TabOpusPresenter presenter;
    /**
     * Page of the newest request; raised before a load-more request and lowered again in
     * onLoadFailed, so after a failure it matches the newest page actually shown.
     */
    private int page = 1;
    /**
     * All works loaded so far across pages, in the order the adapter shows them.
     */
    private List<HomeMoreTabOpusBean.ContentEntity.ListEntity> opusList = new ArrayList<>();
    /**
     * "1" is used by selectDefaultSort and "2" by selectAlternateSort. Refresh and load-more keep whatever
     * order is current.
     */
    private String sortOrder = "1";
    private String hotSortOrder = "2";

    /**
     * 读取传入的分类ID、分类名称和分类类型
     * ID和类型为空时默认为-1
     */
    private void readIntent() {
        title = getIntent().getStringExtra("home_more_tab_opus_title");
        opusId = getIntent().getStringExtra("home_more_tab_opus_id");
        opusType = getIntent().getStringExtra("home_more_tab_opus_type");
        // isEmpty is also true for null, so an intent without these extras gets "-1" as well; the
        // title gets no default here because setupViews supplies one.
        if (TextUtils.isEmpty(opusId)) {
            opusId = "-1";
        }
        if (TextUtils.isEmpty(opusType)) {
            opusType = "-1";
        }
    }

    private void loadFirstPage() {
        // The presenter is created here, so this must run before anything else calls presenter;
        // onCreate calls it before setupViews.
        presenter = new TabOpusPresenterImpl(this);
        page = 1;
        // The page size is sent as the string "20", and every loadPage call in this class passes
        // that same value.
        presenter.loadPage(page, opusId, sortOrder, opusType, "20");
    }

    private void findViews() {
        topView = (TextView) findViewById(R.id.tv_top);
        backLayout = (RelativeLayout) findViewById(R.id.rl_title_back);
        titleName = (TextView) findViewById(R.id.tv_title_name);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_home_more_tab_opus);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_home_more_tab_opus);
        backToTopButton = (ImageView) findViewById(R.id.iv_home_more_opus_top);
    }

    /**
     * RecyclerView如果太长了需要添加回退到顶部按钮,用来悬浮在页面上
     * 使用{@link EndlessScrollListener#onScrolled(RecyclerView, int, int)}当前列表的位置来判断按钮是否显示
     * 在点击的时候判断列表的位置来确定是需要快速回滚还是滑动效果回滚
     */
    private void setupViews() {
        if (!TextUtils.isEmpty(title)) {
            titleName.setText(title);
        } else {
            titleName.setText("分类");
        }
        //注册监听
        backLayout.setOnClickListener(this);
        backToTopButton.setOnClickListener(this);
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeMoreTabOpusAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setItemActionListener(this);
        refreshLayout.setOnRefreshListener(this);
        // The adapter can mark positions as full width; those take both spans, and all others take
        // one, so two ordinary works share a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.isFullSpan(position)) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        loadMoreListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Blocks a second request while one is running and stops at the last page: with
                // totalPages 3, scrolling requests pages 2 and 3, and once page is 3 nothing more
                // is requested.
                if (!loadMoreListener.isLoading()) {
                    if (page < totalPages) {
                        showLoading();
                        // page is raised before the request, so onOpusLoaded sees a page above 1
                        // and appends; onLoadFailed lowers it if the request fails.
                        page++;
                        presenter.loadPage(page, opusId, sortOrder, opusType, "20");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // The button appears once position 16 or later is visible: a last visible position
                // of 16 shows it, and 15 hides it.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                if (lastVisiblePosition > 15) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
    }

    /**
     * Clears both indicators, because a response may answer either a pull-to-refresh or a
     * load-more.
     */
    private void finishLoading() {
        refreshLayout.setRefreshing(false);
        loadMoreListener.hideLoading();
    }

    @Override
    public void selectDefaultSort() {
        sortOrder = "1";
        page = 1;
        presenter.loadPage(page, opusId, sortOrder, opusType, "20");
    }

    @Override
    public void onItemClick(int position) {
        // 适配器位置比数据下标多1
        if (opusList.size() >= position && position >= 1) {
            // With 5 works, adapter positions 1 to 5 map to opusList indexes 0 to 4; position 0
            // and anything past 5 are ignored.
            String id = opusList.get(position - 1).getId();
            String type = opusList.get(position - 1).getType();
            String is_script = opusList.get(position - 1).getIs_script();
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(type)) {
                Intent intent = new Intent();
                // The type picks the detail screen: "1" opens material details with extra mid, "2"
                // opens video details with opus_id, and "3" opens mix details with mid and
                // is_script_mix. Any other type only shows a toast and returns before
                // startActivity.
                if ("1".equals(type)) {
                    intent.putExtra("mid", id);
                    intent.setClass(HomeMoreTabOpusActivity.this, MaterialDetailsActivity.class);
                } else if ("2".equals(type)) {
                    intent.putExtra("opus_id", id);
                    intent.setClass(HomeMoreTabOpusActivity.this, VideoDetailActivity.class);
                } else if ("3".equals(type)) {
                    intent.putExtra("mid", id);
                    intent.putExtra("is_script_mix", is_script);
                    intent.setClass(HomeMoreTabOpusActivity.this, MixDetailsActivity.class);
                } else {
                    ToastUtil.show("资源不存在");
                    return;
                }
                startActivity(intent);
            } else {
                ToastUtil.show("资源不存在");
            }
        }
    }

    @Override
    public void onOpusLoaded(HomeMoreTabOpusBean bean, int pageNum) {
        finishLoading();
        if (bean != null && bean.getContent() != null && bean.getContent().getList() != null) {
            // totalPages is refreshed from every response, so the load-more limit follows the
            // latest page_total.
            totalPages = Integer.parseInt(bean.getContent().getPage_total());
            // Both must be 1 to replace the list, as happens for the first load, a refresh or a
            // sort change; any other combination appends the new items.
            if (pageNum == 1 && page == 1) {
                opusList.clear();
                opusList.addAll(bean.getContent().getList());
                // The replace branch hands over opusList itself, while the append branch passes
                // only the new items to addData.
                adapter.setData(opusList);
            } else {
                opusList.addAll(bean.getContent().getList());
                adapter.addData(bean.getContent().getList());
            }
            // This is checked after merging, so the toast appears only when the whole list is
            // empty, not when a later page adds nothing.
            if (opusList.size() == 0) {
                ToastUtil.show("没有任何数据哦(T_T)");
            }
        }
    }

    @Override
    public void onLoadFailed(String message) {
        finishLoading();
        // Undoes the increment made in onLoadMore, so the next scroll retries the same page; page
        // 1 is never lowered.
        if (page > 1) {
            page--;
        }
        ToastUtil.show(message);
    }

    @Override
    public void selectAlternateSort() {
        // Same as selectDefaultSort but with order "2"; later refreshes and load-more keep using
        // "2".
        sortOrder = "2";
        page = 1;
        presenter.loadPage(page, opusId, sortOrder, opusType, "20");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
            case R.id.iv_home_more_opus_top:
                backToTopButton.setVisibility(View.GONE);
                // Past position 40 the list jumps straight to the top; from 16 to 40 it animates
                // the scroll.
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
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setStatusBarTransparent(this);
        ActivityUtils.setStatusBarDark(this);
        setContentView(R.layout.activity_home_more_tab);
        readIntent();
        findViews();
        loadFirstPage();
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // Resetting page to 1 makes onOpusLoaded replace the list; sortOrder keeps whatever order
        // was last chosen.
        page = 1;
        presenter.loadPage(page, opusId, sortOrder, opusType, "20");
    }

}
