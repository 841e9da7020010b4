/*
 * Shows a paged feed of works from followed users together with a user list. It refreshes when the
 * user pulls down, when the fragment becomes visible without data, or when a login broadcast
 * arrives. loadAttentionListData asks the presenter for a page keyed by lastId and pageIndex, and
 * the answers come back through onOpusLoaded, loadOpusPage, onUsersLoaded and onError, which
 * update opusList, the adapter and the empty and loading views. A page error sets lastId to "-1"
 * and, while logged in, calls reloadList; once the user list arrives or fails, userListLoaded
 * stops scroll paging until the next refresh. Without a session, cancel logs out and shows the
 * need-login panel instead of the list.
 */
package com.garnetro.mizhi.view.homenew.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.HomeOpusCache;
import com.garnetro.mizhi.mvp.home.AttentionContract;
import com.garnetro.mizhi.presenter.home.HomeOpusPresenter;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.FeatureFlags;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.HotRecommendUserListBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.activity.PermissionsActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.analytics.PageStatParams;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.analytics.StatReporter;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.dialog.MessageDispatcher;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.homenew.adapter.HomeAttentionAdapter;
import com.garnetro.util.L;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 首页 = 关注/推荐
 */
public class HomeAttentionFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        AttentionContract.HotUserPresenter, HomeAttentionAdapter.OnItemActionListener {

    private static final String TAG = HomeAttentionFragment.class.getSimpleName();

    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout loadingLayout;
    private TextView noDataView;
    private LinearLayout needLoginLayout;
    private LinearLayoutManager layoutManager;

    private HomeAttentionAdapter adapter;
    private RecyclerOnScrollListener loadMoreListener;
    private AttentionContract.HotUserListener presenter;
    /**
     * Set to true as soon as onRefresh issues a request, before any answer arrives. It is cleared
     * in onDestroyView so that a recreated view loads again from onResume or setUserVisibleHint.
     */
    private boolean dataLoaded = false;
    /**
     * setUserVisibleHint and cancel touch views only when this is true, because they can run
     * before onCreateView or after onDestroyView.
     */
    private boolean viewCreated = false;

    private PermissionChecker loginChecker;
    /**
     * Starts true so that onResume and onPause still report visibility when setUserVisibleHint is
     * never called, which is the case when the fragment is shown and hidden by a transaction
     * rather than paged.
     */
    private boolean visibleToUser = true;
    /**
     * Paging state: pageIndex starts at 1. lastId is "0" for the first request, then takes the
     * server cursor, and becomes "-1" after a page error, which blocks onLoadMore.
     */
    private int pageIndex = 1;
    private int pageSize = 30;
    private String lastId = "0";
    /**
     * Holds every work loaded since the last first page, in adapter order, so onItemClick can turn
     * a click position into an opus id.
     */
    private ArrayList<HomeOpusBean.ContentBean.ListBean> opusList = new ArrayList<>();

    /**
     * Becomes true once the user list has arrived or failed. After that, scroll paging stops until
     * onRefresh clears it.
     */
    private boolean userListLoaded = false;
    private BroadcastReceiver loginReceiver;

