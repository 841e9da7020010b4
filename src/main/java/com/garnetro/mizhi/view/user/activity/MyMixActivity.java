/*
 * Lists the user's works in a paged, pull-to-refresh list of 20 per page and offers deletion by
 * long press. MyMixPresenter loads pages into onWorksLoaded, which replaces works on a page-1
 * refresh and otherwise appends. onLoadFinished and hideLoading stop the spinners and step back a
 * failed later page. A tap opens MyMixOpusActivity or shows a toast depending on the row's status.
 * A long press confirms and hands the row id to DeleteWorkPresenter; the ListContract callbacks
 * then remove the clickedPosition row, show a message or open a login dialog.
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
import com.garnetro.mizhi.model.javabean.MyMixBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter2.MyMixContract;
import com.garnetro.mizhi.presenter.user.MyMixPresenter;
import com.garnetro.mizhi.cache.ListContract;
import com.garnetro.mizhi.presenter.DeleteWorkPresenter;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.dialog.CleanCacheDialog;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.user.adapter.MyMixAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我的作品列表
 */
public class MyMixActivity extends NormalBaseActivity implements SwipeRefreshLayout.OnRefreshListener, ListContract.ListListener, MyMixContract.MyMixView,PositionCallback,IndexCallback {

    public static final String TAG = MyMixActivity.class.getSimpleName();

    private MyMixContract.MyMixPresenter presenter;

    @BindView(R.id.tv_no_content_show)
    TextView mNoContentTextView;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    @BindView(R.id.rcv_mine_my_mix)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl_my_mix)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.pb_my_mix)
    ProgressBar mProgressBar;

    private MyMixAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerOnScrollListener scrollListener;
    /**
     * pageNum is set to 1 in initScreen. totalPages stays 0 until the first response, so
     * load-more does nothing before then.
     */
    private int pageNum;
    private int totalPages;
    /**
     * Index of the last long press; the dialog and onItemClick both use it, so it must still point
     * at the deleted row when onItemClick runs.
     */
    private int clickedPosition;
    private ListContract.ListView2 deletePresenter;
    /**
     * Replaced in initScreen by the "jpush_my_works" extra, which is null when that extra is
     * absent.
     */
    private String worksId = "-1";

    /**
     * 存放作品
     */
    private List<MyMixBean.ContentEntity.ListEntity> works = new ArrayList<>();

    @Override
    protected void initScreen() {
        Intent intent = getIntent();
        worksId = intent.getStringExtra("jpush_my_works");
        presenter = new MyMixPresenter(this);
        deletePresenter = new DeleteWorkPresenter(this);
        pageNum = 1;
        // The page size is passed as the string "20" in every load call.
        presenter.loadMyMix(pageNum, "20");
        initViews();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_my_mix);
    }

    private void initViews() {
        mNoContentTextView.setText(R.string.my_mix_string1);
        setTitleCenterText(R.string.my_mix_string2);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new MyMixAdapter(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        scrollListener = new RecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // The listener's busy flag is checked as well as the page count, so no further
                // page is requested while one is still loading.
                if (!scrollListener.isLoading() && pageNum < totalPages) {
                    startLoading();
                    pageNum++;
                    presenter.loadMyMix(pageNum, "20");
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onWorksLoaded(MyMixBean data, int refresh) {
        hideLoading();
        // A null data or null list changes nothing, not even totalPages.
        if (data != null && data.getContent().getList() != null) {    //data.getList()有可能为空
            totalPages = Integer.parseInt(data.getContent().getPage_total());
            // Only a refresh response (1) for page 1 replaces works; anything else appends. Page 2
            // with refresh 0 adds its rows after page 1's.
            if (1 == refresh && 1 == pageNum) {
                works.clear();
                works.addAll(data.getContent().getList());
                adapter.setData(works);
            } else {
                works.addAll(data.getContent().getList());
                adapter.addData(data.getContent().getList());
            }
            if (works.size() == 0) {
                mNoContentRelativeLayout.setVisibility(View.VISIBLE);
            }
            if (adapter != null && works.size() > 0) {
                mNoContentRelativeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadFinished() {
        // A failed later page is asked for again on the next scroll.
        if (scrollListener.isLoading() && pageNum > 1) {
            pageNum--;
        }
        hideLoading();
    }

    /**
     * Shared end of every load: releases load-more, stops the refresh spinner, hides the
     * first-load progress bar and shows the list.
     */
    private void hideLoading() {
        scrollListener.stopLoading();
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTokenExpired(String msg) {
        // Signs out, opens MyHomePagerActivity and finishes this screen.
        hideLoading();
        UserSession.logout();
        onToast(msg);
        startActivity(new Intent(this, MyHomePagerActivity.class));
        finish();
    }

    @Override
    public void onRefresh() {
        // The spinner is switched on here too, so a direct call shows it just as a pull does.
        mSwipeRefreshLayout.setRefreshing(true);
        pageNum = 1;
        presenter.loadMyMix(pageNum, "20");
    }

    @Override
    public void onPositionSelected(int pos) {
        // An empty id shows a toast whatever the status. Statuses "0", "1" and "9" open the detail
        // screen with type "1". "-1" has its own toast, "-2" and "-3" share another, and any other
        // status does nothing.
        if (pos >= 0 && pos < works.size()){
            String workID = works.get(pos).getId();
            String status = works.get(pos).getStatus();
            if (TextUtils.isEmpty(workID)){
                onToast("资源不存在");
                return;
            } else if (!"0".equals(status) && !"1".equals(status) && !"9".equals(status)){
                if ("-1".equals(status)){
                    showToastById(R.string.my_mix_string4);
                    return;
                } else if ("-3".equals(status) || "-2".equals(status)){
                    showToastById(R.string.my_mix_string5);
                    return;
                }
            } else {
                Intent intent = new Intent(this, MyMixOpusActivity.class);
                intent.putExtra("id", workID);
                intent.putExtra("type","1");
                startActivity(intent);
            }
        }
    }

    @Override
    public void onIndexChanged(int pos) {
        clickedPosition = pos;
        // Out-of-range positions are ignored, and no dialog is shown.
        if (works.size() > clickedPosition && pos >= 0){
            CleanCacheDialog dialog = new CleanCacheDialog(MyMixActivity.this);
            dialog.setContent(getStringById(R.string.my_mix_string6), getStringById(R.string.my_mix_string7), new CleanCacheDialog.CleanCacheListener() {
                @Override
                public void onLeftClick() {
                }
                @Override
                public void onRightClick() {
                    // Checked again when the button is pressed, because works may have changed
                    // while the dialog was open.
                    if (works != null && clickedPosition >= 0 && clickedPosition < works.size()){
                        String itemId = works.get(clickedPosition).getId();
                        deletePresenter.showItem(itemId);
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.cancelRequests();
    }

    @Override
    public void onItemClick(String msg) {
        // Removes the row at clickedPosition from both works and the adapter, then updates the
        // empty view and shows msg.
        works.remove(clickedPosition);
        adapter.removeItem(clickedPosition);
        if (works.size() == 0) {
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mNoContentRelativeLayout.setVisibility(View.GONE);
        }
        onToast(msg);
    }

    @Override
    public void onItemPair(String msg1, String msg) {
        // Only the second message is shown.
        onToast(msg);
    }

    @Override
    public void onDone() {
        new LoginDialog(this).show();
    }
}
