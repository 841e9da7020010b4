/*
 * Shows the signed-in user's followed-activity feed with pull-to-refresh and cursor paging, then
 * adds recommended users once the feed ends or fails. Each request sends lastId, the cursor from
 * the previous response, with pageIndex and pageSize. onRefresh resets these, onLoadMore advances
 * pageIndex, and either "-1" in lastId or a true noMoreData stops further paging. Login state is
 * checked on resume, on visibility change and before each refresh, with a prompt shown when signed
 * out. A "LoginSuccess" broadcast reloads through the handler, and missing permissions send the
 * user to a permission screen instead of loading.
 */
package com.garnetro.mizhi.view.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.garnetro.util.L;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.mvp.home.AttentionContract;
import com.garnetro.mizhi.mvp.home.presenter.AttentionPresenter;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.config.AppConfig;
import com.garnetro.mizhi.model.config.Constants;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.AttentionFragmentListBean;
import com.garnetro.mizhi.model.javabean.HotRecommendUserListBean;
import com.garnetro.mizhi.view.helper.EndlessScrollListener;
import com.garnetro.mizhi.view.helper.LoadingDialog;
import com.garnetro.mizhi.view.helper.LoginHelper;
import com.garnetro.mizhi.view.common.activity.PermissionsActivity;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.home.adapter.AttentionAdapter;

import java.util.ArrayList;

import okhttp3.Call;

public class AttentionDynamicFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AttentionContract.View, AttentionAdapter.OnAttentionItemListener {

    private final static String TAG = AttentionDynamicFragment.class.getSimpleName();
    private AttentionAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout loadingLayout;
    private TextView noDataView;
    private EndlessScrollListener scrollListener;
    private AttentionContract.Presenter presenter;
    private BroadcastReceiver loginReceiver;
    private PermissionChecker permissionChecker;
    private LinearLayoutManager layoutManager;

    private LinearLayout needLoginLayout;
    /**
     * Set by onRefresh and cleared only in onDestroyView, so onVisibilityChanged starts at most
     * one automatic refresh per created view.
     */
    private boolean isRequesting = false;
    /**
     * True between onCreateView and onDestroyView; showNeedLogin and onVisibilityChanged check it
     * before touching views.
     */
    private boolean isViewCreated = false;
    private boolean isUserVisible = false;

    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Paging cursor. "0" asks for the start of the feed, each response replaces it with its
     * lastid, and "-1" is set on a load error to block onLoadMore until onRefresh resets it.
     */
    private String lastId = "0";
    private ArrayList<AttentionFragmentListBean.content.AttentionBean> attentionList = new ArrayList<>();
    /**
     * Set once recommended users have loaded or failed, after which onLoadMore does nothing until
     * onRefresh clears it.
     */
    private boolean noMoreData = false;

