/*
 * Shows one hot activity's detail header above a paged list of opus entries, with both fed by
 * HomeOpusContract presenter callbacks. onCreate reads the activity id from the intent and
 * requests the detail plus page 1. The adapter gets its first data only after both answers have
 * arrived, which the infoLoaded and listLoaded flags track. Scrolling near the end requests the
 * next page while currentPage is below pageTotal, and pull-to-refresh clears both flags and starts
 * again from page 1. Each loaded page is also stored in HomeOpusCache under a key ending in
 * requestTag, and that entry is removed on refresh and on destroy.
 */
package com.garnetro.mizhi.view.find.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.cache.HomeOpusCache;
import com.garnetro.mizhi.cache.ShareContract;
import com.garnetro.mizhi.presenter.ShareUrlPresenter;
import com.garnetro.mizhi.contract.HomeOpusContract;
import com.garnetro.mizhi.presenter.opus.HomeOpusPresenterImpl;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.MainActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.dialog.ShareDialog;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.find.adapter.HotAcctivityDetailsAdapter;
import com.garnetro.mizhi.view.publish.activity.PublishActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门活动详情
 */

public class HotActivityDetailsActivity extends BaseActivity implements DialogInterface.OnDismissListener,
        SwipeRefreshLayout.OnRefreshListener,
        ShareContract.ShareResultListener, HomeOpusContract.HomeOpusView,
        PositionCallback {

    @BindView(R.id.tv_title_name)
    TextView mTitileTextView;
    @BindView(R.id.tv_title_clean)
    TextView mShareTextView;
    @BindView(R.id.tv_hot_activity_details_join)
    TextView mJoinTextView;
    @BindView(R.id.msrl_hot_activity_details)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mrcy_hot_activity_details)
    RecyclerView mRecyclerView;
    /**
     * Created in initData, so it exists before initViews attaches it to the RecyclerView and
     * before any presenter callback fills it.
     */
    private HotAcctivityDetailsAdapter adapter;

    private Unbinder unbinder;
    private HomeOpusContract.HomeOpusPresenter presenter;
    private ShareContract.ShareDialogCallback opusPresenter;

    /**
     * Mirrors the adapter's rows: page 1 replaces it and later pages append to it, so
     * onPositionSelected can map a clicked position to an opus id.
     */
    private List<HomeOpusBean.ContentBean.ListBean> opusList = new ArrayList<>();

    /**
     * 当前页
     */
    private int currentPage = 1;

    /**
     * 总页数
     */
    private int pageTotal;
    private ShareDialog shareDialog;

    private String shareTitle;
    private String shareDescription;
    private String shareUrl;
    private String title;
    private String cover;
    private String shareContent;
    private String shareDesc;

    /**
     * Its loading flag stops overlapping page requests and tells showPageError whether a failure
     * came from a scroll load.
     */
    private RecyclerOnScrollListener loadMoreListener;

    /**
     * Read from the "id" extra; when it is empty, initData sends no request at all.
     */
    private String activityId;
    /**
     * Only "1" makes the join button clickable; see updateJoinButton.
     */
    private String joinStatus;
    /**
     * Stays null until showDetail runs, so openJoin does nothing before the detail arrives.
     */
    private String activityType;
    /**
     * When it equals "jpush_hot_event", both the back button and the back key start MainActivity
     * before this screen finishes.
     */
    private String jpushComment;


    /**
     * Chooses the statsParam value in onResume: "1" or "2" set one, and any other value leaves it
     * unchanged.
     */
    private String loadType;

    /**
     * 缓存键后缀
     */
    private String requestTag;

    /**
     * The order matters. readIntentExtras reads the id that initData's first request needs, and
     * initData creates the adapter that initViews registers the click listener on.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.prepareWindow(this);
        ActivityUtils.prepareStatusBar(this);
        setContentView(R.layout.activity_hot_activitys);
        unbinder = ButterKnife.bind(this);
        readIntentExtras();
        initData();
        initViews();
    }


    /**
     * Any extra that is absent stays null; title is shown as-is until showDetail replaces it with
     * a non-empty one.
     */
    public void readIntentExtras() {
        title = getIntent().getStringExtra("common_title");
        activityId = getIntent().getStringExtra("id");
        jpushComment = getIntent().getStringExtra("jpush_comment");
        loadType = getIntent().getStringExtra("load_type");
    }

    private void initViews() {
        mTitileTextView.setText(title);
        mShareTextView.setVisibility(View.VISIBLE);
        mShareTextView.setText(getStringById(R.string.hot_activity_details_string1));
        mJoinTextView.getPaint().setFakeBoldText(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // Row clicks come back through onPositionSelected.
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The listener must exist before the first hideLoading call, because hideLoading calls
        // stopLoading on it without a null check.
        loadMoreListener = new RecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // pageTotal stays 0 until the first page arrives, so nothing loads early; with
                // pageTotal 3, scrolls load pages 2 and 3 and then stop.
                if (!loadMoreListener.isLoading() && currentPage < pageTotal) {
                    startLoading();
                    // Incremented before the request, so showPageError can step back by one if
                    // that page fails.
                    currentPage++;
                    requestData(false);
                }
            }
        };
        mRecyclerView.addOnScrollListener(loadMoreListener);

    }


    private void initData() {

        // A timestamp taken once per screen instance, so each open screen gets its own cache key.
        requestTag = String.valueOf(System.currentTimeMillis());

        pageName = "event_detail";
        presenter = new HomeOpusPresenterImpl(this);
        opusPresenter = new ShareUrlPresenter(this);
        adapter = new HotAcctivityDetailsAdapter(this);
        shareDialog = new ShareDialog(this);
        shareDialog.setOnDismissListener(this);


        if (!TextUtils.isEmpty(activityId)) {
            currentPage = 1;
            // Passing true requests the header detail along with page 1.
            requestData(true);

        } else {
            showToastById(R.string.hot_activity_details_string2);
        }

    }

    /**
     * 请求数据
     */
    private void requestData(boolean showDetail) {
        // Only the first load and a refresh pass true; load-more passes false, so the header is
        // not fetched again.
        if (showDetail) {
            presenter.loadDetail(activityId);
        }
        presenter.loadOpusPage(activityId, currentPage);
    }

    /**
     * Both flags must be true before adapter.setData runs, and whichever callback arrives second
     * performs it; onRefresh clears both.
     */
    private boolean listLoaded;
    private boolean infoLoaded;

    @OnClick({R.id.rl_title_back, R.id.tv_title_clean, R.id.tv_hot_activity_details_join})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                // MainActivity is started before finish, so leaving a screen opened this way still
                // shows the main screen.
                if ("jpush_hot_event".equals(jpushComment)) {

                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.tv_title_clean:
                showShareDialog();
                break;
            case R.id.tv_hot_activity_details_join:
                openJoin();
                break;
        }
    }

    /**
     * Types "1" and "2" open HotActivityMaterialActivity and pass activityId as both "id" and
     * "hot_activity_id"; type "3" opens PublishActivity; any other value, including null, returns
     * without starting anything.
     */
    private void openJoin() {
        Intent intent = new Intent();
        if ("1".equals(activityType) || "2".equals(activityType)) {
            intent.setClass(this, HotActivityMaterialActivity.class);
            intent.putExtra("id", activityId);
            intent.putExtra("common_title", title);
            intent.putExtra("hot_activity_id", activityId);
        } else if ("3".equals(activityType)) {
            intent.setClass(this, PublishActivity.class);
            intent.putExtra("hot_activity_id", activityId);
        } else {
            return;
        }

        startActivity(intent);
    }

    /**
     * 显示分享弹窗
     */
    private void showShareDialog() {
        shareUrl = ApiUrls.activityNewPageUrl + activityId;
        // activityId is checked here because an empty id still yields a non-empty URL from the
        // concatenation above.
        if (TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(activityId)) {
            showToastById(R.string.hot_activity_details_string3);
            return;
        }

        // The title, description and cover are null until showDetail has run.
        shareDialog.setShareInfo(shareTitle, shareDescription, shareUrl, cover);
        shareDialog.show();
    }


    /**
     * 显示详情
     */
    @Override
    public void showDetail(String cover, String shareTitle,
                           String shareDescription, String activityType,
                           String participation_type, String joinStatus, String title, String desc) {
        // Stores the header fields, then sets the adapter's data if page 1 is already here,
        // updates the title only when the new one is non-empty, and restyles the join button.
        hideLoading();
        this.shareDescription = shareDescription;
        this.shareTitle = title;
        this.title = title;
        this.cover = cover;
        this.joinStatus = joinStatus;
        this.activityType = activityType;
        this.shareContent = participation_type;
        this.shareDesc = desc;

        infoLoaded = true;
        // Covers the case where page 1 arrived before the detail; in the other order, showOpusPage
        // does this step.
        if (listLoaded && infoLoaded) {
            adapter.setData(opusList, this.cover, this.activityType, this.shareDescription);
        }

        if (!TextUtils.isEmpty(title)) {
            mTitileTextView.setText(title);
        }

        updateJoinButton();
    }

    /**
     * joinStatus "1" gives a pink, clickable button and any other value gives a gray, unclickable
     * one; activityType "4" hides the button whatever the status.
     */
    private void updateJoinButton() {
        if ("1".equals(joinStatus)) {
            mJoinTextView.setBackgroundColor(getResources().getColor(R.color.base_text_color_ff728f));
            mJoinTextView.setClickable(true);
        } else {
            mJoinTextView.setBackgroundColor(getResources().getColor(R.color.gray_889296));
            mJoinTextView.setClickable(false);
        }

        if ("4".equals(activityType)) {
            mJoinTextView.setVisibility(View.GONE);
        } else {
            mJoinTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDetailError(String errorCode, String errorMessage) {
        // infoLoaded stays false after this, so page 1 never reaches the adapter until a later
        // refresh brings a detail.
        if (mShareTextView != null) {
            mShareTextView.setVisibility(View.GONE);
        }
        hideLoading();
        showToastById(R.string.error_request_net);
    }

    @Override
    public void showOpusPage(HomeOpusBean opusPage, int requestPage) {
        hideLoading();
        // A missing body still sets listLoaded, but the adapter is not touched and pageTotal keeps
        // its old value.
        if (opusPage == null || opusPage.getContent() == null || opusPage.getContent().getList() == null) {
            listLoaded = true;
            return;
        }
        HomeOpusCache.getInstance().cachePage(ApiUrls.eventOpusUrl + requestTag, opusPage);
        // Integer.valueOf throws NumberFormatException if page_total is not a decimal integer.
        pageTotal = Integer.valueOf(opusPage.getContent().getPage_total());
        // Both counters must be 1 to replace the list; a later page, for example page 2 after a
        // scroll, is appended to opusList and to the adapter so the two stay aligned.
        if (currentPage == 1 && requestPage == 1) {
            opusList.clear();
            opusList.addAll(opusPage.getContent().getList());
            listLoaded = true;
            if (listLoaded && infoLoaded) {
                adapter.setData(opusList, cover, activityType, shareDescription);
            }
        } else {
            opusList.addAll(opusPage.getContent().getList());
            adapter.appendData(opusPage.getContent().getList());
        }
    }

    @Override
    public void showPageError(String errorCode, String errorMessage) {
        // A failed later page steps back, so the next scroll asks for it again.
        if (loadMoreListener.isLoading() && currentPage > 1) {
            // For example, if page 2 fails, currentPage goes from 2 to 1, and the next scroll asks
            // for page 2 again.
            currentPage--;
        }
        hideLoading();
        if (TextUtils.isEmpty(errorMessage)) {
            showToastById(R.string.error_request_net);
        } else {
            onToast(errorMessage);
        }
    }

    @Override
    public void onPositionSelected(int position) {
        // Positions outside opusList are ignored rather than opening a detail screen.
        if (opusList.size() > position && position >= 0) {
            Intent intent = new Intent(this, VideoDetailActivity.class);
            intent.putExtra("opus_id", opusList.get(position).getId());
            startActivity(intent);
        }
    }

    /**
     * Resets to page 1 and re-requests both the detail and the list, so the adapter gets its data
     * again only after both answers return.
     */
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        currentPage = 1;
        infoLoaded = false;
        listLoaded = false;
        requestData(true);
        HomeOpusCache.getInstance().removePage(ApiUrls.eventOpusUrl + requestTag);
    }

    /**
     * Clears the load-more flag so the next scroll can load; the null check covers callbacks that
     * arrive after unbind has cleared the views.
     */
    private void hideLoading() {
        loadMoreListener.stopLoading();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onShareSuccess(String activityId, String resultCode) {

    }

    @Override
    public void onShareFailure(String activityId, String resultCode) {

    }

    @Override
    protected String getPageId() {
        return activityId;
    }

    @Override
    protected String getPageSource() {
        return "5";
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Back with the jpush flag opens MainActivity, finishes and consumes the key; every other key,
     * or back without the flag, goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("jpush_hot_event".equals(jpushComment)) {

                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                isBack = true;
            }
        }

        if (!isBack) {
            isBack = super.onKeyDown(keyCode, event);
        }
        return isBack;
    }

    @Override
    protected void onResume() {
        // statsParam is set before super.onResume, so the value is already in place when the
        // superclass's onResume runs.
        if ("1".equals(loadType)) {
            statsParam = "eventlist";
        } else if ("2".equals(loadType)) {
            statsParam = "carousel";
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending work, clears the view fields through the unbinder, and
        // drops this screen's cached pages.
        presenter.cancel();
        unbinder.unbind();
        HomeOpusCache.getInstance().removePage(ApiUrls.eventOpusUrl + requestTag);
    }
}
