/*
 * Shows a paged list of team dub items in a RecyclerView with pull-to-refresh and load-more on
 * scroll, fetched through TeamDubRequester, whose callbacks onDataLoaded and onLoadError update
 * the list. The first load is lazy: it runs only when the user is logged in, the fragment is
 * visible and onActivityCreated has finished, and it comes from setUserVisibleHint or from a
 * "LoginSuccess" broadcast. The page, totalPages, dataRequested and viewCreated fields are shared
 * by the refresh, scroll and callback paths. The requester is created in onCreateView;
 * onDestroyView cancels requests and unregisters from RefreshNotifier, and onDestroy unregisters
 * the login receiver.
 */
package com.garnetro.mizhi.view.mix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnetro.util.L;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.manager.TeamDubRequester;
import com.garnetro.mizhi.model.callback.PageCallback;
import com.garnetro.mizhi.model.javabean.TeamDubBean;
import com.garnetro.mizhi.view.helper.EndlessScrollListener;
import com.garnetro.mizhi.view.helper.RefreshNotifier;
import com.garnetro.mizhi.view.common.activity.MixDetailsActivity;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.dialog.LoadingDialog;
import com.garnetro.mizhi.view.mix.adapter.TeamDubAdapter;
import com.garnetro.mizhi.view.common.widget.SpaceItemDecoration;

import java.util.List;

/**
 * 团队配音页面
 */

