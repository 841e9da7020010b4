/*
 * Shows a paged, pull-to-refresh list of the works a user has liked and lets the viewer open or
 * unlike them. initScreen reads the uid from the launching intent, creates the presenters and asks
 * the LikePresenter for page 1; results come back through showOpusList or loadFailed, which
 * replace or extend opusList and the adapter together. Scrolling to the end requests the next page
 * until page reaches totalPages, onPositionSelected opens the video detail screen, and
 * onIndexChanged asks for confirmation before calling cancelLike on the item whose index is saved
 * in position. Each fetched page is cached under the URL plus requestTag and removed on refresh
 * and on destroy.
 */
package com.garnetro.mizhi.view.user.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.HomeOpusCache;
import com.garnetro.mizhi.cache.ListContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.DeleteWorkPresenter;
import com.garnetro.mizhi.presenter.user.LikePresenter;
import com.garnetro.mizhi.presenter2.HomeOpusContract;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.dialog.CleanCacheDialog;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.user.adapter.MyWorksAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的喜欢界面
 */
public class MyLoveActivity extends NormalBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        ListContract.ListListener, HomeOpusContract.HomeOpusView, PositionCallback, IndexCallback {

    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    @BindView(R.id.tv_no_content_show)
    TextView mNoContentTextView;
    @BindView(R.id.pb_my_love)
    ProgressBar mProgressBar;
    @BindView(R.id.rcv_mine_my_love)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl_my_love)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    private RecyclerOnScrollListener scrollListener;
    private MyWorksAdapter adapter;
    /**
     * Current page, counted from 1; raised before a load-more request and lowered again by
     * loadFailed.
     */
    private int page;
    /**
     * Page count reported by the server. It stays 0 until the first successful response, so until
     * then onLoadMore sends nothing.
     */
    private int totalPages;
    /**
     * Index of the item awaiting unlike. onIndexChanged sets it, and the confirm dialog and
     * onCancelLikeSuccess both read it.
     */
    private int position;
    private HomeOpusContract.HomeOpusPresenter opusPresenter;
    private ListContract.ListView2 actionPresenter;
    // Makes the cache key unique to this screen instance
    private String requestTag;
    /**
     * Mirrors the adapter's rows and serves the bounds checks and id lookups by index, so every
     * add or remove is done on both.
     */
    private List<HomeOpusBean.ContentBean.ListBean> opusList = new ArrayList<>();
    private String uid;
    private String lastOpusId = "-1";

    private void readUid() {
        uid = getIntent().getStringExtra("uid");
    }

    @Override
    protected void initScreen() {
        // The uid must be read before requestList, which passes it to loadLikes.
        readUid();
        requestTag = String.valueOf(System.currentTimeMillis());
        pageName = "person_love";
        opusPresenter = new LikePresenter(this);
        actionPresenter = new DeleteWorkPresenter(this);
        page = 1;
        // hideLoading, reached from the response callbacks, uses the scroll listener and adapter
        // made in setupViews, so those callbacks must not arrive before setupViews has run.
        requestList();
        setupViews();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_my_love);
    }

    private void setupViews() {
        mNoContentTextView.setText(R.string.my_love_string1);
        setTitleCenterText(R.string.my_love_string2);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new MyWorksAdapter(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        scrollListener = new RecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Skips the request while one is in flight or once the last page is loaded; e.g.
                // with totalPages 3, reaching the end on page 3 sends nothing.
                if (scrollListener.isLoading() || page >= totalPages) {
                    return;
                }
                startLoading();
                // page is raised before the request so its reply is appended; loadFailed undoes
                // the increment.
                page++;
                requestList();
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    private void requestList() {
        opusPresenter.loadLikes(uid, page);
    }

    @Override
    public void showOpusList(HomeOpusBean data, int i) {
        hideLoading();
        // A null body or list changes nothing beyond hiding the loading indicators.
        if (data != null && data.getContent().getList() != null) {
            HomeOpusCache.getInstance().cachePage(ApiUrls.userLoveOpusUrl + requestTag, data);
            // page_total arrives as text and is parsed here; a non-numeric value throws
            // NumberFormatException.
            totalPages = Integer.parseInt(data.getContent().getPage_total());
            // The rows are replaced only when the reply is for page 1 while page is 1, as after
            // onRefresh; any other reply is appended. E.g. after a refresh a reply with i 1
            // replaces the rows, while a reply during page 2 appends.
            if (1 == i && 1 == page) {
                opusList.clear();
                opusList.addAll(data.getContent().getList());
                adapter.replaceAll(opusList);
            } else {
                opusList.addAll(data.getContent().getList());
                adapter.addAll(data.getContent().getList());
            }
            // Shows the empty view when no rows are held and hides it once there are some.
            if (opusList.size() == 0) {
                mNoContentRelativeLayout.setVisibility(View.VISIBLE);
            }
            if (adapter != null && opusList.size() > 0) {
                mNoContentRelativeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadFailed() {
        // Rolls back the increment from onLoadMore so the same page is asked for again; e.g. a
        // failed page 3 leaves page at 2 and the next scroll requests 3. Page 1 is never lowered.
        if (page > 1) {
            page--;
        }
        hideLoading();
    }

    /**
     * Resets every loading indicator and reveals the list, whatever path started the load.
     */
    private void hideLoading() {
        scrollListener.stopLoading();
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoginExpired(String msg) {
        hideLoading();
        // Clears the session, then sends the user to MyHomePagerActivity and closes this screen.
        UserSession.logout();
        onToast(msg);
        startActivity(new Intent(this, MyHomePagerActivity.class));
        finish();
    }

    @Override
    public void onCancelLikeSuccess(String success) {
        // Removes the same index from opusList and the adapter so the two stay aligned; position
        // is the value saved by the last onIndexChanged.
        opusList.remove(position);
        adapter.removeItem(position);
        if (opusList.size() == 0) {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mNoContentRelativeLayout.setVisibility(View.GONE);
        }
        onToast(success);
    }

    @Override
    public void onCancelLikeFailed(String id, String msg) {
        onToast(msg);
    }

    @Override
    public void onRefresh() {
        // Page 1 makes showOpusList replace the rows rather than append; the cached page for this
        // screen is dropped as well.
        mSwipeRefreshLayout.setRefreshing(true);
        page = 1;
        requestList();
        HomeOpusCache.getInstance().removePage(ApiUrls.userLoveOpusUrl + requestTag);
    }


    @Override
    public void onItemClick(String opusId) {

    }

    @Override
    public void onItemPair(String opusid, String uid) {

    }

    @Override
    public void onPositionSelected(int pos) {
        // Indexes outside opusList are ignored; an item with an empty id shows a toast instead of
        // opening the detail screen.
        if (opusList.size() > pos && pos >= 0) {
            String opusId = opusList.get(pos).getId();
            if (TextUtils.isEmpty(opusId)) {
                onToast("资源不存在");
            } else {
                Intent intent = new Intent();
                intent.setClass(this, VideoDetailActivity.class);
                intent.putExtra("opus_id", opusId);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // position is stored even when the index is out of range; the dialog opens only for a
        // valid index.
        position = index;
        if (opusList.size() > position && index >= 0) {
            CleanCacheDialog dialog = new CleanCacheDialog(this);
            dialog.setContent(getStringById(R.string.my_love_string3), getStringById(R.string.my_love_string4), new CleanCacheDialog.CleanCacheListener() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick() {
                    // The id is read when the user confirms, from the position field rather than
                    // from the index first passed in.
                    String opusId = opusList.get(position).getId();
                    opusPresenter.cancelLike(opusId);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onDone() {
        new LoginDialog(this).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this instance's cached page so the entry keyed by requestTag does not outlive the
        // screen, then cancels the like presenter's outstanding requests.
        HomeOpusCache.getInstance().removePage(ApiUrls.userLoveOpusUrl + requestTag);
        opusPresenter.cancelRequests();
        actionPresenter.loadList();
    }
}