    /**
     * Runs each login broadcast on the thread the fragment was created on. It hides the need-login
     * panel, hands the adapter position -1 with the current works, empties opusList and then
     * starts a full refresh.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            needLoginLayout.setVisibility(View.GONE);
            int position = -1;
            adapter.setAttentionListData(position, opusList);
            opusList.clear();
            onRefresh();
        }
    };

    /**
     * The elapsedRealtime value taken when the fragment was last shown. A value of 0 means it was
     * never shown, so no stay time is reported.
     */
    private long resumeTime;
    /**
     * When autoRefresh is true and a callback is set, every logged-in refresh calls onNeedLogin.
     * HomeFragment's handler turns autoRefresh back off.
     */
    private boolean autoRefresh;
    private LoginCallback loginCallback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are inflated and wired before the presenter is built. viewCreated is set last, so
        // visibility callbacks only touch fully prepared views.
        View view = inflater.inflate(R.layout.fragment_home_attention, container,
                false);
        initViews(view);
        initPresenter();
        viewCreated = true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The login receiver is registered once per activity creation and unregistered in
        // onDestroyView.
        registerLoginReceiver();
    }

    private void initPresenter() {
        // The presenter receives this fragment as the target for all load callbacks.
        presenter = new HomeOpusPresenter(this);
        loginChecker = new PermissionChecker();
    }

    private void initViews(View view) {
        loadingLayout = (RelativeLayout) view.findViewById(R.id.loading);
        noDataView = (TextView) view.findViewById(R.id.tv_noData);
        needLoginLayout = (LinearLayout) view.findViewById(R.id.ll_need_login);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_attention);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeAttentionAdapter(activity);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        loadMoreListener = new RecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Fetches the next page only if the user list is not yet shown, no request is in
                // flight, and no page error has set lastId to "-1". The listener is marked as
                // loading before pageIndex advances, and each load callback clears that mark with
                // stopLoading.
                if (!userListLoaded && !isLoading() && !"-1".equals(lastId)) {
                    L.error(logTag, "-----onLoadMore-----");
                    startLoading();
                    pageIndex++;
                    loadAttentionListData();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        needLoginLayout.setOnClickListener(this);
    }

    private void reloadList() {
        // Requests the user list with the page size. Its result arrives in onUsersLoaded or
        // onError.
        presenter.onPageChanged(pageSize);
    }

    @Override
    public void loadUser(String msg) {
        ToastUtil.show(msg);
    }

    private void loadAttentionListData() {
        L.error(TAG, "-------loadAttentionListData-------pageIndex:" + pageIndex);
        // The cursor lastId, the page number and the page size all go to the presenter. The
        // response then arrives in onOpusLoaded or loadOpusPage.
        presenter.onUserSelected(lastId, pageIndex, pageSize);
    }

    @Override
    public void onRefresh() {
        if (UserSession.isLoggedIn()) {
            // If the checker reports that the storage-read permission is still needed, the refresh
            // stops and PermissionsActivity opens. onActivityResult then calls onRefresh again,
            // which re-checks the permission.
            if (loginChecker.needsPermission(activity, StoragePaths.readExternalStoragePermission)) {
                swipeRefreshLayout.setRefreshing(false);
                openLoginPage();
            } else {
                needLoginLayout.setVisibility(View.GONE);
                if (autoRefresh && loginCallback != null) {
                    loginCallback.onNeedLogin();
                }
                swipeRefreshLayout.setRefreshing(true);
                // A refresh resets paging to the first page with cursor "0", allows paging again,
                // and drops the cached page for this URL so the coming response replaces it.
                FeatureFlags.testModeEnabled = true;
                pageIndex = 1;
                lastId = "0";
                userListLoaded = false;
                loadAttentionListData();
                dataLoaded = true;
                HomeOpusCache.getInstance().removePage(ApiUrls.messageGetUrl);
            }
        } else {
            // Without a session, the need-login state is shown and the spinner stops; no request
            // is made.
            cancel();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void openLoginPage() {
        // Request code 2 must match the check in onActivityResult.
        PermissionsActivity.startForResult(getActivity(), 2, StoragePaths.readExternalStoragePermission);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 1 clears the flag and a result of 0 sets it; any other result leaves it
        // unchanged. In every case the list refreshes afterwards.
        if (requestCode == 2) {
            if (resultCode == 1) {
                FeatureFlags.testModeEnabled = false;
            } else if (resultCode == 0) {
                FeatureFlags.testModeEnabled = true;
            }
            onRefresh();
        }
    }

    @Override
    public void cancel() {
        // Logs out and, once views exist, hides the loading view, shows the need-login panel, and
        // clears both adapter lists by passing null.
        L.error(TAG, " needLogin");
        UserSession.logout();
        if (viewCreated) {
            loadingLayout.setVisibility(View.GONE);
            needLoginLayout.setVisibility(View.VISIBLE);
            adapter.setAttentionListData(-1, null);
            adapter.setHotRecommendListData((ArrayList<HotRecommendUserListBean.content.UserListBean>) null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // Only when the view exists does becoming visible either show the need-login state or
        // start the first load. The visibility report below does not need the view.
        if (isVisibleToUser && viewCreated) {
            if (!UserSession.isLoggedIn()) {
                cancel();
            } else if (!dataLoaded) {
                needLoginLayout.setVisibility(View.GONE);
                onRefresh();
            }
        }
        // Only the shown state is reported here; onPause reports the hidden state.
        if (isVisibleToUser) {
            onVisibilityChanged(isVisibleToUser, "follow_list");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        L.info(TAG, "-- onResume --");
        // Checks the session on every resume, so a logout elsewhere switches the list to the
        // need-login panel.
        if (!UserSession.isLoggedIn()) {
            cancel();
        } else {
            needLoginLayout.setVisibility(View.GONE);
            if (!dataLoaded) {
                onRefresh();
            }
        }

        if (visibleToUser) {
            onVisibilityChanged(true, "follow_list");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (visibleToUser) {
            onVisibilityChanged(false, "follow_list");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags makes a recreated view load its data again. The receiver goes away
        // with the view.
        viewCreated = false;
        dataLoaded = false;
        BroadcastUtil.unregister(loginReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels HTTP calls tagged with this string and drops the cached page when the fragment
        // is destroyed.
        OkHttpManager.getInstance().cancelTag("AttentionDynamicFragment");
        HomeOpusCache.getInstance().removePage(ApiUrls.messageGetUrl);
    }

    /**
     * 关注列表加载成功
     */
    @Override
    public void onOpusLoaded(HomeOpusBean okData, int page) {
        L.error(TAG, "---loadAttentionListOk---page:" + page);
        // Caches the response, stops every loading indicator, and adopts the server's lastid as
        // the cursor for the next page.
        HomeOpusCache.getInstance().cachePage(ApiUrls.messageGetUrl, okData);
        loadingLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        loadMoreListener.stopLoading();
        lastId = okData.getContent().getLastid();
        if (1 == page) {
            MessageDispatcher.notifyRefresh();
        }
        // Page 1 replaces the accumulated works. Later pages append to them.
        if (page == 1) {
            opusList.clear();
        }
        if (okData.getContent().getList() != null && okData.getContent().getList().size() > 0) {
            opusList.addAll(okData.getContent().getList());
            if (page == 1) {
                adapter.setAttentionListData(1, okData.getContent().getList());
            } else {
                adapter.setAttentionListData(page, okData.getContent().getList());
            }
        }

        // The empty view is only hidden here; showing it is left to onUsersLoaded and onError.
        if (opusList.size() > 0) {
            noDataView.setVisibility(View.GONE);
        }
        // Catches up when pageIndex has moved past the page just answered. For example, if
        // pageIndex is 3, page 2 arrives and nothing is loading, page 3 is requested with the new
        // cursor.
        if (pageIndex > page && !loadMoreListener.isLoading()) {
            loadAttentionListData();
        }
    }

    @Override
    public void loadOpusPage(String error, String msg, int page) {
        L.error(TAG, "---loadAttentionListError---page:" + page);
        // "-1" stops further scroll paging. While logged in, the user list is requested instead.
        lastId = "-1";
        if (opusList.size() > 0) {
            noDataView.setVisibility(View.GONE);
        }
        loadingLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        loadMoreListener.stopLoading();
        if (UserSession.isLoggedIn()) {
            reloadList();
        }
        if (1==page){
            MessageDispatcher.notifyRefresh();
        }

    }

    @Override
    public void onUsersLoaded(ArrayList<HotRecommendUserListBean.content.UserListBean> userList) {
        // userList must not be null, because its size is read at once. The empty view appears only
        // when both the user list and opusList are empty.
        if (userList.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else if (userList.size() == 0 && opusList.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        }
        loadMoreListener.stopLoading();
        // Once the user list is shown, paging stops until the next refresh.
        userListLoaded = true;
        adapter.setHotRecommendListData(userList);
        if (opusList.size() > 0 || userList.size() > 0) {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Call call, Exception e, String error, String msg) {
        // A failure still counts as loaded, so paging stops, and the empty view shows when no
        // works exist.
        userListLoaded = true;
        loadMoreListener.stopLoading();
        if (opusList.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttentionClick(int position, String channelid) {
        // Forwards a follow tap to the presenter together with the adapter position and channel
        // id.
        presenter.onTypeChanged(position, channelid);
    }

    @Override
    public void onItemClick(int position) {
        // The position is checked against opusList, so adapter positions must line up with it. An
        // out-of-range tap shows a toast instead of opening a detail screen.
        if (position >= 0 && opusList.size() > position) {
            Intent mIntent = new Intent();
            mIntent.setClass(activity, VideoDetailActivity.class);
            mIntent.putExtra("opus_id", opusList.get(position).getId());
            startActivity(mIntent);
        } else {
            loadUser("资源不存在");
        }
    }

    @Override
    public void requestPage(int position) {
        // Marks the user at this adapter position as followed.
        adapter.markFollowed(position);
    }

    @Override
    public void showUserDetail(String error, String msg) {
        // Both codes lead to the same toast with the server message.
        if ("203".equals(error)) {
            loadUser(msg);
        } else {
            loadUser(msg);
        }
    }

    /**
     * 登录成功后刷新列表
     */
    private void registerLoginReceiver() {
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter registers only this action; the check repeats it before posting
                // message 0.
                if (intent.getAction().equals("LoginSuccess")) {
                    refreshHandler.sendEmptyMessage(0);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("LoginSuccess");
        BroadcastUtil.register(loginReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the need-login panel opens the login dialog. A successful login is expected
            // to arrive back through the "LoginSuccess" broadcast.
            case R.id.ll_need_login: {
                LoginDialog loginDialog = new LoginDialog(activity);
                loginDialog.show();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L.info(TAG, "onHiddenChanged -- " + hidden);
        // On hide, the stay time is reported in whole seconds. For example, shown at 10000 ms and
        // hidden at 75500 ms gives 65500 / 1000 = 65.
        if (hidden) {
            if (resumeTime > 0) {
                PageStatParams params = new PageStatParams(PageTracker.getInstance().getCurrentPage());
                params.setFromPage(PageTracker.getInstance().getPreviousPage());
                params.setEvent("staytime");
                params.setStayTime(String.valueOf((SystemClock.elapsedRealtime() - resumeTime) / 1000));
                StatReporter.getInstance().report(params);
            }
        } else {
            // On show, the clock restarts, the current page becomes "follow_list", and a load
            // event is reported with the previous page as its source.
            resumeTime = SystemClock.elapsedRealtime();

            PageTracker.getInstance().setCurrentPage("follow_list");
            PageStatParams pageStatParams = new PageStatParams(PageTracker.getInstance().getCurrentPage());
            pageStatParams.setEvent("load");
            pageStatParams.setFromPage(PageTracker.getInstance().getPreviousPage());
            StatReporter.getInstance().report(pageStatParams);
        }
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * HomeFragment implements this callback to hear when the attention list refreshes while
     * autoRefresh is on.
     */
    interface LoginCallback {
        void onNeedLogin();
    }
}
