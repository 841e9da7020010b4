/*
 * Builds the recommend tab of the home screen: a banner carousel above four lists. These are daily
 * listening in a two-column grid, material albums in a three-column grid, a horizontal row of
 * users to follow, and a vertical event list. A HomeListPresenter, given this fragment as its
 * callback, sends banners to onBanners and list data to onHomeList. Each section's title stays
 * hidden until that section receives a non-empty list. Clicks on banners, items and header buttons
 * open detail screens, follow clicks go to the presenter or bring up login, and visibility is
 * reported under the page name index.
 */
package com.garnetro.mizhi.view.homenew.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.LayoutRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.contract.home.HomeListContract;
import com.garnetro.mizhi.presenter.home.HomeListPresenter;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.javabean.HomeListBean;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.activity.MixPlayerDetailsActivity;
import com.garnetro.mizhi.view.common.activity.NewMaterialDetailsActivity;
import com.garnetro.mizhi.view.common.activity.PermissionsActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.analytics.PageStatParams;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.analytics.StatReporter;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.fragment.LazyBaseFragment;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.common.widget.banner.BannerInfo;
import com.garnetro.mizhi.view.common.widget.banner.BannerView;
import com.garnetro.mizhi.view.find.activity.HotActivityDetailsActivity;
import com.garnetro.mizhi.view.find.activity.ThemeDetailsActivity;
import com.garnetro.mizhi.view.homenew.activity.MaterialAlbumAcitivity;
import com.garnetro.mizhi.view.homenew.activity.TabOpusActivity;
import com.garnetro.mizhi.view.homenew.activity.WebviewActivity;
import com.garnetro.mizhi.view.homenew.adapter.HomeRecommendAdapters;
import com.garnetro.mizhi.view.publish.activity.PublishActivity;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 首页-->推荐Fragment
 */

