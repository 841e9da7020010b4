/*
 * Shared base for the tabs of the find screen. It binds a pull-to-refresh layout and a
 * RecyclerView, picks a grid or a linear layout from the tab position in its arguments, and pages
 * data through a FindOpusContract presenter. loadData sends the current page, sort, filter tag and
 * gender to the presenter. The presenter answers through one show callback or through showError:
 * each stops both loading indicators, stores the page total, and replaces or extends the matching
 * list before calling the subclass's abstract show and after hooks. Scrolling to the end raises
 * page and reloads; refresh, sort and gender clicks reset page to 1; a failed load-more lowers it
 * again. The first load runs once the view exists and the tab is visible, whichever comes last.
 */
package com.garnetro.mizhi.view.find.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.javabean.FindHotActivityBean;
import com.garnetro.mizhi.model.javabean.FindThemeListBean;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.MixBean;
import com.garnetro.mizhi.cache.HomeOpusCache;
import com.garnetro.mizhi.contract.FindOpusContract;
import com.garnetro.mizhi.presenter.opus.FindPresenterImpl;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.analytics.PageStatParams;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.analytics.StatReporter;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.common.widget.SpacingItemDecoration;
import com.garnetro.mizhi.view.dialog.MessageDispatcher;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.publish.activity.PublishActivity;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;

//activity -> viewpager -> 发现页的几个标签页都继承这个抽象类，因为这几个页面都是差不多的！
public abstract class FindBaseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, FindOpusContract.FindListener {
    private static final String TAG = FindBaseFragment.class.getSimpleName();

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and nulled by unbinder in
     * onDestroyView, so they are null outside that window.
     */
    @BindView(R.id.find_refreshlayout)
    MySwipeRefreshLayout refreshLayout;
    @BindView(R.id.find_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_find_hot_new)
    ImageView mHotNewImageView;
    @BindView(R.id.iv_find_top)
    ImageView mTopImageView;
    @BindView(R.id.rl_role_sex)
    RelativeLayout rl_role_sex;
    @BindView(R.id.tv_role_man)
    TextView tv_role_man;
    @BindView(R.id.tv_role_woman)
    TextView tv_role_woman;
    /**
     * Returned by ButterKnife.bind; onDestroyView uses it to release the views.
     */
    private Unbinder unbinder;

    //为了获得tabbar的position位置和知道是哪个页面
    protected boolean needsLoad;
    /**
     * 1-based page index. It is reset to 1 on refresh, raised only by load-more and lowered again
     * when that page fails, so a callback with page 1 always means "replace the list".
     */
    protected int page = 1;
    /**
     * Page total from the last non-null response. Load-more runs only while page is below it, so
     * its initial 0 blocks load-more until the first response arrives.
     */
    private int totalPages;
    /**
     * Read from the "type" argument and used here only in the log line.
     */
    private String type = "";
    /**
     * Tab index from the "position" argument, or -1 when it is absent. loadData treats -1 like any
     * index above 2 (request type 4), and initRecyclerView gives it a linear list.
     */
    private int position = -1;
    //0是"最新",1是"最热"
    protected String sortType = "0";
    //下拉刷新时设为clearHotDot
    private String filterTag = "";

    //声明RecyclerView的布局Manager
    private LinearLayoutManager linearLayoutManager;
    //声明作品列表显示的布局管理器
    private GridLayoutManager gridLayoutManager;
    //最后可见的item位置，用于判断是否显示“返回顶部”按钮
    private int lastVisiblePosition;
    //加载更多的监听事件类声明
    private RecyclerOnScrollListener scrollListener;
    /**
     * Set by createPresenter from the constructor, so it exists before any lifecycle call can
     * reach loadData.
     */
    private FindOpusContract.FindRequest presenter;

