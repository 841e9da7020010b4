/*
 * Shows one user's works in a two-column grid and opens a work's detail screen when an item is
 * tapped. The presenter is built with this fragment as its view, and each request's result comes
 * back through showList or showEmpty. Those callbacks keep opusList, the adapter, currentPage and
 * totalPages in step and clear the loading flag. setQuery must run before onCreateView, because
 * the first page is requested there with whatever userId is set at that point. A second part times
 * how long the page stays visible and reports that time through the base fragment's events.
 */
package com.garnetro.mizhi.view.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.HomeOpusCache;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.presenter.user.UserOpusPresenter;
import com.garnetro.mizhi.presenter2.MixFollowView;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.SpacingItemDecoration;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.user.adapter.UserWorksActicityAdapter;
import com.garnetro.mizhi.view.user.callback.HomeOpusView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 用户个人主页—作品
 */
public class UserWorksFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PositionCallback, HomeOpusView {

    /**
     * Sent as the page size with every loadOpus call; the number of pages comes from the server's
     * page_total.
     */
    private static final String PAGE_SIZE = "20";

    @BindView(R.id.rlv_user_homepager_works)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_no_content_show)
    TextView mNoContentGoneTextView;

    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;

    @BindView(R.id.pb_user_works)
    ProgressBar mProgressBar;

    @BindView(R.id.srl_user_works)
    RelativeLayout mSwipeRefreshLayout;


    /**
     * Stays "-1" unless setQuery replaces it before the view is created.
     */
    private String userId = "-1";

    private UserWorksActicityAdapter worksAdapter;

    private MixFollowView presenter;

    private GridLayoutManager layoutManager;

    /**
     * Holds the same items as the adapter, in the same order, so that onPositionSelected can index
     * it with an adapter position.
     */
    private List<HomeOpusBean.ContentBean.ListBean> opusList = new ArrayList<>();


    /**
     * The page number is 1-based and is advanced before each request; showEmpty rolls it back when
     * a request fails.
     */
    private int currentPage;
    /**
     * Stays 0 until the first response arrives, so onLoadMore requests nothing before then.
     */
    private int totalPages;

    /**
     * Set once per first-page load and used as the suffix of the cache key; onRefresh keeps it, so
     * its removePage targets the same key that showList wrote.
     */
    private String requestTime;

    private RecyclerOnScrollListener scrollListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_user_works, null);
        ButterKnife.bind(this, view);
        // The presenter must exist before loadFirstPage, and ButterKnife must bind the views
        // before initViews uses them.
        initPresenter();
        initViews();
        //加载网络数据
        loadFirstPage();
        return view;
    }

    private void initPresenter() {
        presenter = new UserOpusPresenter(this);
    }

    private void loadFirstPage() {
        currentPage = 1;
        requestTime = String.valueOf(System.currentTimeMillis());
        presenter.loadOpus(userId, currentPage, PAGE_SIZE);
    }

    private void initViews() {
        layoutManager = new GridLayoutManager(activity, 2);
        //设置分割线
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimension(R.dimen.x8),
                false,
                0));
        worksAdapter = new UserWorksActicityAdapter(activity);
        //设置没有数据时的状态
        mNoContentGoneTextView.setText("摸有任何内容哦…(⊙_⊙;)…");


        mRecyclerView.setLayoutManager(layoutManager);
        worksAdapter.setOnItemClickListener(this);

        mRecyclerView.setAdapter(worksAdapter);


        // More pages load only while no request is in flight and pages remain: at page 2 of 3 it
        // fetches page 3, and at page 3 of 3 it stops. startLoading runs before the increment, so
        // repeated scroll events send only one request; hideLoading clears the flag.
        scrollListener = new RecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                //如果不是正在加载
                if (!scrollListener.isLoading() && currentPage < totalPages) {
                    startLoading();
                    currentPage++;
                    presenter.loadOpus(userId, currentPage, PAGE_SIZE);
                }
            }
        };
        //设置滑动监听
        mRecyclerView.addOnScrollListener(scrollListener);
    }


    //作品详情
    @Override
    public void onPositionSelected(int position) {
        // Positions outside opusList are ignored, and an item with an empty id shows a toast
        // instead of opening the detail screen.
        if (opusList.size() > position && position >= 0) {
            if (TextUtils.isEmpty(opusList.get(position).getId())) {
                ToastUtil.showToast("资源不存在");
            } else {
                Intent intent = new Intent(activity, VideoDetailActivity.class);
                intent.putExtra("opus_id", opusList.get(position).getId());
                startActivity(intent);
            }
        }
    }

    /**
     * A source of "1" makes trackVisibility report the page id "recfollow".
     */
    public void setQuery(String userId, String source) {

        this.userId = userId;

        this.source = source;
    }

    @Override
    public void showList(HomeOpusBean bean, int code) {

        hideLoading();
        // The spinner and loading flag are cleared first, so a null body still lets scrolling
        // trigger a new request.
        if (bean == null || bean.getContent().getList() == null) {
            return;
        }


        //添加到缓存
        HomeOpusCache.getInstance().cachePage(ApiUrls.userOpusUrl + requestTime, bean);

        // Throws NumberFormatException if page_total is not a plain integer.
        totalPages = Integer.parseInt(bean.getContent().getPage_total());

        // The list is replaced only for page 1 with code 1; page 1 with any other code is appended
        // like a later page.
        if (currentPage == 1 && code == 1) {
            opusList.clear();
            opusList.addAll(bean.getContent().getList());
            worksAdapter.setData(opusList);
        } else {
            opusList.addAll(bean.getContent().getList());
            worksAdapter.addData(bean.getContent().getList());
        }
        if(opusList.size()==0){
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mNoContentRelativeLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void showEmpty() {

        hideLoading();

        // After a failed page 3, currentPage drops back to 2, so the next onLoadMore asks for page
        // 3 again.
        if (currentPage > 1) {
            currentPage--;
        }

        if (opusList.isEmpty()) {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        }

        // getResources needs an attached fragment, so a failure that arrives after detach shows no
        // toast.
        if (isAdded()) {
            ToastUtil.showToast(getResources().getString(R.string.error_request_net));
        }
    }

    private void hideLoading() {
        if (scrollListener != null) {
            scrollListener.stopLoading();
        }
        mProgressBar.setVisibility(View.GONE);
    }

    //刷新数据
    @Override
    public void onRefresh() {
        // Resets to page 1 without calling startLoading; a code 1 response then replaces the whole
        // list in showList.
        currentPage = 1;
        presenter.loadOpus(userId, currentPage, PAGE_SIZE);

        HomeOpusCache.getInstance().removePage(ApiUrls.userOpusUrl + requestTime);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Remembered so that onResume restarts the timing only when this page is the visible one.
        isUserVisible = isVisibleToUser;
        trackVisibility(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserWorksFragment");
        if (isUserVisible) {
            trackVisibility(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserWorksFragment");
        trackVisibility(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending work and drops the cache entry for the current
        // requestTime.
        presenter.cancel();

        HomeOpusCache.getInstance().removePage(ApiUrls.userOpusUrl + requestTime);
    }

    //------------------------------显示时统计部分---------------------------------//

    private long startTime11;
    /**
     * isVisibleToUser and isStatStarted pair each start with exactly one end, so repeated visible
     * or hidden calls send no duplicate events.
     */
    private boolean isVisibleToUser; //最近一次fragment是否可见
    private boolean isStatStarted = false;
    private String source;
    private boolean isUserVisible = false;

    private void trackVisibility(boolean isVisible) {
        if (isVisible) {
            isVisibleToUser = true;

            if (!isStatStarted) {
                isStatStarted = true;
                // uptimeMillis does not move when the wall clock is changed, so the measured stay
                // time is not affected by clock changes.
                startTime11 = SystemClock.uptimeMillis();
                PageTracker.getInstance().setCurrentPage("profile_opus");
                if ("1".equals(source)) {
                    // pageId belongs to the base fragment; it is set before the load event and
                    // cleared after the stay event.
                    pageId = "recfollow";
                }
                sendLoadEvent();
            }

        } else {
            if (isVisibleToUser && isStatStarted) {
                isVisibleToUser = false;
                isStatStarted = false;
                long stayTime = SystemClock.uptimeMillis() - startTime11;
                if (stayTime > 0)
                    sendStayEvent(stayTime);
                pageId = "";
            }
        }
    }

}
