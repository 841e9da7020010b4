/*
 * Shows the signed-in user's system messages in a paged, pull-to-refresh list and routes taps and
 * long presses on them. ButterKnife binds the views in onCreateView before initPresenter builds
 * the presenter, adapter and scroll listener, so no request can start before the views exist. Page
 * 1 loads once the fragment is both set up and visible, and scrolling requests further pages while
 * page is below totalPage. The presenter answers through showList, hideLoading, showError and
 * showSuccess, and a "LoginSuccess" broadcast swaps the login prompt for the list and reloads.
 */
package com.garnetro.mizhi.view.user.fragment;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter2.MixUploadView;
import com.garnetro.mizhi.presenter.user.SystemMessagePresenter;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.SystemMessageBean;
import com.garnetro.mizhi.view.dialog.MessageDispatcher;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.activity.MixPlayerDetailsActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.dialog.CleanCacheDialog;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.find.activity.HotActivityDetailsActivity;
import com.garnetro.mizhi.view.user.callback.SystemMessageView;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;
import com.garnetro.mizhi.view.user.adapter.SystemMessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class MySystemMessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PositionCallback, IndexCallback, SystemMessageView {

    @BindView(R.id.tv_no_content_show)
    TextView mNoContentTextView;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    @BindView(R.id.rcv_system_message)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl_system_message)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.pb_system_message)
    ProgressBar mProgressBar;
    @BindView(R.id.ll_need_login)
    LinearLayout mNoLoginLinearLayout;

    /**
     * Created in initPresenter and cancelled in onDestroy; every list and delete request goes
     * through it.
     */
    private MixUploadView presenter;
    private SystemMessageAdapter adapter;
    private RecyclerOnScrollListener scrollListener;
    /**
     * Mirrors the adapter's rows so that positions from click callbacks map back to message
     * entries; showList and showError always change both together to keep indexes aligned.
     */
    private List<SystemMessageBean.ContentEntity.ListEntity> messageList = new ArrayList<>();
    /**
     * Page of the most recent request: reset to 1 on refresh and stepped back by hideLoading, so a
     * failed page is asked for again.
     */
    private int page;
    private String lastId = "-1";
    /**
     * Set once the views and presenter exist; tryLoadData clears it, so the automatic first load
     * runs at most once per view.
     */
    private boolean needLoad = false;
    private boolean isVisibleToUser = false;
    /**
     * totalPage comes from the last list response; deletePosition holds the row from the last long
     * press and is read by the delete dialog and by showError.
     */
    private int totalPage, deletePosition;
    private BroadcastReceiver loginReceiver;
    /**
     * Set by each request that passes "clearHotDot", so MessageDispatcher.notifyRefresh fires
     * once, after the next non-null list response.
     */
    private boolean pendingHotDotClear;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the fragment; the receiver posts here and the views change there. The message
     * content is ignored.
     */
    private Handler loginHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mNoLoginLinearLayout.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            onRefresh();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_system_message, container, false);
        ButterKnife.bind(this, view);
        initPresenter();
        tryLoadData();
        registerLoginReceiver();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume so a login or logout made elsewhere shows up; this only toggles
        // visibility and does not reload.
        if (UserSession.isLoggedIn()) {
            mNoLoginLinearLayout.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            mNoLoginLinearLayout.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    private void initPresenter() {
        presenter = new SystemMessagePresenter(this);
        // Marks the fragment ready; tryLoadData still waits until the fragment is visible.
        needLoad = true;
        initViews();
    }

    private void registerLoginReceiver() {
        // Drops a receiver left from an earlier onCreateView, so only one receiver stays
        // registered.
        if (loginReceiver != null) {
            BroadcastUtil.unregister(loginReceiver);
        }
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("LoginSuccess")) {
                    // Posts to loginHandler instead of touching views inside onReceive.
                    loginHandler.sendEmptyMessage(0);
                }
            }
        };
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("LoginSuccess");
        BroadcastUtil.register(loginReceiver, loginFilter);
    }

    public void tryLoadData() {
        // setUserVisibleHint can come before or after onCreateView, and whichever call comes
        // second starts the load. A hint of true before the views exist does nothing because
        // needLoad is still false; the later onCreateView call then loads.
        if (needLoad && isVisibleToUser) {
            pendingHotDotClear = true;
            needLoad = false;
            mSwipeRefreshLayout.setRefreshing(true);
            page = 1;
            presenter.loadSystemMessages("1", page, "20", "clearHotDot");
        }
    }

    private void initViews() {
        mNoContentTextView.setText(getResources().getString(R.string.system_message_string1));
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(activity, 0));
        adapter = new SystemMessageAdapter(activity);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        scrollListener = new RecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // Skips while a request is in flight. With page 2 and totalPage 3 it starts
                // loading and asks for page 3; at page 3 it does nothing.
                if (!scrollListener.isLoading()) {
                    //未加载完
                    if (page < totalPage) {
                        startLoading();
                        page += 1;
                        presenter.loadSystemMessages("1", page, "20", "");
                    }
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onPositionSelected(int position) {
        // Positions outside 0 to size-1 are ignored, so a stale callback cannot index past the
        // list.
        if (messageList.size() > position) {
            if (position >= 0) {
                String action_id = messageList.get(position).getAction().getId();
                String type = messageList.get(position).getAction().getType();
                String quote_type = messageList.get(position).getQuote_type();
                String messageTitle = messageList.get(position).getTitle();
                Intent intent = new Intent();
                // Type "1" opens content chosen by quote_type ("2" video detail, "3" mix player),
                // "2" opens a user's home page, and "4" opens activity details with the message
                // title. Any other type or quote_type does nothing.
                if ("1".equals(type)) {
                    if ("2".equals(quote_type)) {
                        intent.setClass(activity, VideoDetailActivity.class);
                        intent.putExtra("opus_id", action_id);
                        startActivity(intent);
                    } else if ("3".equals(quote_type)) {
                        intent.putExtra("mixId", action_id);
                        intent.setClass(activity, MixPlayerDetailsActivity.class);
                        startActivity(intent);
                    }
                } else if ("2".equals(type)) {
                    intent.putExtra("user_id", action_id);
                    intent.setClass(activity, UserHomePagerActivity.class);
                    startActivity(intent);
                } else if ("4".equals(type)) {
                    intent.putExtra("id", action_id);
                    intent.putExtra("common_title", messageTitle);
                    intent.setClass(activity, HotActivityDetailsActivity.class);
                    startActivity(intent);
                }
            } else {
                return;
            }
        } else {
            return;
        }
    }

    @Override
    public void showList(SystemMessageBean t, int mPage) {
        finishLoading();
        // A null response or list leaves the rows unchanged; finishLoading has already cleared the
        // indicators.
        if (t != null && t.getContent().getList() != null) {
            if (pendingHotDotClear) {
                pendingHotDotClear = false;
                MessageDispatcher.notifyRefresh();
            }
            // Throws NumberFormatException if page_total is not a whole number.
            totalPage = Integer.parseInt(t.getContent().getPage_total());
            // Page 1 replaces everything. Later pages append only the new entries to the adapter,
            // so existing rows are not rebound.
            if (1 == mPage) {
                messageList.clear();
                messageList.addAll(t.getContent().getList());
                adapter.replaceAll(messageList);
            } else {
                messageList.addAll(t.getContent().getList());
                adapter.addAll(t.getContent().getList());
            }
            if (messageList.size() == 0) {
                mNoContentRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                mNoContentRelativeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Common end of every request: it clears the scroll listener's loading flag so more pages can
     * be requested, and hides both progress indicators.
     */
    private void finishLoading() {
        scrollListener.stopLoading();
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String message) {
        // Removes the row saved in deletePosition from the list and from the adapter at the same
        // index, then recomputes the empty view.
        messageList.remove(deletePosition);
        adapter.removeItem(deletePosition);
        if (messageList.size() == 0) {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mNoContentRelativeLayout.setVisibility(View.GONE);
        }
        ToastUtil.show(message);
    }

    @Override
    public void showSuccess(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void hideLoading() {
        finishLoading();
        // Undoes the increment from onLoadMore: if page 3 fails, page goes back to 2 and the next
        // scroll asks for 3 again. Page 1 is never decremented.
        if (page > 1) {
            page--;
        }
    }

    @OnClick(R.id.iv_my_message_no_login)
    public void clickLogin() {
        new LoginDialog(activity).show();
    }

    @Override
    public void onRefresh() {
        // Same request as tryLoadData but with no conditions; used by pull to refresh and by
        // loginHandler.
        pendingHotDotClear = true;
        mSwipeRefreshLayout.setRefreshing(true);
        page = 1;
        presenter.loadSystemMessages("1", page, "20", "clearHotDot");
    }

    @Override
    public void onIndexChanged(final int position) {
        // Saved before the dialog opens. onRightClick checks the bound again because the list can
        // change while the dialog is showing.
        deletePosition = position;
        if (messageList.size() >= position) {
            CleanCacheDialog systemMessageDialog = new CleanCacheDialog(activity);
            systemMessageDialog.setContent(getResources().getString(R.string.system_message_string4), getResources().getString(R.string.system_message_string5), new CleanCacheDialog.CleanCacheListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    if (messageList.size() > deletePosition) {
                        // Only sends the request; the outcome arrives later through the presenter
                        // callbacks.
                        presenter.deleteSystemMessage("1", messageList.get(deletePosition).getMsgid());
                    }
                }
            });
            systemMessageDialog.show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser1) {
        super.setUserVisibleHint(isVisibleToUser1);
        // Stored before tryLoadData, which reads it.
        isVisibleToUser = isVisibleToUser1;
        tryLoadData();
        onVisibilityChanged(isVisibleToUser1, MySystemMessageFragment.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches registerLoginReceiver and stops any presenter work that is still pending.
        BroadcastUtil.unregister(loginReceiver);
        presenter.cancel();
    }
}