    /**
     * One accumulated list per response kind: a page-1 response clears and refills its list, and
     * later pages append to it.
     */
    private List<FindHotActivityBean.ContentEntity.ListEntity> hotActivityList = new ArrayList<>();
    private List<FindThemeListBean.ContentEntity.ListEntity> themeList = new ArrayList<>();
    private List<HomeOpusBean.ContentBean.ListBean> opusList = new ArrayList<>();
    private List<MixBean.ContentEntity.ListEntity> mixList = new ArrayList<>();

    /**
     * Set by onRefresh and consumed by the next hot-activity or theme-list response, which then
     * calls MessageDispatcher.notifyRefresh once; opus and mix responses leave it as it is.
     */
    private boolean hotDotPending = false;

    //============================过滤男和女=================
    private int selectedColor = Color.parseColor("#FF5C66");
    /**
     * Colors for the selected and unselected gender labels, applied in onClick.
     */
    private int normalColor = Color.parseColor("#889296");
    //性别
    public String gender = "";

    /**
     * Because createPresenter is called from this constructor, a subclass override of it runs
     * before the subclass's own field initializers.
     */
    public FindBaseFragment() {
        createPresenter();
    }

    /**
     * Span for an item of the two-column grid; it is asked for only when position is 2.
     */
    abstract int getGridSpanSize(int position, GridLayoutManager gridLayoutManager);

    /**
     * The hot and theme hooks get the whole accumulated list with "1" on page 1, and only the new
     * rows with "" on later pages.
     */
    abstract void showHotActivityList(List<FindHotActivityBean.ContentEntity.ListEntity> list, String refresh);

    abstract void showThemeList(List<FindThemeListBean.ContentEntity.ListEntity> list, String refresh);

    /**
     * The opus and mix hooks always get only the rows of the response; the flag is "1" for page 1
     * and "" otherwise, and the whole response bean is passed as well.
     */
    abstract void showOpusList(List<HomeOpusBean.ContentBean.ListBean> list, HomeOpusBean opusBean, String refresh);

    abstract void showMixList(List<MixBean.ContentEntity.ListEntity> list, MixBean mixListBean, String refresh);

    /**
     * Each after hook runs after a non-null response of its kind, once the list and totalPages
     * have been updated.
     */
    abstract void afterOpusLoaded();

    abstract void afterHotActivityLoaded();

    abstract void afterThemeListLoaded();

    abstract void afterMixLoaded();

    /**
     * Called at the end of initRecyclerView, when the layout manager and the scroll listener
     * already exist.
     */
    abstract void setupAdapter();

    /**
     * Called just before page is raised and the next page is requested.
     */
    abstract void onLoadMoreStart();

    protected void createPresenter() {
        presenter = new FindPresenterImpl(this);
    }