public class MixUserFragment extends BaseFragment implements TeamDubRequester.Callback, PageCallback, RefreshNotifier.Listener, TeamDubAdapter.Listener {
    /**
     * Used both as the log tag and as the key passed to presenter.request and presenter.cancel.
     */
    private String taskFragmentName = MixTaskFragment.class.getName();
    private RecyclerView recyclerView;
    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private TeamDubRequester presenter;
    private int pageSize = 10;
    /**
     * One-based number of the last page requested; load-more increments it before sending the
     * request.
     */
    private int page = 1;
    /**
     * Set from each successful response; load-more stops once page reaches it.
     */
    private int totalPages = 1;
    private LinearLayoutManager layoutManager;
    private TeamDubAdapter adapter;
    private EndlessScrollListener scrollListener;
    private BroadcastReceiver loginReceiver;
    /**
     * Set by the first successful call to requestData and never cleared here, so
     * setUserVisibleHint starts only one initial load.
     */
    private boolean dataRequested = false;
    /**
     * Set at the end of onActivityCreated, once the views, adapter and listeners exist.
     */
    private boolean viewCreated = false;

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A logged-in pull restarts from page 1; otherwise the spinner is stopped and a
                // LoadingDialog is shown, which onPause and the login receiver later dismiss.
                if (UserSession.isLoggedIn()) {
                    resetPaging();
                    presenter.request(taskFragmentName, page, pageSize);
                } else {
                    refreshLayout.setRefreshing(false);
                    LoadingDialog.of(getActivity()).show();
                }

            }
        });
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Example: with totalPages 3 and page 2, page becomes 3 and page 3 is requested;
                // at page 3 only the bottom-reached toast is shown.
                if (page < totalPages) {
                    startLoading();
                    page++;
                    presenter.request(taskFragmentName, page, pageSize);
                } else {
                    showToast("已经滑动到底部");
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        RefreshNotifier.register(this);
        adapter.setListener(this);
    }

    private void resetPaging() {
        page = 1;
        // Setting totalPages back to 1 blocks load-more until a response brings the real count.
        totalPages = 1;
    }

    private void showToast(String text) {
        // Toasts only while the fragment is marked visible, so a page hidden in the pager stays
        // silent.
        if (getUserVisibleHint()) {
            L.log(taskFragmentName ,"提示"+text);
            ToastUtil.show(text);
        }
    }

    /**
     * Must run before initListeners, which passes layoutManager to the scroll listener and calls
     * adapter.setListener.
     */
    private void initRecycler() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TeamDubAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(R.dimen.y7)));
    }

    /**
     * 发送数据请求
     */
    private void requestData() {
        // When logged out, nothing happens and dataRequested stays false, so a later visibility
        // change or login can still start the first load.
        if (UserSession.isLoggedIn()) {
            L.log(taskFragmentName ,"请求数据");
            refreshLayout.setRefreshing(true);
            resetPaging();
            presenter.request(taskFragmentName, page, pageSize);
            dataRequested = true;
        }
    }

    private void findViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mix_user_recycler);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.mix_user_refresh);
    }

    private void registerLoginReceiver() {
        // Drops any earlier receiver so that running onActivityCreated again does not leave two
        // receivers registered.
        if (loginReceiver != null) {
            BroadcastUtil.unregister(loginReceiver);
        }
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("LoginSuccess")) {
                    // The work is posted to handler instead of running inside onReceive, and it
                    // reloads only if the fragment is visible and set up; this reload runs even
                    // when dataRequested is already true.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getUserVisibleHint()) {
                                LoadingDialog.of(getActivity()).dismiss();
                                if (viewCreated && getUserVisibleHint()) {
                                    requestData();
                                }
                            }
                        }
                    });
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("LoginSuccess");
        BroadcastUtil.register(loginReceiver, filter);
    }

    @Override
    public void openDetails(String id) {
        // A null or empty id shows an error toast instead of opening MixDetailsActivity with an
        // empty "mid" extra.
        if (!TextUtils.isEmpty(id)) {
            Intent intent = new Intent(activity, MixDetailsActivity.class);
            intent.putExtra("mid", id);
            activity.startActivity(intent);
        } else {
            showToast("资源错误");
        }
    }

    @Override
    public void onDataLoaded(List<TeamDubBean> items, int page, int totalPages) {
        refreshLayout.setRefreshing(false);
        this.totalPages = totalPages;
        // scrollListener.reset() is called on both the success and error paths, once each response
        // has arrived.
        scrollListener.reset();
        if (page == 1) {
            adapter.setData(items);
        } else {
            adapter.addData(items);
        }
    }

    @Override
    public void refresh() {
        if (getUserVisibleHint()) {
            resetPaging();
            presenter.request(taskFragmentName, page, pageSize);
        }
    }

    @Override
    public void onLoadError(String message) {
        // Ends a pull or initial load that failed; the message is toasted only if the fragment is
        // visible.
        refreshLayout.setRefreshing(false);
        scrollListener.reset();
        showToast(message);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        L.log(taskFragmentName,"onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        findViews();
        initRecycler();
        initListeners();
        registerLoginReceiver();
        viewCreated = true;
    }

    /**
     * Used only by the login receiver to post its reload work.
     */
    Handler handler = new Handler() {
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        L.log(taskFragmentName,"onCreateView");
        rootView = inflater.inflate(R.layout.fragment_mix_user, container, false);
        // The requester is built here, before onActivityCreated and the listeners that call it.
        presenter = new TeamDubRequester(this, this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in registerLoginReceiver, done from onActivityCreated.
        BroadcastUtil.unregister(loginReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests still pending under this fragment's key and undoes the
        // RefreshNotifier.register call made in initListeners.
        presenter.cancel(taskFragmentName);
        RefreshNotifier.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the LoadingDialog that a logged-out pull may have shown.
        LoadingDialog.of(activity).dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only for a logged-out user while this fragment is marked visible.
        if (!UserSession.isLoggedIn() && getUserVisibleHint()) {
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        L.log(taskFragmentName,"是否显示" + isVisibleToUser);
        // Example: a hint of true that arrives before onActivityCreated is skipped because
        // viewCreated is false; a hint of true after setup, while logged in, starts the first load
        // once.
        if (UserSession.isLoggedIn() && isVisibleToUser && !dataRequested && viewCreated) {
            requestData();
        }
    }
}
