/*
 * Shows the signed-in user's comment messages as a paged, pull-to-refresh list and lets the user
 * act on each one. A CommentMessagePresenter does the loading and calls back into the
 * CommentMessageView methods here: showList fills messageList and the adapter, hideLoading rolls
 * back a failed page, showError removes the pressed row, and showSuccess logs the session out.
 * Pressing a row copies its fields into the quote fields, then opens either a three-button or a
 * four-button dialog. The dialog buttons open the quoted work, start a reply screen, or call
 * presenter.submitComment for the row at position. A broadcast receiver reloads the first page
 * when a login succeeds.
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.garnetro.mizhi.presenter2.ShareLinkView;
import com.garnetro.mizhi.presenter.user.CommentMessagePresenter;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.CommenMessageBean;
import com.garnetro.mizhi.view.dialog.MessageDispatcher;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.dialog.FourButtonDialog;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.dialog.ThreeButtonDialog;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.user.callback.CommentMessageView;
import com.garnetro.mizhi.view.user.activity.SendMessageActivity;
import com.garnetro.mizhi.view.user.adapter.CommentMessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyCommentMessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PositionCallback, IndexCallback, CommentMessageView {
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    @BindView(R.id.tv_no_content_show)
    TextView mNoContentTextView;
    @BindView(R.id.rcv_comment_message)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl_comment_message)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.pb_comment_message)
    ProgressBar mProgressBar;
    @BindView(R.id.ll_need_login)
    LinearLayout mNoLoginLinearLayout;
    private CommentMessageAdapter adapter;
    private RecyclerOnScrollListener scrollListener;
    /**
     * True from each loadFirstPage until the first non-null response arrives, so
     * MessageDispatcher.notifyRefresh runs once per first-page load rather than once for every
     * page.
     */
    private boolean firstLoad;
    private ShareLinkView presenter;
    /**
     * Index into messageList of the last pressed row; the dialog callbacks and showError read it
     * later, so it must still point at that row when they run.
     */
    private int position;
    /**
     * Copied from the row at position by fillQuoteFields; recvId picks which dialog opens, and the
     * rest feed openQuoteResource and the reply intent.
     */
    private String recvId, quoteId, quoteTargetId, quoteType, quoteIsScript, quoteTitle, alias;
    private FourButtonDialog replyDialog;
    private ThreeButtonDialog deleteDialog;
    private String actionType;
    private String userId;
    /**
     * 1-based page of the last request; load-more increments it before asking, and hideLoading
     * steps it back when that request fails.
     */
    private int currentPage;
    /**
     * Page count from the last response; load-more stops once currentPage reaches it, e.g. with 3
     * pages the requests go 1, 2, 3 and then stop.
     */
    private int pageTotal;
    /**
     * Mirrors the adapter's rows index for index, so positions from adapter callbacks index this
     * list directly; every add or remove must be applied to both.
     */
    public List<CommenMessageBean.ContentEntity.ListEntity> messageList = new ArrayList<>();
    private String lastMessageId = "-1";
    private BroadcastReceiver loginReceiver;
    // 登录成功
    private Handler loginHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Shows the list in place of the login prompt before reloading, matching the logged-in
            // branch of onResume.
            mNoLoginLinearLayout.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            loadFirstPage();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_comment_message, container, false);
        // Views must be bound before initialize, which uses them straight away.
        ButterKnife.bind(this, view);
        initialize();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only switches which panel is visible; the list itself is reloaded by the login
        // broadcast, not here.
        if (UserSession.isLoggedIn()) {
            mNoLoginLinearLayout.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            mNoLoginLinearLayout.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    private void initialize() {
        presenter = new CommentMessagePresenter(this);
        setupRecyclerView();
        // The receiver is registered after this first load, so a later login broadcast triggers
        // another first-page load.
        loadFirstPage();
        registerLoginReceiver();
    }

    /**
     * Resets paging to page 1 and shows the spinner; because the page is 1, showList will replace
     * the rows rather than append to them.
     */
    private void loadFirstPage() {
        firstLoad = true;
        mSwipeRefreshLayout.setRefreshing(true);
        currentPage = 1;
        // Only first-page requests pass "clearHotDot"; load-more requests pass an empty string in
        // that slot.
        presenter.loadComments("2", currentPage, "20", "clearHotDot");
    }

    // 注册广播 用于登录之后的更新列表
    private void registerLoginReceiver() {
        // Drops any earlier receiver first, so calling this twice never leaves two receivers that
        // each reload the list.
        if (loginReceiver != null) {
            BroadcastUtil.unregisterReceiver(loginReceiver);
        }
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("LoginSuccess")) {
                    // Hands the work to loginHandler, whose message runs on the looper of the
                    // thread that built the fragment, instead of touching views inside onReceive.
                    loginHandler.sendEmptyMessage(0);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("LoginSuccess");
        BroadcastUtil.registerReceiver(loginReceiver, filter);
    }

    private void setupRecyclerView() {
        mNoContentTextView.setText(R.string.comment_message_string1);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(activity, 0));
        adapter = new CommentMessageAdapter(activity);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefreshLayout.setOnRefreshListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        // Fires as the list nears its end; the isLoading check blocks a second request while one
        // is in flight, and stopRefreshing clears that flag when the result or failure arrives.
        scrollListener = new RecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                if (!scrollListener.isLoading()) {
                    if (currentPage < pageTotal) {
                        startLoading();
                        // Incremented only after startLoading, so hideLoading can undo it if this
                        // page fails.
                        currentPage++;
                        presenter.loadComments("2", currentPage, "20", "");
                    }
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    @OnClick(R.id.iv_my_message_no_login)
    public void clickLogin() {
        new LoginDialog(activity).show();
    }

    @Override
    public void onPositionSelected(int position) {
        this.position = position;
        // Out-of-range positions, such as a stale index after the list was reloaded, are ignored.
        if (messageList.size() > position && position >= 0) {
            fillQuoteFields();
            // A recvid of "0" gets the three-button dialog, which has no reply option; any other
            // value gets the four-button dialog, which has one.
            if ("0".equals(recvId)) {
                showDeleteDialog();
            } else {
                showReplyDialog();
            }
        }
    }

    @Override
    public void onIndexChanged(int position) {
        this.position = position;
        if (messageList.size() > position && position >= 0) {
            fillQuoteFields();
            if ("0".equals(recvId)) {
                showDeleteDialog();
            } else {
                showReplyDialog();
            }
        }
    }

    /**
     * Precondition: position is a valid index and the row's action is non-null, otherwise
     * getAction().getType() throws. quoteId and quoteTargetId both take the quote_id value.
     */
    private void fillQuoteFields() {
        quoteId = messageList.get(position).getQuote_id();
        recvId = messageList.get(position).getRecvid();
        userId = messageList.get(position).getUid();
        alias = messageList.get(position).getAlias();
        quoteTargetId = messageList.get(position).getQuote_id();
        quoteType = messageList.get(position).getQuote_type();
        quoteIsScript = messageList.get(position).getQuote_is_script();
        quoteTitle = messageList.get(position).getQuote_title();
        actionType = messageList.get(position).getAction().getType();
    }

    /**
     * Builds a new dialog on each press, so its listener acts on the current position.
     */
    private void showDeleteDialog() {
        deleteDialog = new ThreeButtonDialog(activity);
        deleteDialog.setButtonTexts(getResources().getString(R.string.comment_message_string3),
                getResources().getString(R.string.comment_message_string4),
                getResources().getString(R.string.comment_message_string5));
        deleteDialog.setListener(new ThreeButtonDialog.OnThreeButtonListener() {
            @Override
            public void onRelease() {
                openQuoteResource();
                deleteDialog.dismiss();
            }

            @Override
            public void onDelete() {
                // Uses the msgid of the row at position at the moment of the tap; showError later
                // removes that same index.
                presenter.submitComment("2", messageList.get(position).getMsgid());
                deleteDialog.dismiss();
            }

            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    private void showReplyDialog() {
        replyDialog = new FourButtonDialog(activity);
        replyDialog.setButtonTexts(getResources().getString(R.string.comment_message_string6),
                getResources().getString(R.string.comment_message_string7),
                getResources().getString(R.string.comment_message_string8),
                getResources().getString(R.string.comment_message_string9));
        replyDialog.setListener(new FourButtonDialog.FourButtonListener() {

            @Override
            public void onButtonOne() {
                openQuoteResource();
                replyDialog.dismiss();
            }

            @Override
            public void onButtonTwo() {
                Intent intent = new Intent(activity, SendMessageActivity.class);
                intent.putExtra("opusid", quoteId);
                intent.putExtra("reCommentid", recvId);
                intent.putExtra("uid", userId);
                intent.putExtra("name", alias);
                intent.putExtra("type", quoteType);
                // Request code 2; the intent carries the quoted work, the recvid, the sender's uid
                // and alias, and the quote type, all copied by fillQuoteFields.
                startActivityForResult(intent, 2);
                activity.overridePendingTransition(R.anim.pop_enter_bottom_anim, R.anim.pop_exit_bottom_anim);
                replyDialog.dismiss();
            }

            @Override
            public void onButtonThree() {
                presenter.submitComment("2", messageList.get(position).getMsgid());
                replyDialog.dismiss();
            }

            @Override
            public void onButtonFour() {
                replyDialog.dismiss();
            }
        });
        replyDialog.show();
    }

    //打开作品详情
    private void openQuoteResource() {
        // Both the id and the type must be non-empty. For example, quoteType "2" with an id opens
        // VideoDetailActivity, "1" shows a string-resource toast, and any other type or an empty
        // field shows the not-found toast.
        if (!(TextUtils.isEmpty(quoteTargetId) || TextUtils.isEmpty(quoteType))) {
            Intent intent = new Intent();
            if ("1".equals(quoteType)) {
                ToastUtil.showToast(getResources().getString(R.string.comment_message_string10));
            } else if ("2".equals(quoteType)) {
                intent.setClass(activity, VideoDetailActivity.class);
                // Passes quoteId, which holds the same quote_id value as the checked
                // quoteTargetId.
                intent.putExtra("opus_id", quoteId);
                startActivity(intent);
            } else {
                ToastUtil.showToast("资源不存在");
            }
        } else {
            ToastUtil.showToast("资源不存在");
        }
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    /**
     * Shared by the success and failure paths. Clearing the scroll listener's loading flag is what
     * lets the next load-more fire, and the progress bar shown before the first result is hidden
     * here.
     */
    private void stopRefreshing() {
        scrollListener.stopLoading();
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    //获取评论列表
    @Override
    public void showList(CommenMessageBean commenMessageBean, int page) {
        stopRefreshing();
        // A null bean or list ends here after the spinners stop, leaving rows and paging as they
        // were; firstLoad stays true, so the next good response still sends the refresh notice.
        if (commenMessageBean == null || commenMessageBean.getContent().getList() == null) {
            return;
        }
        if (firstLoad) {
            firstLoad = false;
            // 通知布局更新小红点
            MessageDispatcher.notifyRefresh();
        }
        // Integer.parseInt throws NumberFormatException if page_total is null or not a decimal
        // integer.
        pageTotal = Integer.parseInt(commenMessageBean.getContent().getPage_total());
        // Page 1 replaces all rows, which covers both the first load and pull-to-refresh. Later
        // pages are appended to messageList and the adapter in the same order, so indexes stay
        // aligned.
        if (page == 1) {
            messageList.clear();
            messageList.addAll(commenMessageBean.getContent().getList());
            adapter.setData(messageList);
        } else {
            messageList.addAll(commenMessageBean.getContent().getList());
            adapter.appendData(commenMessageBean.getContent().getList());
        }
        // The empty panel follows the combined list, so an empty later page after a full first
        // page keeps it hidden.
        if (messageList.size() == 0) {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mNoContentRelativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        // A failed later page is asked for again on the next load-more.
        if (currentPage > 1) {
            currentPage--;
        }
        // E.g. if page 3 fails, currentPage drops to 2 before the spinners stop; a failed page 1
        // leaves it at 1.
        stopRefreshing();
    }

    //删除评论或回复
    @Override
    public void showError(String message) {
        // Removes the row at the stored position from both lists so they stay aligned; position
        // must still be a valid index here, or remove throws.
        messageList.remove(position);
        adapter.removeItem(position);
        if (messageList.size() == 0) {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mNoContentRelativeLayout.setVisibility(View.GONE);
        }
        ToastUtil.showToast(message);
    }

    @Override
    public void showEmpty() {
        // Only shows a resource message; rows and paging are left unchanged.
        ToastUtil.showToast(getResources().getString(R.string.comment_message_string11));
    }

    @Override
    public void showSuccess(String message) { //登录失效
        // Stops the spinners and then calls UserSession.logout; no panel is switched here.
        stopRefreshing();
        UserSession.logout();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibilityChanged(isVisibleToUser, MySystemMessageFragment.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any presenter requests still pending and unregisters the receiver, so no further
        // login broadcasts reach this fragment.
        presenter.cancelRequests();
        BroadcastUtil.unregisterReceiver(loginReceiver);
    }
}