    /**
     * 初始化界面
     *
     * @param view 跟布局
     */
    private void initViews(View view) {
        loadingLayout = (RelativeLayout) view.findViewById(R.id.loading);
        noDataView = (TextView) view.findViewById(R.id.tv_noData);
        needLoginLayout = (LinearLayout) view.findViewById(R.id.ll_need_login);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_attention);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AttentionAdapter(context);
        adapter.setOnAttentionItemListener(this);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // pageIndex is raised before the request so loadAttentionList sends the new page
                // number.
                if (!noMoreData && !isLoading() && !"-1".equals(lastId)) {
                    L.log(TAG, "-----onLoadMore-----");
                    startLoading();
                    pageIndex++;
                    loadAttentionList();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (adapter != null) {
                    //对adapter设置滚动状态
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        adapter.setScrollIdle(true);
                        adapter.notifyItemRangeChanged(getFirstVisiblePosition(), getVisibleItemCount());
                    } else {
                        adapter.setScrollIdle(false);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        needLoginLayout.setOnClickListener(this);
    }


    /**
     * 初始化presenter
     */
    private void initPresenter() {
        presenter = new AttentionPresenter(this);
        // The checker is created here, so onRefresh depends on onCreateView having run.
        permissionChecker = new PermissionChecker();
    }

    /**
     * 请求推荐用户数据
     */
    private void loadLoginState() {
        // Requests recommended users, using pageSize (10) as the count; called after a failed feed
        // load while signed in.
        presenter.loadRecommendUsers(pageSize);
    }

    /**
     * 请求数据
     */
    private void loadAttentionList() {
        L.log(TAG, "-------loadAttentionListData-------pageIndex:" + pageIndex);
        presenter.loadAttentionList(lastId, pageIndex, pageSize);
    }


    /**
     * 请求权限
     */
    private void requestPermission() {
        // Request code 2 is the one onActivityResult matches.
        PermissionsActivity.startForResult(getActivity(), 2, Constants.REQUIRED_PERMISSIONS);
    }

    /**
     * 注册登录广播
     */
    private void registerLoginReceiver() {
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Work is posted to the handler, which belongs to the looper of the thread that
                // created the fragment.
                if (intent.getAction().equals("LoginSuccess")) {
                    handler.sendEmptyMessage(0);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("LoginSuccess");
        // Registered in onActivityCreated, after onCreateView has built the views and presenter
        // the handler uses, and unregistered in onDestroyView.
        BroadcastUtil.register(loginReceiver, filter);
    }

    @Override
    public void showNeedLogin() {
        L.log(TAG, " needLogin");
        // Ends the local session first, so later UserSession.isLoggedIn checks see the user as
        // signed out even when no view exists to update.
        UserSession.logout();
        if (isViewCreated) {
            loadingLayout.setVisibility(View.GONE);
            needLoginLayout.setVisibility(View.VISIBLE);
            adapter.updateAttentionList(-1, null);
            adapter.setRecommendUsers((ArrayList<HotRecommendUserListBean.content.UserListBean>) null);
        }
    }

    /**
     * Ignores the message code. Any message hides the login prompt, passes the current feed to the
     * adapter with -1, empties the local copy and reloads from the first page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            needLoginLayout.setVisibility(View.GONE);
            adapter.updateAttentionList(-1, attentionList);
            attentionList.clear();
            onRefresh();
        }
    };

    /**
     * 删除列表项
     */
    @Override
    public void onItemRemoved(int position) {
        adapter.removeItem(position);
    }

    @Override
    public void onActionResult(int position, String videoId) {
        presenter.performAction(position, videoId);
    }

    /**
     * 数据列表异步返回
     *
     * @param attentionListBean 关注列表Bean
     * @param page              页码
     */
    @Override
    public void onLoadAttentionListSuccess(AttentionFragmentListBean attentionListBean, int page) {
        L.log(TAG, "---loadAttentionListOk---page:" + page);
        loadingLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        scrollListener.finishLoading();
        // The next request continues from this response's lastid, whichever page it answers.
        lastId = attentionListBean.content.lastid;

        if (page == 1) {
            LoadingDialog.dismiss();
        }
        // A page 1 response restarts the feed only if no later page was requested since the
        // refresh.
        if (page == 1 && pageIndex == 1) {
            attentionList.clear();
        }

        // Empty or missing lists change nothing here, so reaching the end of the feed does not
        // clear existing rows.
        if (attentionListBean.content.list != null && attentionListBean.content.list.size() > 0) {
            attentionList.addAll(attentionListBean.content.list);
            if (page == 1 && pageIndex == 1) {
                adapter.updateAttentionList(1, attentionListBean.content.list);
            } else {
                adapter.updateAttentionList(page, attentionListBean.content.list);
            }
        }

        if (attentionList.size() > 0) {
            noDataView.setVisibility(View.GONE);
        }

        // Re-requests pageIndex when the response is for an earlier page and no load is flagged. A
        // page 1 response arriving after pageIndex reached 2 has just cleared the flag with
        // finishLoading, so page 2 is sent again with the newest lastId.
        if (pageIndex > page && !scrollListener.isLoading()) {
            loadAttentionList();
        }
    }

    /**
     * 显示提示信息
     *
     * @param info 提示信息
     */
    @Override
    public void showMessage(String info) {
        ToastUtil.show(info);
    }

    /**
     * 请求失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    @Override
    public void onRequestError(String code, String msg) {
        // Every code, 203 included, shows msg as a toast.
        if ("203".equals(code)) {
            showMessage(msg);
        } else {
            showMessage(msg);
        }
    }

    /**
     * 请求关注列表数据失败返回
     *
     * @param code     错误码
     * @param msg      错误信息
     * @param nextPage 页码
     */
    @Override
    public void onLoadAttentionListError(String code, String msg, int nextPage) {
        L.log(TAG, "---loadAttentionListError---page:" + nextPage);
        // Marks the feed as failed so onLoadMore stops until onRefresh resets the cursor.
        lastId = "-1";
        if (attentionList.size() > 0) {
            noDataView.setVisibility(View.GONE);
        }
        loadingLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        scrollListener.finishLoading();
        if (UserSession.isLoggedIn()) {
            loadLoginState();
        }
        // The dialog is dismissed only for a failed first page requested by a refresh.
        if (nextPage == 1 && pageIndex == 1) {
            LoadingDialog.dismiss();
        }
    }

    /**
     * 请求用户推荐数据回调
     *
     * @param list 数据列表
     */
    @Override
    public void onLoadRecommendUsersSuccess(ArrayList<HotRecommendUserListBean.content.UserListBean> list) {
        // noDataView is shown only when both the recommendation list and the feed are empty; the
        // last check hides it again whenever either has rows.
        if (list.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else if (list.size() == 0 && attentionList.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        }

        scrollListener.finishLoading();
        // Recommendations mark the end of paging until onRefresh clears noMoreData.
        noMoreData = true;
        adapter.setRecommendUsers(list);
        if (attentionList.size() > 0 || list.size() > 0) {
            noDataView.setVisibility(View.GONE);
        }
    }


    /**
     * 请求用户推荐数据异常回调
     *
     * @param call 网络请求
     * @param e    java异常
     * @param code 错误码
     * @param msg  网络请求错误信息
     */
    @Override
    public void onLoadRecommendUsersError(Call call, Exception e, String code, String msg) {
        // A failed recommendation request also ends paging, and the empty view then depends only
        // on whether feed rows exist.
        noMoreData = true;
        scrollListener.finishLoading();
        if (attentionList.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    public void onVisibilityChanged(boolean isVisibleToUser) {
        isUserVisible = isVisibleToUser;
        // Acts only when visible and the view exists. Signed out shows the prompt; signed in
        // refreshes unless a refresh has already run for this view.
        if (isVisibleToUser && isViewCreated) {
            if (!UserSession.isLoggedIn()) {
                showNeedLogin();
            } else if (!isRequesting) {
                needLoginLayout.setVisibility(View.GONE);
                onRefresh();
            }
        }
    }


    /**
     * 界面可见时刷新数据
     */
    public void loadMoreIfVisible() {
        // Refreshes only if the view exists and the last visibility report was visible.
        if (isViewCreated && isUserVisible) {
            onRefresh();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerLoginReceiver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 1 and 0 set AppConfig.hasPermission to false and true. Any result for
        // request 2 then refreshes, and onRefresh checks permissions again.
        if (requestCode == 2) {
            if (resultCode == 1) {
                AppConfig.hasPermission = false;
            } else if (resultCode == 0) {
                AppConfig.hasPermission = true;
            }
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_need_login:
                LoginHelper.startLogin();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_attention_dynamic, container, false);
        // 初始化视图
        initViews(view);
        // 初始化presenter
        initPresenter();
        isViewCreated = true;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkHttp calls registered under this tag.
        OkHttpManager.getInstance().cancelTag("AttentionDynamicFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset with the view, so a recreated view may be refreshed again by onVisibilityChanged
        // and showNeedLogin skips view updates meanwhile.
        isViewCreated = false;
        isRequesting = false;
        BroadcastUtil.unregister(loginReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onRefresh() {
        if (UserSession.isLoggedIn()) {
            // With permissions missing, the spinner is stopped and the permission screen opened
            // instead of loading.
            if (permissionChecker.lacksPermissions(context, Constants.REQUIRED_PERMISSIONS)) {
                swipeRefreshLayout.setRefreshing(false);
                requestPermission();
            } else {
                needLoginLayout.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(true);
                AppConfig.hasPermission = true;
                // Resets the cursor to the start of the feed and clears the end flags.
                // startLoading before the request blocks onLoadMore until the first page answers.
                pageIndex = 1;
                lastId = "0";
                noMoreData = false;

                scrollListener.startLoading();
                loadAttentionList();
                isRequesting = true;
            }
        } else {
            showNeedLogin();
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the session on every resume, since login state can change while another screen
        // is in front.
        if (!UserSession.isLoggedIn()) {
            showNeedLogin();
        } else {
            needLoginLayout.setVisibility(View.GONE);
        }
    }
}
