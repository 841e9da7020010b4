/*
 * Lists the materials of one activity page by page through a PublishMaterialContract presenter,
 * and opens NewMaterialDetailsActivity for a tapped row. onCreate reads the intent extras, then
 * initPresenter requests share info and page 1, and then initViews creates the adapter that
 * showMaterials fills. Load-more and pull-to-refresh follow the same currentPage and pageTotal
 * scheme as the details screen. A placeholder view shows when the loaded list is empty, and
 * shareContent arrives through onShareSuccess.
 */
package com.garnetro.mizhi.view.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.cache.ShareContract;
import com.garnetro.mizhi.presenter.ShareUrlPresenter;
import com.garnetro.mizhi.contract.PublishMaterialContract;
import com.garnetro.mizhi.presenter.opus.PublishMaterialPresenterImpl;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.NewMaterialDetailsActivity;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.dialog.ShareDialog;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.find.adapter.HotActivityMaterialAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotActivityMaterialActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        ShareContract.ShareResultListener, PublishMaterialContract.PublishMaterialView, PositionCallback {

    private PublishMaterialContract.PublishMaterialPresenter presenter;

    @BindView(R.id.tv_title_name)
    TextView mTitileTextView;
    @BindView(R.id.tv_title_clean)
    TextView mShareTextView;
    @BindView(R.id.srl_hot_activity_material)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rcv_hot_activity_material)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_no_content_show)
    TextView mNoContentTextView;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;

    /**
     * Asked for share info in initPresenter; its answer comes back through onShareSuccess, and
     * onDestroy calls its onDismiss.
     */
    private ShareContract.ShareDialogCallback opusPresenter;

    /**
     * 分享信息
     */
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String shareDesc;
    /**
     * 当前页
     */
    private int currentPage;

    /**
     * 总页数
     */
    private int pageTotal;

    private RecyclerOnScrollListener loadMoreListener;
    private String activityId;
    private HotActivityMaterialAdapter adapter;
    private String title;

    /**
     * Mirrors the adapter's rows, so onPositionSelected can index it directly.
     */
    private List<PublishMaterialListBean.ContentEntity.ListEntity> materialList = new ArrayList<>();
    private String hotActivityId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.prepareWindow(this);
        ActivityUtils.prepareStatusBar(this);
        setContentView(R.layout.activity_hot_activity_material);
        ButterKnife.bind(this);

        readIntentExtras();
        initPresenter();
        initViews();
    }

    /**
     * "id" and "hot_activity_id" both carry the activity id when this screen is opened from
     * HotActivityDetailsActivity.
     */
    private void readIntentExtras() {
        activityId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("common_title");
        hotActivityId = getIntent().getStringExtra("hot_activity_id");
    }

    private void initPresenter() {
        pageName = "event_material";
        presenter = new PublishMaterialPresenterImpl(this);
        opusPresenter = new ShareUrlPresenter(this);
        currentPage = 1;
        // With an empty id nothing is requested, so showMaterials never runs and the empty
        // placeholder is not shown either.
        if (!TextUtils.isEmpty(activityId)) {
            opusPresenter.onShareResult(activityId, "5");
            presenter.loadMaterials(activityId, currentPage);
        }
    }

    private void initViews() {
        adapter = new HotActivityMaterialAdapter(this);
        mTitileTextView.setText(title);
        // The share button starts hidden, so showShareDialog is reached only if something makes it
        // visible again.
        mShareTextView.setVisibility(View.GONE);
        mShareTextView.setText(R.string.hot_activity_material_string1);
        mNoContentTextView.setText(R.string.hot_activity_material_string2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(this);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                0, R.drawable.recyclerview_line));
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        loadMoreListener = new RecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // pageTotal is 0 until a page arrives, so load-more stays idle until then;
                // currentPage goes up first so showError can undo it.
                if (!loadMoreListener.isLoading() && currentPage < pageTotal) {
                    startLoading();
                    currentPage++;
                    presenter.loadMaterials(activityId, currentPage);
                }
            }
        };
        mRecyclerView.addOnScrollListener(loadMoreListener);

    }


    @OnClick({R.id.rl_title_back, R.id.tv_title_clean})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
            case R.id.tv_title_clean:
                showShareDialog();
                break;
        }
    }

    /**
     * 显示分享弹窗
     */
    private void showShareDialog() {
        // shareContent stays empty until onShareSuccess has stored it.
        if (TextUtils.isEmpty(shareContent) || TextUtils.isEmpty(activityId)) {
            showToastById(R.string.hot_activity_material_string3);
            return;
        }

        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setShareInfo(shareTitle, shareUrl, shareContent, shareDesc);
        shareDialog.show();
    }


    @Override
    public void showMaterials(PublishMaterialListBean materialListBean, int requestPage) {
        // A null result only stops the loading indicators, and the list and the placeholder keep
        // their state.
        hideLoading();

        if (materialListBean != null) {
            // Integer.valueOf throws NumberFormatException if page_total is not a decimal integer.
            pageTotal = Integer.valueOf(materialListBean.getContent().getPage_total());
            // Page 1, from the first load or a refresh, replaces both lists, while any later page
            // appends to both.
            if (requestPage == 1) {
                materialList.clear();
                materialList.addAll(materialListBean.getContent().getList());
                adapter.setData(materialListBean.getContent().getList());
            } else {
                materialList.addAll(materialListBean.getContent().getList());
                adapter.appendData(materialListBean.getContent().getList());
            }

            // The placeholder shows when no rows are loaded and hides as soon as there is at least
            // one.
            if (materialList.size() == 0) {
                mNoContentRelativeLayout.setVisibility(View.VISIBLE);
            }

            if (adapter != null && materialList.size() > 0) {
                mNoContentRelativeLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void showError(String errorCode, String errorMessage) {
        // A failed later page steps back, so the next scroll asks for the same page again; unlike
        // the details screen, no toast is shown.
        if (loadMoreListener.isLoading() && currentPage > 1) {
            currentPage--;
        }
        hideLoading();
    }

    private void hideLoading() {
        loadMoreListener.stopLoading();
        mSwipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onPositionSelected(int position) {
        // position must be a valid index into materialList, which holds the same rows in the same
        // order as the adapter.
        PublishMaterialListBean.ContentEntity.ListEntity material = materialList.get(position);
        Intent materialDetail = new Intent(this, NewMaterialDetailsActivity.class);
        materialDetail.putExtra("mid", material.getId());
        startActivity(materialDetail);
    }

    /**
     * Only page 1 is re-requested; the share info from onShareSuccess is kept.
     */
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        currentPage = 1;
        presenter.loadMaterials(activityId, currentPage);
    }

    @Override
    public void onShareSuccess(String activityId, String resultCode) {
        // Stores the first callback argument into shareContent, which showShareDialog requires to
        // be non-empty.
        shareContent = activityId;
    }

    @Override
    public void onShareFailure(String activityId, String s) {

    }

    @Override
    protected String getPageId() {
        return activityId;
    }

    @Override
    protected String getPageSource() {
        return "community_mopus";
    }

    @Override
    protected void onDestroy() {
        // Cancels pending material requests and lets the share presenter release its state through
        // onDismiss.
        super.onDestroy();
        presenter.cancel();
        opusPresenter.onDismiss();
    }
}
