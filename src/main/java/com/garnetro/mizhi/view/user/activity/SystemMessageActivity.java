/*
 * Shows the user's system messages as a paged list. initScreen requests page 1 through the
 * presenter, which answers through showList, showError, showSuccess and hideLoading. The messages
 * list mirrors the adapter's rows: page 1 replaces both, and later pages append to both.
 * pageIndex, totalPages and the scroll listener's loading flag together decide when another page
 * may be requested. Tapping a row opens a detail screen chosen by its quote_type, and
 * long-pressing asks in a dialog before deleting by msgid. When the jpush_system_message extra
 * equals that same string, leaving the screen also starts MainActivity.
 */
package com.garnetro.mizhi.view.user.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter2.MixUploadView;
import com.garnetro.mizhi.presenter.user.SystemMessagePresenter;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.model.javabean.SystemMessageBean;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.activity.MainActivity;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.activity.OpusDetailsActivity;
import com.garnetro.mizhi.view.common.dialog.CleanCacheDialog;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.user.callback.SystemMessageView;
import com.garnetro.mizhi.view.user.adapter.SystemMessageAdapter;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */
public class SystemMessageActivity extends NormalBaseActivity implements SwipeRefreshLayout.OnRefreshListener, PositionCallback, IndexCallback, SystemMessageView {

