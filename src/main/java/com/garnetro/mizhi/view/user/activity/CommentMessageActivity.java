/*
 * Shows comment messages in a swipe-refreshable RecyclerView, loading them through
 * CommentMessagePresenter one page of "20" at a time: page 1 on start, on refresh and after a
 * reply returns, and the next page when RecyclerOnScrollListener reaches the end. The presenter
 * answers through the CommentMessageView methods, where showList clears or extends commentList and
 * the adapter together so list indexes and screen rows stay aligned. A tap or long press copies
 * the chosen row into the quote and reply fields and opens a dialog. The dialog buttons then read
 * those fields and position. When the screen was opened with the "jpush_comment" extra, leaving it
 * goes to MainActivity.
 */
package com.garnetro.mizhi.view.user.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.garnetro.mizhi.presenter.user.CommentMessagePresenter;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.CommenMessageBean;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.activity.MainActivity;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.activity.OpusDetailsActivity;
import com.garnetro.mizhi.view.common.dialog.FourButtonDialog;
import com.garnetro.mizhi.view.common.dialog.ThreeButtonDialog;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.user.callback.CommentMessageView;
import com.garnetro.mizhi.view.user.adapter.CommentMessageAdapter;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论消息
 */
public class CommentMessageActivity extends NormalBaseActivity implements SwipeRefreshLayout.OnRefreshListener, PositionCallback, IndexCallback, CommentMessageView
{
    @BindView(R.id.tv_no_content_show) TextView mNoContentTextView;
    @BindView(R.id.rcv_comment_message) RecyclerView mRecyclerView;
    @BindView(R.id.srl_comment_message) MySwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.pb_comment_message) ProgressBar mProgressBar;
    @BindView(R.id.rl_no_content_show) RelativeLayout mNoContentRelativeLayout;
    @BindView(R.id.tv_title_name) TextView mTitleTextView;
    /**
     * Copied from the chosen row by storeSelectedComment and read later by the dialog buttons and
     * openResource; opusId and quoteId both hold the row's quote_id.
     */
    private String opusId, replyId, userId, quoteId, quoteType, quoteIsScript, quoteTitle, userName;
    /**
     * position is the last index passed to a selection callback, reused by the delete buttons and
     * showError; currentPage is 1-based and names the page last requested; totalPages comes from
     * the latest page_total and is 0 until the first list arrives.
     */
    private int position, currentPage, totalPages;
    private CommentMessagePresenter presenter;
    private RecyclerOnScrollListener endlessScrollListener;
    private CommentMessageAdapter adapter;
    private ThreeButtonDialog replyDialog;
    private FourButtonDialog actionDialog;
    /**
     * Holds the rows in the same order as the adapter, so a tapped position indexes the matching
     * bean here.
     */
    public List<CommenMessageBean.ContentEntity.ListEntity> commentList = new ArrayList<>();
    /**
     * Replaced in initScreen by the intent extra, which is null when absent; every check uses
     * "jpush_comment".equals, so null counts as not matched.
     */
    private String jpushFrom = "-1";

    @Override
    protected void initData()
    {
    }

    @Override
    protected View createContentView()
    {
        return inflateView(R.layout.activity_comment_message);
    }

    @Override
    protected void initScreen()
    {
        jpushFrom = getIntent().getStringExtra("jpush_comment");
        // Views and the scroll listener are set up before the first request so the result
        // callbacks find adapter and endlessScrollListener ready.
        initView();
        presenter = new CommentMessagePresenter(this);
        currentPage = 1;
        // Every load in this class passes the same "2", "20" and "" arguments; only the page
        // number changes.
        presenter.loadComments("2", currentPage, "20", "");
    }

    private void initView()
    {
        //设置标题
        setTitleCenterText(R.string.comment_message_string2);

        //设置无评论时显示的提示内容
        mNoContentTextView.setText(R.string.comment_message_string1);

        //设置recyclerview
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0));
        adapter = new CommentMessageAdapter(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mSwipeRefreshLayout.setOnRefreshListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);

        endlessScrollListener = new RecyclerOnScrollListener(manager)
        {
            @Override
            public void onLoadMore()
            {
                // Skips while a page is in flight or the last page is shown: with totalPages 3 and
                // currentPage 3 nothing is sent, and before any response totalPages 0 stops it
                // too.
                if(endlessScrollListener.isLoading() || (currentPage >= totalPages))
                {
                    return;
                }
                // Marks the request in flight; resetLoadingState clears the mark and hideLoading
                // reads it to decide whether to roll back currentPage.
                startLoading();
                currentPage++;
                presenter.loadComments("2", currentPage, "20", "");
            }
        };
        mRecyclerView.addOnScrollListener(endlessScrollListener);
    }

    @Override
    protected void goBack()
    {
        // With the "jpush_comment" extra, MainActivity is started before finishing; otherwise the
        // screen only finishes.
        if("jpush_comment".equals(jpushFrom))
        {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void onPositionSelected(int position)
    {
        // position is stored before the range check, so even a rejected index replaces the value
        // the dialog buttons and showError read.
        this.position = position;
        // Out-of-range indexes are ignored: with 5 rows, 5 or -1 returns here.
        if(commentList.size() <= position || position < 0)
        {
            return;
        }
        storeSelectedComment();
        // A recvid of "0" gets the three-button dialog without a reply action; any other value,
        // null included, gets the four-button one.
        if("0".equals(replyId))
        {
            showReplyDialog();
        }
        else
        {
            showActionDialog();
        }
    }

    @Override
    public void onIndexChanged(int position)
    {
        this.position = position;
        if(commentList.size() <= position || position < 0)
        {
            return;
        }
        storeSelectedComment();
        if("0".equals(replyId))
        {
            showReplyDialog();
        }
        else
        {
            showActionDialog();
        }
    }

    /**
     * 保存选择的评论的信息
     */
    private void storeSelectedComment()
    {
        // Reads every field from the row at position, which the caller has just range-checked.
        opusId = commentList.get(position).getQuote_id();
        replyId = commentList.get(position).getRecvid();
        userId = commentList.get(position).getUid();
        userName = commentList.get(position).getAlias();
        quoteId = commentList.get(position).getQuote_id();
        quoteType = commentList.get(position).getQuote_type();
        quoteIsScript = commentList.get(position).getQuote_is_script();
        quoteTitle = commentList.get(position).getQuote_title();
    }

    /**
     * 显示打开、删除操作面板
     */
    private void showReplyDialog()
    {
        // A new dialog is built for each selection; the field lets the anonymous listener dismiss
        // it.
        replyDialog = new ThreeButtonDialog(CommentMessageActivity.this);
        replyDialog.setButtonTexts(getStringById(R.string.comment_message_string3), getStringById(R.string.comment_message_string4), getStringById(R.string.comment_message_string5));
        replyDialog.setListener(new ThreeButtonDialog.OnThreeButtonListener()
        {
            @Override
            public void onRelease()
            {
                openResource();
                replyDialog.dismiss();
            }

            @Override
            public void onDelete()
            {
                // Passes the msgid of the row at position to submitComment with "2"; position is
                // read when the button is pressed, not when the dialog was built.
                presenter.submitComment("2", commentList.get(position).getMsgid());
                replyDialog.dismiss();
            }

            @Override
            public void onCancel()
            {
                replyDialog.dismiss();
            }
        });
        replyDialog.show();
    }

    /**
     * 显示打开、回复、删除操作面板
     */
    private void showActionDialog()
    {
        actionDialog = new FourButtonDialog(CommentMessageActivity.this);
        actionDialog.setButtonTexts(getStringById(R.string.comment_message_string6), getStringById(R.string.comment_message_string7), getStringById(R.string.comment_message_string8), getStringById(R.string.comment_message_string9));
        actionDialog.setListener(new FourButtonDialog.FourButtonListener()
        {
            @Override
            public void onButtonOne()
            {
                openResource();
                actionDialog.dismiss();

            }

            @Override
            public void onButtonTwo()
            {
                // 回复
                Intent intent = new Intent(CommentMessageActivity.this, SendMessageActivity.class);
                // The reply screen gets the copied row fields: opusid carries the quote_id and
                // reCommentid the recvid.
                intent.putExtra("opusid", opusId);
                intent.putExtra("reCommentid", replyId);
                intent.putExtra("uid", userId);
                intent.putExtra("name", userName);
                intent.putExtra("type", quoteType);
                // Request code 2 is what onActivityResult matches to reload page 1 when the reply
                // screen returns.
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.pop_enter_bottom_anim, R.anim.pop_exit_bottom_anim);
                actionDialog.dismiss();

            }

            @Override
            public void onButtonThree()
            {
                // 删除
                presenter.submitComment("2", commentList.get(position).getMsgid());
                actionDialog.dismiss();
            }

            @Override
            public void onButtonFour()
            {
                // 取消
                actionDialog.dismiss();
            }
        });
        actionDialog.show();
    }

    /**
     * 打开资源
     */
    private void openResource()
    {
        // An empty or null quoteId or quoteType ends here with a toast; TextUtils.isEmpty treats
        // null as empty.
        if(TextUtils.isEmpty(quoteId) || TextUtils.isEmpty(quoteType))
        {
            onToast("资源不存在");
            return;
        }

        Intent intent = new Intent();
        // quoteType "1" only shows a string-resource toast, "2" opens OpusDetailsActivity with the
        // title and quote id, "3" does nothing, and any other value, such as "5", shows the
        // missing-resource toast.
        if("1".equals(quoteType))
        {
            showToastById(R.string.comment_message_string10);
        }
        else if("2".equals(quoteType))
        {
            intent.putExtra("common_title", quoteTitle);
            intent.putExtra("id", opusId);
            intent.setClass(CommentMessageActivity.this, OpusDetailsActivity.class);
            CommentMessageActivity.this.startActivity(intent);
        }
        else if(!"3".equals(quoteType))
        {
            onToast("资源不存在");
        }
    }

    /**
     * 刷新时
     */
    @Override
    public void onRefresh()
    {
        mSwipeRefreshLayout.setRefreshing(true);
        // Restarts at page 1; a page-1 result makes showList replace commentList instead of
        // appending.
        currentPage = 1;
        presenter.loadComments("2", currentPage, "20", "");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 reloads, and it does so whatever resultCode or data came back.
        switch(requestCode)
        {
            case 2:
                currentPage = 1;
                presenter.loadComments("2", currentPage, "20", "");
                break;

            default:
                break;
        }
    }

    /**
     * Clears the scroll listener's in-flight mark, the refresh spinner and the progress bar, and
     * shows the list container; showList, hideLoading and showSuccess all call it.
     */
    private void resetLoadingState()
    {
        endlessScrollListener.stopLoading();
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showList(CommenMessageBean bean, int currentPage)
    {
        resetLoadingState();
        // A null bean or list leaves commentList, the adapter and totalPages as they were, though
        // the spinners are already stopped.
        if(bean == null || bean.getContent().getList() == null)
        {
            return;
        }
        // page_total must be a decimal integer; anything else throws NumberFormatException here.
        totalPages = Integer.parseInt(bean.getContent().getPage_total());
        // The currentPage parameter, not the field, picks replace or append: page 1 replaces the
        // whole list, as after a refresh.
        if(currentPage == 1)
        {
            commentList.clear();
            commentList.addAll(bean.getContent().getList());
            adapter.setData(commentList);
        }
        else
        {
            // New rows go to both commentList and the adapter so their indexes stay equal.
            commentList.addAll(bean.getContent().getList());
            adapter.appendData(bean.getContent().getList());
        }
        if(commentList.size() == 0)
        {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mNoContentRelativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading()
    {
        // A failed later page is asked for again on the next scroll.
        if(endlessScrollListener.isLoading() && currentPage > 1)
        {
            // Example: a failed request for page 3 sets currentPage back to 2.
            currentPage--;
        }
        resetLoadingState();
    }

    @Override
    public void showError(String msg)
    {
        // Removes the row at the last selected index from commentList and the adapter; position
        // must index a current row or ArrayList.remove throws IndexOutOfBoundsException.
        commentList.remove(position);
        adapter.removeItem(position);
        if(commentList.size() == 0)
        {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mNoContentRelativeLayout.setVisibility(View.GONE);
        }
        onToast(msg);
    }

    @Override
    public void showEmpty()
    {
        // Only shows a toast; the list and loading state are left unchanged.
        showToastById(R.string.comment_message_string11);
    }

    @Override
    public void showSuccess(String msg)
    {
        resetLoadingState();
        // The session is cleared with UserSession.logout, then MyHomePagerActivity opens and this
        // screen closes.
        UserSession.logout();
        onToast(msg);
        startActivity(new Intent(this, MyHomePagerActivity.class));
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result;
        // The back key with the "jpush_comment" extra opens MainActivity and is consumed by
        // returning true; other keys go to the base class.
        if((keyCode == KeyEvent.KEYCODE_BACK) && "jpush_comment".equals(jpushFrom))
        {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            result = true;
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        presenter.cancelRequests();
    }
}