    /**
     * getArguments is dereferenced directly, so the fragment must be created with an arguments
     * bundle.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        position = bundle.getInt("position", -1);
        L.error(TAG, "发现---- " + type + " 位置：" + position);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_base_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
        // needsLoad marks a load that is still owed. If the tab is already visible, it is paid
        // now; otherwise setUserVisibleHint pays it on first visibility.
        needsLoad = true;
        bindListeners();
        if (getUserVisibleHint()) {
            needsLoad = false;
            loadData();
        }
        return view;
    }

    //    创建视图后首次可见时，延迟加载数据
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // needsLoad is false until onCreateView has run, so a hint that arrives before the view
        // exists does nothing, and onCreateView does the load instead.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && needsLoad) {
            needsLoad = false;
            // The load is posted 100 ms later on the calling thread's looper instead of running
            // inside the hint callback.
            new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    }
                    , 100);
        }
    }

    /**
     * Sends one request for the current page. The request type follows position, 0→1, 1→2, 2→3,
     * any other→4, and sortType is sent only for the last two, empty otherwise; for example,
     * position 0 and page 3 give requestFind(1, 3, "", filterTag, gender).
     */
    public void loadData() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        //参数依次为类型、页码、排序、过滤标记、性别
        if (position == 0) {
            mHotNewImageView.setVisibility(View.GONE);
            presenter.requestFind(1, page, "", filterTag, gender);
        } else if (position == 1) {
            mHotNewImageView.setVisibility(View.GONE);
            presenter.requestFind(2, page, "", filterTag, gender);
        } else if (position == 2) {
            // 显示“最新”/“最热”切换按钮
            mHotNewImageView.setVisibility(View.VISIBLE);
            presenter.requestFind(3, page, sortType, filterTag, gender);
            // Only a page-1 request on tab 2 drops the cached page for this URL, so load-more
            // pages keep it.
            if (page == 1) {
                //加载第一页时清除该接口的缓存
                HomeOpusCache.getInstance().removePage(ApiUrls.doujinOpusVideoListUrl);
            }
        } else {
            // 显示“最新”/“最热”切换按钮，并下移
            mHotNewImageView.setVisibility(View.VISIBLE);
            // Moves the sort button down by dimension x140; the same margin is set again on every
            // load.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHotNewImageView.getLayoutParams();
            layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.x140), 0, 0);
            presenter.requestFind(4, page, sortType, filterTag, gender);
        }
    }

    private void initRecyclerView() {
        // Only tab 2 uses the 2-column grid; span sizes come from the subclass through
        // getGridSpanSize.
        if (position == 2) { // 网格列表
            // Two columns; getGridSpanSize decides how many of them each item takes.
            gridLayoutManager = new GridLayoutManager(activity, 2);
            if (isAdded()) {
                mRecyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimension(R.dimen.x8), false, 0));
            }
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getGridSpanSize(position, gridLayoutManager);
                }
            });
            mRecyclerView.setLayoutManager(gridLayoutManager);
