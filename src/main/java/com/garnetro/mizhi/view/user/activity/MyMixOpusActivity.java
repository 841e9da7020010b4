/*
 * Shows one mix's dubbed works in a paged, pull-to-refresh list, with a header block for the mix
 * above the list. onCreate reads the intent extras, fills the header from them, sends the
 * presenter requests and then wires up the adapter, the refresh listener and the scroll listener;
 * results come back through the MixDetailsView callbacks. The type extra steers the flow: for "2"
 * the header block is hidden and mix details are not requested, and "1" or "2" picks which
 * HomeOpusCache page is written on load and removed on refresh and destroy. The page, totalPage
 * and opusList fields are shared by the scroll listener, the refresh handler and the result
 * callbacks.
 */
package com.garnetro.mizhi.view.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.HomeOpusCache;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.MixBean;
import com.garnetro.mizhi.model.javabean.MixDetailsBean;
import com.garnetro.mizhi.presenter.user.MixDetailsPresenter;
import com.garnetro.mizhi.presenter2.MixDetailsContract;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.MainActivity;
import com.garnetro.mizhi.view.common.activity.MixPlayerDetailsActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.common.widget.VideoPreView;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.user.adapter.MyMixOpusAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh listener, presenter view, row and best-click listener and preview close
 * callback, so all of these events arrive at this one instance.
 */