public class HomeRecommendFragment extends LazyBaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, HomeListContract.HomeListCallback,
        BannerView.OnPageItemClickListener, HomeRecommendAdapters.EventAdapter.OnEventClickListener,
        HomeRecommendAdapters.OpusAdapter.OnOpusClickListener,
        HomeRecommendAdapters.AlbumAdapter.OnAlbumClickListener,
        HomeRecommendAdapters.FollowAdapter.OnFollowClickListener {
    /**
     * Log tag used on the refresh path.
     */
    public static final String TAG = HomeRecommendFragment.class.getSimpleName();

    @BindView(R.id.recommend_head_banner)
    BannerView mBannerView;

    @BindView(R.id.home_recommend_refresh)
    MySwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recommend_meiriyiting_recyclerview)
    RecyclerView mMeiRiRecyclerView;

    @BindView(R.id.recommend_sucai_recyclerview)
    RecyclerView mSucaiRecyclerView;

    @BindView(R.id.recommend_guanzhu_recyclerview)
    RecyclerView mTuijianRecyclerView;

    @BindView(R.id.recommend_huodong_recyclerview)
    RecyclerView mHuoDongRecyclerView;

    @BindView(R.id.recommend_guanzhu_title)
    TextView mGuanZhuTitle;

    @BindView(R.id.recommend_huodong_title)
    TextView mHuoDongTitle;

    @BindView(R.id.home_recommend_meiri_title)
    RelativeLayout meiriyiting_title;

    @BindView(R.id.recommend_sucai_title)
    RelativeLayout sucai_title;

    /**
     * Copy of the last banner list set on the banner view. onItemClick looks items up in it by
     * position, so it has to match what the view shows.
     */
    private ArrayList<BannerInfo> bannerItems = new ArrayList<>();

    /**
     * Created in initAdapters. It is asked for the first and next page on each refresh that passes
     * the permission branch, and for a follow request on follow clicks.
     */
    private HomeListContract.HomeListRequest presenter;

    private HomeRecommendAdapters.AlbumAdapter albumAdapter;
    private HomeRecommendAdapters.OpusAdapter tingAdapter;
    private HomeRecommendAdapters.FollowAdapter recfollowAdapter;
    private HomeRecommendAdapters.EventAdapter eventAdapter;

    /**
     * Kept so that onOpusClick can ignore clicks while no listening data has arrived.
     */
    private List<HomeOpusBean.ContentBean.ListBean> tingList;//听一听的原始数据集合
    private PermissionChecker permissionChecker;

    @Override
    @LayoutRes
    public int getLayoutId() {
        return R.layout.fragment_home_recommend;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initAdapters ends by calling onRefresh, which needs the presenter and permissionChecker,
        // both created at its start. All titles are then hidden until onHomeList shows each
        // section that has data.
        initAdapters();
        initListeners();
        setTitlesVisibility(View.GONE);
    }

    private void initAdapters() {
        presenter = new HomeListPresenter(this);
        permissionChecker = new PermissionChecker();

        tingAdapter = new HomeRecommendAdapters.OpusAdapter(activity);
        tingAdapter.setOnOpusClickListener(this);

        albumAdapter = new HomeRecommendAdapters.AlbumAdapter(activity);
        albumAdapter.setOnAlbumClickListener(this);

        recfollowAdapter = new HomeRecommendAdapters.FollowAdapter(activity);
        recfollowAdapter.setOnFollowClickListener(this);

        eventAdapter = new HomeRecommendAdapters.EventAdapter(activity);
        eventAdapter.setOnEventClickListener(this);

        //每日一听
        mMeiRiRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        mMeiRiRecyclerView.setAdapter(tingAdapter);

        //素材
        mSucaiRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        mSucaiRecyclerView.setAdapter(albumAdapter);

        // A horizontal linear layout, so recommended users scroll sideways in one row.
        LinearLayoutManager followManager = new LinearLayoutManager(activity);
        //设置recyclerView的方向
        followManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // A fixed size tells RecyclerView that changes to the adapter's contents do not change the
        // list's own size, so it can skip relaying itself out.
        mTuijianRecyclerView.setHasFixedSize(true);
        mTuijianRecyclerView.setLayoutManager(followManager);
        mTuijianRecyclerView.setAdapter(recfollowAdapter);

        mHuoDongRecyclerView.setHasFixedSize(true);//表示他的长度不会改变
        mHuoDongRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mHuoDongRecyclerView.setAdapter(eventAdapter);

        //模拟下拉刷新
        onRefresh();
    }

    private void initListeners() {
        // Only pull-to-refresh is wired here; the first load starts from initAdapters.
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 设置所有标题的可见性
     */
    private void setTitlesVisibility(int visibility) {
        // Applies one visibility value to all four section titles; at startup it is called with
        // GONE.
        meiriyiting_title.setVisibility(visibility);
        sucai_title.setVisibility(visibility);
        mGuanZhuTitle.setVisibility(visibility);
        mHuoDongTitle.setVisibility(visibility);
    }

    @OnClick({R.id.recommend_meiriyiting_more, R.id.recommend_sucai_more, R.id.recommend_new_opus,
            R.id.recommend_hot_opus, R.id.recommend_tuijian_opus})
    public void onClick(android.view.View view) {
        // Each button opens TabOpusActivity with a label string and a source key such as from_new,
        // except the materials button, which opens PublishActivity.
        switch (view.getId()) {
            case R.id.recommend_meiriyiting_more://每日一听
                TabOpusActivity
                        .start(activity, getAppContext().getString(R.string.home_label_meiri), "from_meiri");
                break;
            case R.id.recommend_sucai_more://素材
                activity.startActivity(new Intent(activity, PublishActivity.class));
                break;
            case R.id.recommend_new_opus://最新
                TabOpusActivity.start(activity, getAppContext().getString(R.string.home_label_new), "from_new");
                break;
            case R.id.recommend_hot_opus://最热
                TabOpusActivity.start(activity, getAppContext().getString(R.string.home_label_hot), "from_hot");
                break;
            case R.id.recommend_tuijian_opus://推荐
                TabOpusActivity
                        .start(activity, getAppContext().getString(R.string.home_label_tuijian), "from_tuijian");
                break;
        }
    }

    @Override
    public void onBanners(ArrayList<BannerInfo> banners) {
        // Returns early for an empty list or a null banner view, and in that case the spinner is
        // not stopped here.
        if (mBannerView == null || banners.isEmpty()) {
            return;
        }
        if (mSwipeRefreshLayout != null) {// 收到了banner的数据，停止刷新
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // The local copy is replaced before the view is rebuilt, so click positions refer to the
        // new list.
        bannerItems.clear();
        bannerItems.addAll(banners);
        // setBanners returns the banner view, so setupViews runs on it right after the data is
        // set.
        mBannerView.setBanners(banners).setupViews();
        mBannerView.setOnPageItemClickListener(this);
    }

    @Override
    public void onFailure(String reason, String details) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);//防止Swipe一直在刷新
        }
        ToastUtil.showToast("轮播图数据加载失败");
    }

    /**
     * 设置首页列表的数据
     */
    @Override
    public void onHomeList(HomeListBean obj) {
        // A null bean or null content leaves every section unchanged. Otherwise each of the four
        // lists is handled on its own, and a null or empty list keeps that section's old data and
        // title state.
        if (obj == null || obj.getContent() == null) {
            return;
        }

        // Stored in a field for the guard in onOpusClick.
        tingList = obj.getContent().getTing();
        if (tingList != null && tingList.size() > 0) {
            tingAdapter.setDatas(tingList);
            meiriyiting_title.setVisibility(View.VISIBLE);
        }

        List<HomeListBean.ContentBean.AlbumBean> albums = obj.getContent().getAlbum();
        if (albums != null && albums.size() > 0) {
            albumAdapter.setAlbums(albums);
            sucai_title.setVisibility(View.VISIBLE);
        }

        List<HomeListBean.ContentBean.RecfollowBean> recfollows = obj.getContent().getRecfollow();
        if (recfollows != null && recfollows.size() > 0) {
            recfollowAdapter.setFollows(recfollows);
            mGuanZhuTitle.setVisibility(View.VISIBLE);
        }

        List<HomeListBean.ContentBean.EventlistBean> events = obj.getContent().getEventlist();
        if (events != null && events.size() > 0) {
            eventAdapter.setEvents(events);
            mHuoDongTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMoreFailure(String reason, String details) {
        // Only shows a toast; the spinner is left in its current state.
        ToastUtil.showToast("数据加载失败");
    }

    @Override
    public void onMessage(String message) {
        // The message is passed to the follow adapter to update follow state, then a follow
        // statistic for the recfollow module is reported.
        recfollowAdapter.updateFollowState(message);
        trackRecommendExposure();
    }

    @Override
    public void onLoadMore(String message) {
        // Shows the presenter's message as a toast.
        ToastUtil.showToast(message);
    }

    @Override
    public void onItemClick(int position, String value) {
        // position comes from the banner view and must be a valid index into bannerItems.
        String type = bannerItems.get(position).type;//轮播图类型：1素材，2作品，3混合作品，4专辑，5主题，6活动，7网页
        String url = bannerItems.get(position).extra;//url或者id，如果是1，2，3，4，5，6则extra里面是id，如果为7则为url
        // The title becomes the screen title for types 4 to 7.
        String titleUrl = bannerItems.get(position).title;
        String imagUrl = bannerItems.get(position).imgBig;
        L.info("home", "首页轮播图url============" + url);
        L.info("home", "首页轮播图type -- " + type);
        // An empty extra stops navigation whatever the type. Otherwise the type picks the screen.
        // For example, type "4" with extra "12" calls MaterialAlbumAcitivity.start with id 12, the
        // banner title and the source "carousel". An unknown type ends in the same toast as an
        // empty extra.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast("资源不存在");
        } else {
            Intent intent = new Intent();
            if ("1".equals(type)) {
                intent.setClass(activity, NewMaterialDetailsActivity.class);
                intent.putExtra("mid", url);
                activity.startActivity(intent);
            } else if ("2".equals(type)) {
                intent.setClass(activity, VideoDetailActivity.class);
                intent.putExtra("opus_id", url);
                intent.putExtra("load_type", "1");
                activity.startActivity(intent);
            } else if ("3".equals(type)) {
                intent.setClass(activity, MixPlayerDetailsActivity.class);
                intent.putExtra("mixId", url);
                activity.startActivity(intent);
            } else if ("4".equals(type)) {
                MaterialAlbumAcitivity.start(activity, url, titleUrl, "carousel");
            } else if ("5".equals(type)) {
                intent.setClass(activity, ThemeDetailsActivity.class);
                intent.putExtra("common_title", titleUrl);
                intent.putExtra("id", url);
                intent.putExtra("load_type", "1");
                activity.startActivity(intent);
            } else if ("6".equals(type)) {
                intent.setClass(activity, HotActivityDetailsActivity.class);
                intent.putExtra("common_title", titleUrl);
                intent.putExtra("id", url);
                intent.putExtra("load_type", "2");
                activity.startActivity(intent);
            } else if ("7".equals(type)) {//外部链接网页
                intent.putExtra("webView_Url", url);
                intent.putExtra("webview_title", titleUrl);
                intent.setClass(activity, WebviewActivity.class);
                intent.putExtra("load_type", "carousel");
                activity.startActivity(intent);
            } else {
                ToastUtil.showToast("资源不存在");
            }
        }
    }

    @Override
    public void onRefresh() {
        // When the checker returns true for the storage permission, the spinner stops and the
        // permission screen opens. Otherwise the first page and then the next page are requested,
        // in that order.
        if (permissionChecker.hasPermission(activity, StoragePaths.readExternalStoragePermission)) {
            mSwipeRefreshLayout.setRefreshing(false);
            requestPermission();
        } else {
            L.info(TAG, "-- refresh --");
            mSwipeRefreshLayout.setRefreshing(true);
            presenter.requestFirstPage();
            presenter.requestNextPage();
        }
    }

    /**
     * 弹出登录框
     */
    public void showLoginDialog() {
        // The session is cleared through logout before the login dialog appears.
        UserSession.logout();
        new LoginDialog(activity).show();
    }

    private void requestPermission() {
        PermissionsActivity.requestPermission(activity, 1, StoragePaths.readExternalStoragePermission);
    }

    //banner图下面的活动列表的点击事件
    @Override
    public void onEventClick(String type, String id) {
        //跳转到活动详情
        Intent intent = new Intent(activity, HotActivityDetailsActivity.class);
        // The event type string is passed as the screen title, with load type 1.
        intent.putExtra("common_title", type);
        intent.putExtra("id", id);
        intent.putExtra("load_type", "1");
        activity.startActivity(intent);
    }

    //推荐关注的头像点击，进入用户主页
    @Override
    public void onAvatarClick(String uid) {
        Intent intent = new Intent(activity, UserHomePagerActivity.class);
        // Opens the user's home page with load type 1.
        intent.putExtra("user_id", uid);
        intent.putExtra("load_type", "1");
        activity.startActivity(intent);
    }

    /**
     * 点击关注，未登录时弹出登录框
     */
    @Override
    public void onFollowClick(String uid) {
        //uid：要关注的用户id
        if (UserSession.isLoggedIn()) {
            // The presenter sends the follow request for uid. Users who are not logged in get a
            // fresh login dialog instead.
            presenter.requestByType(uid);
        } else {
            showLoginDialog();
        }
    }

    //点击素材包
    @Override
    public void onAlbumClick(String id, String name) {
        MaterialAlbumAcitivity.start(activity, id, name, "material_album");
    }

    //首页听一听的条目点击事件
    @Override
    public void onOpusClick(int id, String opus_id) {
        // Ignores clicks while no listening data has been received. Only opus_id is passed on to
        // the detail screen.
        if (tingList == null || tingList.size() < 1) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(activity, VideoDetailActivity.class);
        intent.putExtra("opus_id", opus_id);
        // Starts the screen through the fragment's own startActivity, while the other handlers go
        // through activity.
        startActivity(intent);
    }

    /**
     * Compared against elapsedRealtime in onResume; a resume less than 300 ms after it is not
     * reported.
     */
    private long lastResumeTime;
    private boolean userVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored so that the lifecycle callbacks report only while this tab is the one shown.
        this.userVisible = isVisibleToUser;
        onVisibilityChanged(isVisibleToUser, "index");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example: with lastResumeTime at 10000 ms, a resume at 10200 ms is skipped and one at
        // 10400 ms is reported.
        if (userVisible && SystemClock.elapsedRealtime() - lastResumeTime > 300) {
            onVisibilityChanged(true, "index");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause reports the page as hidden only if it was the visible tab.
        if (userVisible) {
            onVisibilityChanged(false, "index");
        }
    }

    /**
     * 推荐关注的统计上报
     */
    protected void trackRecommendExposure() {
        // The current and previous page come from the shared PageTracker, and the report is tagged
        // with event follow and module recfollow.
        PageStatParams statInfo = new PageStatParams(PageTracker.getInstance().getCurrentPage());
        statInfo.setFromPage(PageTracker.getInstance().getPreviousPage());
        statInfo.setEvent("follow");
        statInfo.setModule("recfollow");
        StatReporter.getInstance().report(statInfo);
    }

}
