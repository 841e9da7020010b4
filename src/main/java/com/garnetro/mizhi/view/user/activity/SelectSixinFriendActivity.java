/*
 * Lists the accounts returned by AttentionPresenter page by page and sends the JSON from the
 * "jsonMessage" extra as a RongCloud private CustomMessage to every entry the user has checked.
 * Check state lives on the list beans through onItemChecked. onCleanClick runs sendToChecked,
 * which issues one send per checked entry under a shared progress dialog. The activity also
 * registers itself as RongIM's UserInfoProvider, answering getUserInfo from friendList by uid.
 * Load-more raises pageIndex while pages remain, and showError steps it back after a failed later
 * page.
 */
package com.garnetro.mizhi.view.user.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.extra.rongcloud.message.CustomMessage;
import com.garnetro.mizhi.model.javabean.MyAttentionBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.user.AttentionPresenter;
import com.garnetro.mizhi.presenter2.ShareResultView;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.user.adapter.SelectSixinFriendAdapter;
import com.garnetro.mizhi.view.user.callback.MyAttentionView;
import com.garnetro.util.L;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectSixinFriendActivity extends NormalBaseActivity implements MyAttentionView, SelectSixinFriendAdapter.OnItemCheckedListener, RongIM.UserInfoProvider {
    @BindView(R.id.tv_no_content_show)
    TextView mNoContentTextView;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    @BindView(R.id.lv_attention_manager)
    RecyclerView mRecyclerView;
    @BindView(R.id.pb_attention_manager)
    ProgressBar mProgressBar;


    private RecyclerOnScrollListener scrollListener;
    private ShareResultView attentionPresenter;
    private int pageIndex;
    private int totalPages;
    private SelectSixinFriendAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Mirrors the adapter's items in order; positions from onItemChecked and the send loop index
     * into it, and getUserInfo searches it.
     */
    private List<MyAttentionBean.ContentEntity.ListEntity> friendList = new ArrayList<>();
    /**
     * Raw JSON given to CustomMessage.obtain; the same string is sent to every checked entry.
     */
    private String messageJson;
    private String alias;
    private String avatarUrl;
    private String uid;

    @Override
    protected void initScreen() {
        messageJson = getIntent().getStringExtra("jsonMessage");
        attentionPresenter = new AttentionPresenter(this);
        pageIndex = 1;
        attentionPresenter.loadAttentions(pageIndex, "20");
        initViews();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_sixin_friend_manager);
    }

    private void initViews() {
        mNoContentTextView.setText("您还摸有关注任何人哦…(⊙_⊙;)…");
        setTitleCenterText("私信ta");
        setTitleRightText("发送");
        setTitleRightState(2);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0));
        adapter = new SelectSixinFriendAdapter(this, mRecyclerView);
        adapter.setOnItemCheckedListener(this);
        mRecyclerView.setAdapter(adapter);
        // Not cancelable, so the dialog stays until a send callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // No request while one is loading or once pageIndex reaches totalPages, which is 0 until
        // the first page arrives.
        scrollListener = new RecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                if (!scrollListener.isLoading() && pageIndex < totalPages) {
                    startLoading();
                    pageIndex++;
                    attentionPresenter.loadAttentions(pageIndex, "20");
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * The base class's own handling runs first, then the checked entries are sent.
     */
    @Override
    protected void onCleanClick() {
        super.onCleanClick();
        sendToChecked();
    }

    /**
     * Sends once per checked entry and counts them in j; e.g. with entries 2 and 3 of three
     * checked, two messages go out and j ends at 2. An empty list or no checked entry only shows a
     * toast.
     */
    private void sendToChecked() {
        if (friendList.size() > 0) {
            int j = 0;
            for (int i = 0; i < friendList.size(); i++) {
                if (friendList.get(i).isSxinCheck() == true) {
                    progressDialog.show();
                    j++;
                    sendMessageTo(i);
                }
            }
            if (j == 0) {
                onToast("请选择要私信的好友");
            }
        } else {
            onToast("请选择要私信的好友");
        }
    }

    /**
     * All sends share one progressDialog. Any single onSuccess dismisses it, toasts and finishes
     * the activity; onError dismisses it and toasts without finishing.
     */
    private void sendMessageTo(int position) {
        progressDialog.setMessage("正在发送中...");
        progressDialog.show();
        String targetId = friendList.get(position).getUid();
        selectFriend(position);
        CustomMessage myTextMessage = CustomMessage.obtain(messageJson);
        RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, targetId, myTextMessage, "来自听见的消息", "有新消息了", new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer integer) {
                progressDialog.dismiss();
                onToast("发送成功");
                finish();
                L.error("rong_cloud", "-----onSuccess--" + integer);
            }

            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                L.error("rong_cloud", "-----onError--" + errorCode);
                progressDialog.dismiss();
                onToast("发送失败，请稍后再试");
            }
        });
    }

    /**
     * Stores the entry's alias, avatar and uid and registers this activity as RongIM's user info
     * provider; true asks RongIM to cache what getUserInfo returns.
     */
    public void selectFriend(int position) {
        alias = friendList.get(position).getAlias();
        avatarUrl = friendList.get(position).getSpic();
        uid = friendList.get(position).getUid();
        if (RongIM.getInstance() != null) {
            RongIM.setUserInfoProvider(this, true);
        }

    }

    /**
     * Linear search of friendList by uid, building a UserInfo from alias and avatar URL; returns
     * null when no loaded entry matches, including before the first page arrives.
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        L.error("TAG", "--------userId--------" + userId);
        if (friendList.size() > 0 && friendList != null) {
            for (int i = 0;i<friendList.size();i++) {
                if (friendList.get(i).getUid().equals(userId)) {
                      return new UserInfo(friendList.get(i).getUid(), friendList.get(i).getAlias(), Uri.parse(friendList.get(i).getSpic()));
                  }
            }
        }
        return null;
    }

    /**
     * Replaces the list only for page 1; any other page is appended to both friendList and the
     * adapter. page_total must parse as an integer.
     */
    @Override
    public void showList(MyAttentionBean bean, int pageNum) {
        finishLoading();
        if (bean != null && bean.getContent().getList() != null) {
            totalPages = Integer.parseInt(bean.getContent().getPage_total());
            if (pageNum == 1) {
                friendList.clear();
                friendList.addAll(bean.getContent().getList());
                adapter.replaceAll(friendList);
            } else {
                friendList.addAll(bean.getContent().getList());
                adapter.addAll(bean.getContent().getList());
            }
            if (friendList.size() == 0) {
                mNoContentRelativeLayout.setVisibility(View.VISIBLE);
            }
            if (adapter != null && friendList.size() > 0) {
                mNoContentRelativeLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void showError(String message) {
        // A failed later page is asked for again on the next scroll.
        if (scrollListener.isLoading() && pageIndex > 1) {
            pageIndex--;
        }
        finishLoading();
    }

    /**
     * Clears load-more's busy flag and hides the first-load progress bar.
     */
    private void finishLoading() {
        scrollListener.stopLoading();
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * The flag is written on the bean itself, which is where sendToChecked reads it; out-of-range
     * positions are ignored.
     */
    @Override
    public void onItemChecked(int position, boolean isChecked) {
        if (friendList.size() > position && position >= 0) {
            if (isChecked) {
                friendList.get(position).setSxinCheck(true);
            } else {
                friendList.get(position).setSxinCheck(false);
            }
        }
    }

    @Override
    public void hideLoading() {
        finishLoading();
        UserSession.logout();
        new LoginDialog(this).show();
    }

    /**
     * Cancels the presenter's outstanding requests.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        attentionPresenter.cancelRequests();
    }
}