//            2.滑动加载
            scrollListener = new RecyclerOnScrollListener(gridLayoutManager) {
                // Load-more is skipped while the previous load is still flagged, or when page has
                // reached totalPages. For example, page 2 of 3 requests page 3, while page 3 of 3
                // does nothing.
                @Override
                public void onLoadMore() {
                    if (!scrollListener.isLoading()) {
                        //当滑到底部，且已经加载的页数小于所有页数时，继续获取
                        if (page < totalPages) {
                            onLoadMoreStart();
                            startLoading();
                            // page is raised before loadData so that the request carries the next
                            // page; showError lowers it if that request fails.
                            page++;
                            loadData();
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //detect lastVisiblePosition
                    lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                    // The back-to-top button shows once the last visible index passes 15: index 16
                    // shows it, index 15 hides it.
                    if (lastVisiblePosition > 15) {
                        mTopImageView.setVisibility(View.VISIBLE);
                    } else {
                        mTopImageView.setVisibility(View.GONE);
                    }
                }
            };
        } else { // 其他几个单纯列表
            linearLayoutManager = new LinearLayoutManager(activity);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            //2.滑动加载
            scrollListener = new RecyclerOnScrollListener(linearLayoutManager) {
                // Same load-more guard and back-to-top rule as the grid branch, with positions
                // read from the linear manager.
                @Override
                public void onLoadMore() {
                    if (!scrollListener.isLoading()) {
                        //当滑到底部，且已经加载的页数小于所有页数时，继续获取
                        if (page < totalPages) {
                            onLoadMoreStart();
                            startLoading();
                            page++;
                            loadData();
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //detect lastVisiblePosition
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    if (lastVisiblePosition > 15) {
                        mTopImageView.setVisibility(View.VISIBLE);
                    } else {
                        mTopImageView.setVisibility(View.GONE);
                    }
                }
            };
        }
        setupAdapter();
    }

    private void bindListeners() {
        // Must run after initRecyclerView, because scrollListener is created there.
        refreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    //    点击事件处理
    @OnClick({R.id.iv_find_hot_new, R.id.iv_find_top, R.id.tv_role_man, R.id.tv_role_woman, R.id.iv_faqi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_find_hot_new: // 最新最热切换，更改sortType的值以及刷新item
                //sortType是发现页面需要用到的判定变量
                if ("0".equals(sortType)) {
                    // Flips "0" and "1", reloads from page 1, then swaps the icon to match; any
                    // other sortType value is left unchanged.
                    sortType = "1";
                    onRefresh();
                    mHotNewImageView.setImageResource(R.mipmap.hot);
                } else if ("1".equals(sortType)) {
                    sortType = "0";
                    onRefresh();
                    mHotNewImageView.setImageResource(R.mipmap.new1);
                }
                break;
            case R.id.iv_find_top: // 点击滑到顶部并隐藏“返回顶部”图标
                scrollToTop();
                break;
            case R.id.tv_role_man: //帅哥刷新
                // Sets the gender that loadData sends, styles the two labels so that only this one
                // looks selected, and reloads from page 1.
                gender = "1";
                tv_role_man.setTextColor(selectedColor);
                tv_role_man.getPaint().setFakeBoldText(true);
                tv_role_woman.setTextColor(normalColor);
                tv_role_woman.getPaint().setFakeBoldText(false);
                onRefresh();
                break;
            case R.id.tv_role_woman: //美女刷新
                gender = "2";
                tv_role_man.setTextColor(normalColor);
                tv_role_man.getPaint().setFakeBoldText(false);
                tv_role_woman.setTextColor(selectedColor);
                tv_role_woman.getPaint().setFakeBoldText(true);
                onRefresh();
                break;
            case R.id.iv_faqi:
                // Opens the publish screen and tags the request with the from_page extra.
                Intent intent = new Intent(activity, PublishActivity.class);
                intent.putExtra("from_page", "FindMixSquareFragment");
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void scrollToTop() {
        // Past index 40 the list jumps to the top; otherwise it scrolls there smoothly. For
        // example, 30 scrolls smoothly and 41 jumps.
        mTopImageView.setVisibility(View.GONE);
        //点击回到顶部按钮时，判定页面位置，提供回到顶部的平滑还是迅速的切换
        if (lastVisiblePosition > 40) {
            mRecyclerView.scrollToPosition(0);
        } else {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 下拉刷新
     */
    //清除热点红点并重新加载第一页
    @Override
    public void onRefresh() {
        // Nothing resets filterTag, so after the first refresh every later request, load-more
        // included, carries "clearHotDot".
        filterTag = "clearHotDot";
        hotDotPending = true;
        refreshLayout.setRefreshing(true);
        page = 1;
        loadData();
    }

    @Override
    public void showError(String code, String msg) {
        //加载更多失败时退回页码，下次滚动重新请求这一页
        if (scrollListener.isLoading() && page > 1) {
            // This runs before hideLoading clears the loading flag, so only a failed load-more
            // steps back. For example, a failed page 3 sets page to 2, and the next scroll asks
            // for page 3 again.
            page--;
        }
        //停止刷新和加载更多的状态
        hideLoading();
        //后台给的错误描述优先
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        } else {
            if (isAdded()) {
                ToastUtil.show(getResources().getString(R.string.error_request_net));
            }
        }
    }

    /**
     * The page parameter hides the field and gives the page this response belongs to.
     */
    @Override
    public void showHotActivity(FindHotActivityBean hotActivity, int page) {
        hideLoading();
        // A null response only stops the indicators and changes no list or total.
        if (null != hotActivity) {
            if (hotDotPending) {
                hotDotPending = false;
                MessageDispatcher.notifyRefresh();
            }
            // page_total arrives as a string and is parsed to an int.
            totalPages = Integer.valueOf(hotActivity.getContent().getPage_total()).intValue();
            if (page == 1) {
                hotActivityList.clear();
                hotActivityList.addAll(hotActivity.getContent().getList());
                showHotActivityList(hotActivityList, "1");
            } else {
                hotActivityList.addAll(hotActivity.getContent().getList());
                showHotActivityList(hotActivity.getContent().getList(), "");
            }
            afterHotActivityLoaded();
        }
    }

    @Override
    public void showThemeList(FindThemeListBean themeListBean, int page) {
        hideLoading();
        if (null != themeListBean) {
            if (hotDotPending) {
                hotDotPending = false;
                MessageDispatcher.notifyRefresh();
            }
            //设置page_total
            totalPages = Integer.valueOf(themeListBean.getContent().getPage_total()).intValue();
            if (page == 1) {
                themeList.clear();
                themeList.addAll(themeListBean.getContent().getList());
                showThemeList(themeList, "1");
            } else {
                themeList.addAll(themeListBean.getContent().getList());
                showThemeList(themeListBean.getContent().getList(), "");
            }
            afterThemeListLoaded();
        }
    }

    @Override
    public void showOpus(HomeOpusBean opusBean, int page) {
        hideLoading();
        // Same replace-or-append flow as the hot-activity callback, but hotDotPending is not
        // consumed here.
        if (null != opusBean) {
            //设置page_total
            totalPages = Integer.valueOf(opusBean.getContent().getPage_total()).intValue();
            if (page == 1) {
                opusList.clear();
                opusList.addAll(opusBean.getContent().getList());
                showOpusList(opusBean.getContent().getList(), opusBean, "1");
            } else {
                opusList.addAll(opusBean.getContent().getList());
                showOpusList(opusBean.getContent().getList(), opusBean, "");
            }
            afterOpusLoaded();
        }
    }

    @Override
    public void showMix(MixBean mixListBean, int page) {
        hideLoading();
        if (null != mixListBean) {
            //设置page_total
            totalPages = Integer.valueOf(mixListBean.getContent().getPage_total()).intValue();
            if (page == 1) {
                mixList.clear();
                mixList.addAll(mixListBean.getContent().getList());
                showMixList(mixListBean.getContent().getList(), mixListBean, "1");
            } else {
                mixList.addAll(mixListBean.getContent().getList());
                showMixList(mixListBean.getContent().getList(), mixListBean, "");
            }
            afterMixLoaded();
        }
    }

    /**
     * Clears the pull-to-refresh spinner and the scroll listener's loading flag, so the next
     * load-more can start; every response callback calls it first.
     */
    private void hideLoading() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        scrollListener.stopLoading();
    }

    /**
     * Reports a "load" event for the page that PageTracker holds as current, with its previous
     * page as the origin.
     */
    @Override
    protected void sendLoadEvent() {
        PageStatParams appLoad = new PageStatParams(PageTracker.getInstance().getCurrentPage());
        appLoad.setFromPage(PageTracker.getInstance().getPreviousPage());
        appLoad.setEvent("load");
        StatReporter.getInstance().report(appLoad);
    }

    @Override
    protected void sendStayEvent(long stayTime) {
        // stayTime is cast to int and then divided by 1000: 2500 reports "2", and anything under
        // 1000 reports nothing.
        if ((int) stayTime / 1000 >= 1) {//停留至少1秒才上报
            PageStatParams appLoad = new PageStatParams(PageTracker.getInstance().getCurrentPage());
            appLoad.setFromPage(PageTracker.getInstance().getPreviousPage());
            appLoad.setEvent("staytime");
            appLoad.setStayTime((int) stayTime / 1000 + "");//时间/1000得到转换秒，（int）再取整
            StatReporter.getInstance().report(appLoad);
        }
    }

    /**
     * True only while MyApplication.currentTab is "find", which FindFragment sets when it becomes
     * visible.
     */
    protected boolean isFindPage() {
        return "find".equals(MyApplication.currentTab);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null; the null check in hideLoading covers responses that
        // arrive later.
        unbinder.unbind();
    }

}