public class MyMixOpusActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MixDetailsContract.MixDetailsView,
    PositionCallback, VideoPreView.CloseCallback, MyMixOpusAdapter.OnBestClickListener {
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    @BindView(R.id.tv_title_name)
    TextView mTitileTextView;
    @BindView(R.id.msrl_my_mix_opus)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mrcy_my_mix_opus)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_no_content_show)
    TextView mNoContentTextView;
    @BindView(R.id.rl_my_mix_opus_top)
    RelativeLayout mToptRelativeLayout;
    @BindView(R.id.iv_my_mix_works_pic)
    ImageView mPicImageView;
    @BindView(R.id.tv_my_mix_works_title)
    TextView mOpusTitleTextView;
    @BindView(R.id.tv_my_mix_works_dub_count)
    TextView mDubCountTextView;
    @BindView(R.id.vv_my_mix_ViewLayout)
    VideoPreView mVideoPreView;
    private MixDetailsContract.MixDetailsPresenter presenter;
    private MyMixOpusAdapter adapter;
    /**
     * Header values start from the intent extras and are replaced by onMixDetailsLoaded; opusId is
     * the mix id sent with every request, and type selects the mode.
     */
    private String commonTitle, opusId, type, dubCount, picUrl, opusTitle, scopeUrl;
    private RecyclerOnScrollListener scrollListener;
    private Unbinder unbinder;
    /**
     * Rebuilt from each details response by fillMixEntity.
     */
    private MixBean.ContentEntity.ListEntity mixEntity;
    /**
     * position holds the row last passed to onBestClick so onRemoveFailed can restore it;
     * totalPage is reset from each list response and caps paging.
     */
    private int position, totalPage;
    /**
     * Mirrors the adapter's rows; it drives the empty-state check and maps click positions to work
     * ids.
     */
    private List<HomeOpusBean.ContentBean.ListBean> opusList = new ArrayList<>();
    /**
     * One-based page of the latest list request; onLoadError steps it back when a later page
     * fails.
     */
    private int page = 1;
    /**
     * Replaced in readIntentExtras by the extra, which may be null; only the value
     * "jpush_mix_opus" changes back navigation.
     */
    private String jpushSource = "-1";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.configureWindow(this);
        ActivityUtils.configureStatusBar(this);
        setContentView(R.layout.activity_my_mix_opus);
        unbinder = ButterKnife.bind(this);
        // readIntentExtras must run first, because the header, the requests and the view setup all
        // branch on type and opusId; setupViews relies on the adapter that loadInitialData
        // creates.
        readIntentExtras();
        updateHeader();
        loadInitialData();
        setupViews();
    }

    /**
     * A missing extra leaves its field null; the checks below use TextUtils.isEmpty, which treats
     * null like an empty string.
     */
    public void readIntentExtras() {
        jpushSource = getIntent().getStringExtra("jpush_mix_opus");
        commonTitle = getIntent().getStringExtra("common_title");
        opusId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        dubCount = getIntent().getStringExtra("dubCount");
        picUrl = getIntent().getStringExtra("pic");
        opusTitle = getIntent().getStringExtra("title");
    }


    /**
     * For type "2" only the list is requested and pageName is set for the base class; otherwise
     * the mix details are fetched as well.
     */
    private void loadInitialData() {
        presenter = new MixDetailsPresenter(this);
        adapter = new MyMixOpusAdapter(this);
        if (!"2".equals(type)) {
            presenter.loadMixDetails(opusId);
        }else {
            pageName = "community_mopus";
        }
        requestOpusList();
    }

    /**
     * 封装详情标题
     */
    private void updateHeader() {
        // Runs from onCreate with the intent values and again after the details arrive; empty
        // values skip their view, so the earlier text or image stays.
        if ("2".equals(type)) {
            mTitileTextView.setText(TextUtils.isEmpty(commonTitle) ? "合配列表" : commonTitle);
        } else {
            mTitileTextView.setText(getString(R.string.he_pei_details));
        }
        if (!TextUtils.isEmpty(picUrl)) {
            ImageLoader2.load(mPicImageView, picUrl);
        }
        if (!TextUtils.isEmpty(opusTitle)) {
            mOpusTitleTextView.setText(opusTitle);
        }
        if (!TextUtils.isEmpty(dubCount)) {
            // The count is followed by a string resource, so a dubCount of "12" is shown as "12"
            // plus that suffix.
            mDubCountTextView.setText(dubCount + getStringById(R.string.my_mix_opus_string1));
        }
    }

    private void setupViews() {
        // Type "2" hides the header block and uses its own empty-state text, so header clicks only
        // reach openMixPlayerDetails in the other modes.
        if ("2".equals(type)) {
            mNoContentTextView.setText(R.string.my_mix_opus_string3);
            mToptRelativeLayout.setVisibility(View.GONE);
        } else {
            mNoContentTextView.setText(R.string.my_mix_opus_string2);
            mToptRelativeLayout.setVisibility(View.VISIBLE);

        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        adapter.setOnItemClickListener(this);
        adapter.setOnBestClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mVideoPreView.setCallback(this);
        // With page 1 and totalPage 3, the next two load-more events request pages 2 and 3 and a
        // later one does nothing. startLoading sets the busy flag before the request so a second
        // scroll event cannot send the same page twice; finishLoading clears the flag.
        scrollListener = new RecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                if (!scrollListener.isLoading() && page < totalPage) {
                    startLoading();
                    page++;
                    requestOpusList();
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Attached to the header block and the back button through MyMixOpusActivity_ViewBinding.
     */
    @OnClick({R.id.rl_my_mix_opus_top, R.id.rl_title_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_my_mix_opus_top:
                openMixPlayerDetails();
                break;
            case R.id.rl_title_back:
                // When the screen was opened with the "jpush_mix_opus" extra, MainActivity is
                // started before this screen closes.
                if ("jpush_mix_opus".equals(jpushSource)) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 点击头部合作配音信息跳转详情页面
     */
    private void openMixPlayerDetails() {
        // The mix id is the only thing the details screen receives, as its mixId extra, so an
        // empty id shows a toast instead.
        if (TextUtils.isEmpty(opusId)) {
            ToastUtil.showToast("资源不存在");
        } else {
            Intent intent = new Intent(this, MixPlayerDetailsActivity.class);
            intent.putExtra("mixId", opusId);
            startActivity(intent);
        }
    }

    /**
     * 请求列表
     */
    private void requestOpusList() {
        // Without a mix id nothing is requested, so no result callback follows.
        if (!TextUtils.isEmpty(opusId)) {
            presenter.loadMixOpus(opusId, page, type);
        }
    }

    @Override
    public void onOpusListLoaded(HomeOpusBean data, int totalCount) {
        // The loading state is cleared before the body is checked, so it is also cleared when the
        // response is empty.
        finishLoading();
        if (data != null && data.getContent() != null && data.getContent().getList() != null) {
            // The response is cached under the list URL that matches the type; other types are not
            // cached.
            if ("1".equals(type)) {
                HomeOpusCache.getInstance().cachePage(ApiUrls.coopOpusListUrl, data);
            } else if ("2".equals(type)) {
                HomeOpusCache.getInstance().cachePage(ApiUrls.doujinVideoListUrl, data);
            }
            totalPage = Integer.valueOf(data.getContent().getPage_total());
            // Page 1 with totalCount 1 replaces both the mirror list and the adapter rows; any
            // other combination appends, so page 2 adds its rows after page 1's.
            if (page == 1 && totalCount == 1) {
                opusList.clear();
                opusList.addAll(data.getContent().getList());
                adapter.setData(data.getContent().getList());
            } else {
                opusList.addAll(data.getContent().getList());
                adapter.addData(data.getContent().getList());
            }
            // The empty state shows only when the mirror list is empty after this update and is
            // hidden once it has any rows.
            if (opusList.size() == 0) {
                mNoContentRelativeLayout.setVisibility(View.VISIBLE);
                mNoContentTextView.setVisibility(View.VISIBLE);
            }
            if (adapter != null && opusList.size() > 0) {
                mNoContentRelativeLayout.setVisibility(View.GONE);
                mNoContentTextView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadError(String code, String message) {
        finishLoading();
        if (page > 1) {
            page--;
        }
        if (TextUtils.isEmpty(message)) {
            showToastById(R.string.error_request_net);
        } else {
            onToast(message);
        }
    }

    @Override
    public void onMixDetailsLoaded(MixDetailsBean mixDetailsBean) {
        if (mixDetailsBean != null) {
            opusTitle = mixDetailsBean.content.title;
            picUrl = mixDetailsBean.content.pic;
            dubCount = mixDetailsBean.content.coop_opus_num;
            scopeUrl = mixDetailsBean.content.scopeurl;
            commonTitle = mixDetailsBean.content.title;
            updateHeader();
            fillMixEntity(mixDetailsBean);
        }
    }

    /**
     * 封装所需对象
     *
     * @param detailsBean
     */
    private void fillMixEntity(MixDetailsBean detailsBean) {
        // A new entity is created on each call, so a refresh replaces the previous one; play_num
        // is filled from coop_opus_num.
        mixEntity = new MixBean.ContentEntity.ListEntity();
        mixEntity.setId(detailsBean.content.id);
        mixEntity.setAlias(detailsBean.content.alias);
        mixEntity.setType(detailsBean.content.type);
        mixEntity.setTitle(detailsBean.content.title);
        mixEntity.setPic(detailsBean.content.pic);
        mixEntity.setPlay_num(detailsBean.content.coop_opus_num);
        mixEntity.setUse_num(detailsBean.content.use_num);
        mixEntity.setDuration(detailsBean.content.duration);
        mixEntity.setCoopstatus(detailsBean.content.coopstatus);
        mixEntity.setTodorolename(detailsBean.content.todorolename);
        mixEntity.setTodorolesex(detailsBean.content.todorolesex);
        mixEntity.setDonerolename(detailsBean.content.donerolename);
        mixEntity.setDonerolesex(detailsBean.content.donerolesex);
        mixEntity.setScopeurl(detailsBean.content.scopeurl);
        mixEntity.setCreatetm(detailsBean.content.createtm);
        mixEntity.setUid(detailsBean.content.uid);
        mixEntity.setSpic(detailsBean.content.spic);
        mixEntity.setVerify(detailsBean.content.verify);
        mixEntity.setSrtid("");
    }

    @Override
    public void onEmptyResult(String errorCode, String message) {
        //暂未处理
    }

    @Override
    public void onRemoveFailed(String message) {
        adapter.setBestSelected(position);
        onToast(message);
    }

    @Override
    public void onActionFailed(String message) {
        onToast(message);
    }

    /**
     * 停止刷新
     */
    private void finishLoading() {
        // Called from both the success callback and the error callback. The refresh layout is
        // null-checked because unbind clears that field.
        scrollListener.stopLoading();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        page = 1;
        if (!"2".equals(type)) {
            presenter.loadMixDetails(opusId);
        }
        requestOpusList();
        reportListView();
    }

    /**
     * 清空缓存
     */
    private void reportListView() {
        // Removes the page that onOpusListLoaded cached for type "1" or "2"; runs on refresh and
        // on destroy.
        if ("1".equals(type)) {
            HomeOpusCache.getInstance().removePage(ApiUrls.coopOpusListUrl);
        } else if ("2".equals(type)) {
            HomeOpusCache.getInstance().removePage(ApiUrls.doujinVideoListUrl);
        }
    }

    @Override
    public void onPositionSelected(int position) {
        // The bounds check drops positions that the mirror list lacks; the detail screen gets that
        // row's work id as opus_id.
        if (opusList.size() > position && position >= 0) {
            if (TextUtils.isEmpty(opusId)) {
                onToast("资源不存在");
            } else {
                Intent intent = new Intent(this, VideoDetailActivity.class);
                intent.putExtra("opus_id", opusList.get(position).getId());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onBestClick(int position) {
        if (opusList.size() > position && position >= 0 && presenter != null) {
            this.position = position;
            presenter.loadMixContent(opusList.get(position).getId());
        }
    }

    @Override
    public void onClose() {
        mVideoPreView.pausePlayback();
        mVideoPreView.unregisterNetReceiver();
        mVideoPreView.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoPreView != null && mVideoPreView.getVisibility() == View.VISIBLE) {
            mVideoPreView.pausePlayback();
        }
    }

    @Override
    protected void onResume() {
        // Assigned before super.onResume() runs, so anything there that uses statsParam already
        // sees the value.
        if ("5".equals(type)) {
            statsParam = "carousel";
        }
        super.onResume();
        // The receiver is registered again only while the preview is showing, which matches the
        // unregistering in onStop.
        if (mVideoPreView != null && mVideoPreView.getVisibility() == View.VISIBLE) {
            mVideoPreView.registerNetReceiver();
        }
    }

    @Override
    public void onBackPressed() {
        // While the preview is visible, the back press closes the preview instead of leaving the
        // screen.
        if (mVideoPreView != null && mVideoPreView.getVisibility() == View.VISIBLE) {
            mVideoPreView.setVisibility(View.GONE);
            mVideoPreView.pausePlayback();
            mVideoPreView.unregisterNetReceiver();
        } else {
            if ("jpush_mix_opus".equals(jpushSource)) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected String getPageType() {
        // Page type is the id of the previously tracked page, and the page id is the mix id.
        return PageTracker.getInstance().getPreviousId();
    }

    @Override
    protected String getPageId() {
        return opusId;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoPreView != null && mVideoPreView.getVisibility() == View.VISIBLE) {
            mVideoPreView.unregisterNetReceiver();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The views are unbound first, so the preview field is null-checked; pending requests are
        // cancelled and this type's cached page is removed.
        unbinder.unbind();
        presenter.cancelRequests();
        if (mVideoPreView != null) {
            mVideoPreView.releasePlayer();
        }
        reportListView();
    }
}