    /**
     * Empty-state text and its container; the container is shown or hidden after each page and
     * after a removal, depending on whether messages is empty.
     */
    @BindView(R.id.tv_no_content_show)
    TextView mNoContentTextView;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    //消息的集合
    private List<SystemMessageBean.ContentEntity.ListEntity> messages = new ArrayList<>();
    /**
     * Holds the rows on screen in the same order as messages, so a position from a click or long
     * press indexes both.
     */
    private SystemMessageAdapter adapter;
    @BindView(R.id.rcv_system_message)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl_system_message)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.pb_system_message)
    ProgressBar mProgressBar;
    /**
     * 1-based page of the latest request; set to 1 on start and refresh, raised before a load-more
     * request and lowered again in hideLoading if that request fails.
     */
    private int pageIndex;
    /**
     * Taken from page_total in each response. It stays 0 until the first page arrives, so
     * load-more cannot fire before then (1 < 0 is false).
     */
    private int totalPages;
    /**
     * Position of the last long-pressed row, stored in onIndexChanged and read later by the
     * dialog's confirm button and by showError.
     */
    private int clickedPosition;
    /**
     * Runs the list and delete requests; cancelled in onDestroy.
     */
    private MixUploadView messagePresenter;
    /**
     * Calls onLoadMore as scrolling nears the end; its loading flag is set by startLoading and
     * cleared by stopLoading in finishLoading.
     */
    private RecyclerOnScrollListener loadMoreListener;
    //消息的来源  如果是jpush_system_message  点击返回键的时候打开main界面
    private String pushSource = "-1";

    @Override
    protected void initData() {

    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_system_message);
    }

    @Override
    protected void initScreen() {
        // Null when the extra is absent; the equals checks in goBack and onKeyDown then treat the
        // screen as not opened from a push.
        pushSource = getIntent().getStringExtra("jpush_system_message");
        messagePresenter = new SystemMessagePresenter(this);
        pageIndex = 1;
        // Same arguments as onRefresh and onLoadMore, differing only in pageIndex.
        messagePresenter.loadSystemMessages("3", pageIndex, "20", "");
        initViews();
    }

    private void initViews() {
        setTitleCenterText(R.string.system_message_string2);
        mNoContentTextView.setText(R.string.system_message_string1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0));
        adapter = new SystemMessageAdapter(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Example: with totalPages 3 after page 1, two scrolls to the end request pages 2 and 3,
        // and a third does nothing because 3 < 3 is false.
        loadMoreListener = new RecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // Stops a second request while one is still pending. finishLoading clears the flag
                // when a response or error arrives.
                if (loadMoreListener.isLoading()) {
                    return;
                }
                // Load-more only starts while pageIndex is below totalPages.
                if (pageIndex < totalPages) {
                    // The flag is set before the request, so scroll events that arrive while it is
                    // pending return early.
                    startLoading();
                    pageIndex++;
                    messagePresenter.loadSystemMessages("3", pageIndex, "20", "");
                }

            }
        };
        mRecyclerView.addOnScrollListener(loadMoreListener);
    }

    @Override
    protected void goBack() {
        // The constant is on the left so a null pushSource compares false instead of throwing.
        if ("jpush_system_message".equals(pushSource)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    /**
     * 【当被点击时】点击一条消息，跳转到对应混剪详情界面
     */
    @Override
    public void onPositionSelected(int position) {
        // Positions outside messages are ignored.
        if (messages.size() > position && position >= 0) {
            String quote_id = messages.get(position).getQuote_id();
            String quote_type = messages.get(position).getQuote_type();
            // Rows missing either field open nothing, and quote_type values other than "2" and "3"
            // are ignored too.
            if (!TextUtils.isEmpty(quote_id) && !TextUtils.isEmpty(quote_type)) {
                Intent intent = new Intent();
                //作品
                if ("2".equals(quote_type)) {
                    intent.putExtra("id", quote_id);
                    intent.setClass(this, OpusDetailsActivity.class);
                    startActivity(intent);
                } else if ("3".equals(quote_type)) {
                    //创作的视频详情
                    intent.putExtra("id", quote_id);
                    intent.putExtra("type", "1");
                    intent.putExtra("common_title", getStringById(R.string.system_message_string3));
                    // This target also gets type "1" and a title string, which the
                    // OpusDetailsActivity branch does not pass.
                    intent.setClass(this, MyMixOpusActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 显示系统消息列表
     */
    @Override
    public void showList(SystemMessageBean bean, int currentPage) {
        // Runs before the null check, so the indicators stop even when the response carries no
        // list.
        finishLoading();
        if (bean != null && bean.getContent().getList() != null) {
            // page_total arrives as text, and parseInt throws NumberFormatException if it is not
            // numeric.
            totalPages = Integer.parseInt(bean.getContent().getPage_total());
            //加载的是第一页数据，则替换所有数据
            if (currentPage == 1) {
                messages.clear();
                messages.addAll(bean.getContent().getList());
                adapter.replaceAll(messages);
            } else {
                //加载的不是第一页数据，则添加到数据后面去
                messages.addAll(bean.getContent().getList());
                // Only the new page goes to the adapter, because its earlier rows are already
                // there.
                adapter.addAll(bean.getContent().getList());
            }
            //判断当前列表数据所有的集合 以便显示无数据文本
            if (messages.size() == 0) {
                mNoContentRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                mNoContentRelativeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Common end of every reply through showList and hideLoading: clears the load-more flag, stops
     * the pull indicator, hides the first-load progress bar and shows the list.
     */
    private void finishLoading() {
        loadMoreListener.stopLoading();
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String message) {
        messages.remove(clickedPosition);
        adapter.removeItem(clickedPosition);
        if (messages.size() == 0) {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mNoContentRelativeLayout.setVisibility(View.GONE);
        }
        onToast(message);
    }

    @Override
    public void showSuccess(String message) {
        onToast(message);
    }

    @Override
    public void hideLoading() {
        // A failed later page is asked for again on the next scroll.
        if (loadMoreListener.isLoading() && pageIndex > 1) {
            // Example: a failed request for page 3 puts pageIndex back to 2, so the next
            // onLoadMore asks for page 3 again.
            pageIndex--;
        }
        finishLoading();
    }

    @Override
    public void onRefresh() {
        // Only page 1 is fetched again; showList then replaces messages because the reported page
        // is 1.
        mSwipeRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        messagePresenter.loadSystemMessages("3", pageIndex, "20", "");
    }

    //系统消息长按 删除消息
    @Override
    public void onIndexChanged(int index) {
        // Kept in a field because the confirm callback runs later and reads it then.
        this.clickedPosition = index;
        if (messages.size() >= index) {
            CleanCacheDialog cleanCacheDialog = new CleanCacheDialog(this);
            cleanCacheDialog.setContent(getStringById(R.string.system_message_string4), getStringById(R.string.system_message_string5), new CleanCacheDialog.CleanCacheListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    // Checked again on confirm, since the list may have changed while the dialog
                    // was open.
                    if (messages.size() > clickedPosition) {
                        // The delete request identifies the row by its msgid, not its position.
                        messagePresenter.deleteSystemMessage("3", messages.get(clickedPosition).getMsgid());
                    }
                }
            });
            cleanCacheDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back from a screen opened by a push starts MainActivity before closing; the key event
        // still goes on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && "jpush_system_message".equals(pushSource)) {
            L.error("jpush", "极光推送过来的");
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's outstanding work when the screen goes away.
        messagePresenter.cancel();
    }
}
