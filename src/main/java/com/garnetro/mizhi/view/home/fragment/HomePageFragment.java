/*
 * Runs the home feed: a banner at the top of a two-column grid of videos, loaded through a
 * HomeContract presenter in pages of 30 under one of two sort modes. Building the view registers
 * the fragment for reselect events and requests the banner and page 1. Pull-to-refresh and a
 * reselect while visible repeat both requests, while the sort callbacks reload only the videos.
 * The scroll listener drives load-more, a scroll-to-top button and a flag that lets the adapter
 * hold off loading while the list moves. Banner playback follows visibility and the lifecycle, and
 * taps route to one of five screens by item type.
 */
package com.garnetro.mizhi.view.home.fragment;

import android.content.Intent;
import android.os.Bundle;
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

import com.garnetro.util.PreferenceUtils;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.home.HomeContract;
import com.garnetro.mizhi.presenter.home.impl.HomePresenterImpl;
import com.garnetro.mizhi.view.common.widget.SpaceItemDecoration;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.HomeVideoInfoBean;
import com.garnetro.mizhi.view.support.EndlessScrollListener;
import com.garnetro.mizhi.view.support.EventRegistry;
import com.garnetro.mizhi.view.common.activity.MaterialDetailsActivity;
import com.garnetro.mizhi.view.common.activity.MixDetailsActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.common.widget.banner.BannerInfo;
import com.garnetro.mizhi.view.home.adapter.HomeAdapter;
import com.garnetro.mizhi.view.home.activity.HomeWebActivity;
import com.garnetro.mizhi.view.home.activity.MaterialListActivity;
import com.garnetro.mizhi.view.search.activity.SearchActicity;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, HomeContract.HomeView, EventRegistry.ReselectListener, HomeAdapter.ScrollStateListener,HomeAdapter.ItemTapListener {
    private View rootView;
    private RecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private HomeContract.HomePresenter presenter;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private EndlessScrollListener scrollListener;
    private HomeAdapter adapter;
    private ImageView toTopButton;
    private ImageView searchButton;
    private int lastVisiblePosition;
    /**
     * pageSize is sent with every video request; paging here uses the page number only, with no
     * cursor.
     */
    private int pageNo = 1, pageSize = 30;//当前页
    private int spacing = 10;
    private int pageTotal;//需要的总页数
    /**
     * Either 1 or 2, set by onFirstModeSelected and onSecondModeSelected and reused by refresh,
     * reselect and load-more.
     */
    private int sortMode = 1;
    private List<HomeVideoInfoBean.ContentEntity.ListEntity> dataList = new ArrayList<>();
    private HomeListener listener;
    private boolean voiceGuideShown;

    public static interface HomeListener { void onHomeFragmentChanngeTo(); }
    public void setHomeListener(HomeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPrefs();
    }

    private void initPrefs() {
        // Reads true when the preference has never been written.
        voiceGuideShown = (boolean) PreferenceUtils.get(context, "is_show_fragment_voice_guide", true);
        // The presenter is created in onCreate, before any view exists, so the same presenter
        // serves later view recreations until onDestroy.
        presenter = new HomePresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_homepager, container, false);
        bindViews();
        requestFirstPage();
        setupList();
        return rootView;
    }

    private void requestFirstPage() {
        // Paired with unregister in onDestroy; while registered, onReselect can reload the feed.
        EventRegistry.register(this);
        pageNo = 1;
        presenter.loadBanner();
        presenter.loadVideos(sortMode, pageNo, pageSize);
    }

    private void bindViews() {
        searchButton = (ImageView) rootView.findViewById(R.id.iv_home_search);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcl_homepage);
        refreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.srl_homepage);
        toTopButton = (ImageView) rootView.findViewById(R.id.iv_home_top);
    }

    private void setupList() {
        gridLayoutManager = new GridLayoutManager(context, 2);
        linearLayoutManager = new LinearLayoutManager(context);
        adapter = new HomeAdapter(context);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacing));
        refreshLayout.setOnRefreshListener(this);
        // Keeps two off-screen item views cached before they go to the recycled pool.
        recyclerView.setItemViewCacheSize(2);
        recyclerView.setAdapter(adapter);
        adapter.setItemTapListener((HomeAdapter.ItemTapListener)this);
        adapter.setScrollStateListener((HomeAdapter.ScrollStateListener) this);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isFullSpan(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        scrollListener = new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore() {
                // Skips while a page is in flight or once pageNo reaches pageTotal. pageTotal is 0
                // until the first reply.
                if (!scrollListener.isLoading() && pageNo < pageTotal) {
                    startLoadMore();
                    pageNo++;
                    presenter.loadVideos(sortMode, pageNo, pageSize);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(adapter != null) {
                    // Loading is enabled only once the list settles. The visible range is then
                    // notified so those items rebind with loading enabled.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        adapter.setLoadEnabled(true);
                        adapter.notifyItemRangeChanged(getFirstVisibleItem(),getVisibleItemCount());
                    } else {
                        adapter.setLoadEnabled(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                // The top button shows once the last visible position passes 15: position 16 shows
                // it and 15 hides it.
                if (lastVisiblePosition > 15) {
                    toTopButton.setVisibility(View.VISIBLE);
                } else {
                    toTopButton.setVisibility(View.GONE);
                }
                // A positive dy, with the user scrolling further down the list, disables adapter
                // loading; zero or negative dy enables it.
                if (dy > 0) {
                    adapter.setLoadEnabled(false);
                } else {
                    adapter.setLoadEnabled(true);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        toTopButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    private void toggleBanner(boolean show) {
        // setUserVisibleHint can arrive before onCreateView, while recyclerView is still null;
        // then nothing happens.
        if (recyclerView != null) {
            try {
                // Position 0 is expected to hold the banner. If it holds another holder type the
                // cast throws, and the catch below prints the stack trace instead of crashing.
                HomeAdapter.BannerHolder holder = (HomeAdapter.BannerHolder) recyclerView.findViewHolderForAdapterPosition(0);
                if (!show) {
                    if (holder != null && holder.banner != null) {
                        holder.banner.stopPlaying();
                    }
                } else {
                    // Playback restarts only when position 0 is fully on screen, so a partly
                    // scrolled-away banner stays stopped.
                    if (gridLayoutManager != null && gridLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        if (holder != null && holder.banner != null) {
                            holder.banner.startPlaying(0);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_top:
                scrollToTop();
                break;
            case R.id.iv_home_search:
                Intent searchIntent = new Intent(context, SearchActicity.class);
                startActivity(searchIntent);
                break;
            default:
                break;
        }
    }

    private void scrollToTop() {
        toTopButton.setVisibility(View.GONE);
        // Far jumps are instant and near ones animate: from position 50 the list jumps, and from
        // position 30 it smooth-scrolls.
        if (lastVisiblePosition > 40) {
            recyclerView.scrollToPosition(0);
        } else {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the banner only when this page is the one shown to the user.
        if (getUserVisibleHint()) {
            toggleBanner(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        toggleBanner(isVisibleToUser);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the banner whenever the fragment stops; onResume restarts it.
        toggleBanner(false);
    }

    @Override
    public void onFirstModeSelected() {
        // Changes the sort and reloads page 1 of the videos only, without the banner or the
        // spinner.
        sortMode = 1;
        pageNo = 1;
        presenter.loadVideos(sortMode, pageNo, pageSize);
    }

    @Override
    public void onItemClick(int position) {//item点击
        // Adapter positions 0 and 1 are not list items, so position 2 maps to dataList index 0.
        // With 4 items, positions 2 to 5 are accepted, and 1 or 6 is ignored.
        if(dataList.size() > position-2 && position >= 2) {
            String id = dataList.get(position-2).getId();
            String type = dataList.get(position-2).getType();
            String jump_url = dataList.get(position-2).getUrl();
            String title = dataList.get(position-2).getTitle();
            String is_script = dataList.get(position-2).getIs_script();
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type))  {
                ToastUtil.show("资源不存在");
                return;
            }
            Intent intent = new Intent();
            if("1".equals(type)){  //素材
                intent.putExtra("mid", id);
                intent.setClass(context, MaterialDetailsActivity.class);
                startActivity(intent);
            }else if("2".equals(type)){ //作品
                intent.putExtra("opus_id", id);
                intent.setClass(context, VideoDetailActivity.class);
                startActivity(intent);
            }else if("3".equals(type)){ //素材合辑
                intent.putExtra("mid", id);
                intent.putExtra("is_script_mix", is_script);
                intent.setClass(context, MixDetailsActivity.class);
                startActivity(intent);
            }else if ("4".equals(type)){  //跳转合辑列表页面
                intent.putExtra("material_mix_id", id);
                intent.putExtra("material_mix_name", title);
                intent.setClass(context, MaterialListActivity.class);
                startActivity(intent);
            }else if ("5".equals(type)){
                intent.putExtra("webView_Url", jump_url);
                intent.putExtra("webview_title", title);
                intent.setClass(context, HomeWebActivity.class);
                startActivity(intent);
            }else{
                ToastUtil.show("资源不存在");
                return;
            }
        }
    }

    @Override
    public void onSecondModeSelected() {
        sortMode = 2;
        pageNo = 1;
        presenter.loadVideos(sortMode, pageNo, pageSize);
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        pageNo = 1;
        // Banner and videos are requested together, and each reply turns the spinner off, so
        // whichever arrives first ends it.
        presenter.loadBanner();
        presenter.loadVideos(sortMode, pageNo, pageSize);
    }

    @Override
    public void onReselect() {
        // A reselect reloads the feed only when this fragment is the visible page.
        if (getUserVisibleHint()) {
            refreshLayout.setRefreshing(true);
            pageNo = 1;
            presenter.loadBanner();
            presenter.loadVideos(sortMode, pageNo, pageSize);
        }
    }

    @Override
    public void onVideosLoaded(HomeVideoInfoBean bean , int page) {
        // Both loading states are cleared before the null check, so an empty reply still stops the
        // spinner and load-more.
        scrollListener.finishLoading();
        refreshLayout.setRefreshing(false);
        if (null == bean || bean.getContent().getList() == null) return;
        // A non-numeric page_total throws NumberFormatException.
        pageTotal = Integer.valueOf(bean.getContent().getPage_total());
        // Replaces the list only when both the local pageNo and the reported page are 1; otherwise
        // the items are appended to dataList and the adapter.
        if (pageNo == 1 && page == 1) {  //刷新数据
            dataList.clear();
            dataList.addAll(bean.getContent().getList());
            adapter.setData(dataList);
        } else {  //加载更多数据
            dataList.addAll(bean.getContent().getList());
            adapter.addData(bean.getContent().getList());
        }
    }



    @Override
    public void onBannerLoadFailed(String errorCode, String errorInfo) {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onBannerLoaded(ArrayList<BannerInfo> bannerList) {
        refreshLayout.setRefreshing(false);
        // Banner data goes to the adapter separately from dataList, so video replies do not
        // replace it.
        adapter.setBannerData(bannerList);
    }

    @Override
    public void onVideosLoadFailed(String title, String content) {
        // Rolls back a failed load-more so the same page is retried: pageNo 2 returns to 1, and
        // the next scroll asks for page 2 again.
        if (scrollListener.isLoading() && pageNo > 1) {
            pageNo--;
        }
        scrollListener.finishLoading();
        refreshLayout.setRefreshing(false);
        // The title and content passed in are not shown; a fixed message is shown instead.
        ToastUtil.show("你已进入异次元");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the reselect registration made in requestFirstPage, then releases the presenter.
        EventRegistry.unregister(this);
        presenter.destroy();
    }
}
