/*
 * Shows a paged two-column grid of items loaded through VoiceShowPresenter, with pull-to-refresh,
 * endless scrolling, a jump-to-top button and three tabs that pick category codes 1 to 3. Initial,
 * scroll, refresh and tab requests all go to the presenter, whose answers come back through
 * onVoiceShowLoaded or onLoadFailed. The paging fields are shared across these callbacks:
 * currentPage is read by every request, totalPages is set from each response, and requestType
 * decides which code loadData sends. dataList keeps the same items as the adapter so that clicked
 * positions can be resolved.
 */
package com.garnetro.mizhi.view.home.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.home.VoiceShowContract;
import com.garnetro.mizhi.presenter.home.impl.VoiceShowPresenter;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.model.javabean.HomeVoiceShowBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.MaterialDetailsActivity;
import com.garnetro.mizhi.view.common.activity.MixDetailsActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.callback.LoadView;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.home.adapter.VoiceShowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements every callback interface itself, so refresh, click, tab and presenter events all
 * change the same fields on this instance.
 */
public class VoiceShowActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,VoiceShowContract.View2,LoadView,VoiceShowAdapter.ItemListener{
    private RelativeLayout titleBackLayout;
    private TextView titleText;
    private TextView topText;
    private MySwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private VoiceShowAdapter adapter;
    private GridLayoutManager layoutManager;
    private EndlessScrollListener scrollListener;
    private ImageView topButton;
    /**
     * Updated on each scroll event and read when the top button is tapped.
     */
    private int lastVisiblePosition;
    private VoiceShowContract.Presenter presenter;
    /**
     * totalPages stays 0 until the first response arrives. onLoadMore's test (1 < 0) is therefore
     * false, and scrolling cannot request a page early.
     */
    private int currentPage = 1,totalPages,pageSize = 20,requestType = 1;
    /**
     * Holds items in adapter order; onItemClick reads it by position, so it must change together
     * with adapter.setData and addData.
     */
    private List<HomeVoiceShowBean.ContentEntity.ListEntity> dataList = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sonud_act);
        ActivityUtils.setTranslucentStatus(this);
        initViews();
        initPresenter();
        initRecyclerView();
        initListeners();
    }

    private void initViews() {
        topText = (TextView)findViewById(R.id.tv_top);
        titleBackLayout = (RelativeLayout)findViewById(R.id.rl_title_back);
        titleText = (TextView)findViewById(R.id.tv_title_name);
        topButton = (ImageView)findViewById(R.id.iv_voice_show_top);
        recyclerView = (RecyclerView)findViewById(R.id.rlv_voice_show);
        refreshLayout = (MySwipeRefreshLayout)findViewById(R.id.srl_voice_show);
        this.titleText.setText("声演の物");
    }

    /**
     * Requests page 1 with code 1, consistent with requestType's initial value of 1.
     */
    private void initPresenter() {
        presenter = new VoiceShowPresenter(this);
        currentPage = 1;
        presenter.loadVoiceShow(1,currentPage,pageSize);
    }

    private void initRecyclerView() {
        // The top text view is visible only from API 19 (KitKat) upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topText.setVisibility(View.VISIBLE);
        } else {
            topText.setVisibility(View.GONE);
        }
        layoutManager = new GridLayoutManager(this,2);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VoiceShowAdapter(this,this);
        recyclerView.setAdapter(adapter);
        // Full-span positions fill both grid columns, and the rest take one column each.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isFullSpan(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        scrollListener = new EndlessScrollListener(layoutManager) {
            // Loads the next page while not already loading and pages remain
            @Override
            public void onLoadMore() {
                if (!scrollListener.isLoading() && currentPage < totalPages) {
                    startLoading();
                    currentPage++;
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positions above 15 show the top button, e.g. a last visible position of 16 shows
                // it and 15 hides it.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                if(lastVisiblePosition>15){
                    topButton.setVisibility(View.VISIBLE);
                }else {
                    topButton.setVisibility(View.GONE);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void initListeners() {
        adapter.setItemListener(this);
        titleBackLayout.setOnClickListener(this);
        topButton.setOnClickListener(this);
    }

    /**
     * requestType 1, 2 and 3 send codes 1, 2 and 3, and any other value sends code 1.
     */
    private void loadData() {
        if(requestType ==1 ){
            presenter.loadVoiceShow(1,currentPage,pageSize);
        }else if (requestType ==2 ){
            presenter.loadVoiceShow(2,currentPage,pageSize);
        }else if(requestType ==3){
            presenter.loadVoiceShow(3,currentPage,pageSize);
        }else {
            presenter.loadVoiceShow(1,currentPage,pageSize);
        }
    }


    @Override
    public void onLoadFailed() {
        // Steps currentPage back after a failed next-page load so a later scroll asks for the same
        // page again, e.g. failing page 4 leaves 3; it never drops below 1.
        if (currentPage > 1) {
            currentPage--;
        }
        this.scrollListener.finishLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(int position) {
        // Position minus one gives the dataList index, so position 1 maps to the first item;
        // position 0 would throw IndexOutOfBoundsException.
        String mId = dataList.get(position -1).getId();
        String  type = dataList.get(position -1).getType();
        if(!TextUtils.isEmpty(mId) && !TextUtils.isEmpty(type)){
            Intent intent = new Intent();
            // Types "1" and "3" open the material and mix screens with "mid", while "2" and any
            // other non-empty type open the video screen with "opus_id".
            if("1".equals(type)){
                intent.putExtra("mid", mId);
                intent.setClass(VoiceShowActivity.this, MaterialDetailsActivity.class);
            }else if("2".equals(type)){
                intent.putExtra("opus_id", mId);
                intent.setClass(VoiceShowActivity.this, VideoDetailActivity.class);
            }else if("3".equals(type)){
                intent.putExtra("mid", mId);
                intent.setClass(VoiceShowActivity.this, MixDetailsActivity.class);
            }else {
                intent.putExtra("opus_id", mId);
                intent.setClass(VoiceShowActivity.this, VideoDetailActivity.class);
            }
            startActivity(intent);
        }else{
            ToastUtil.show("资源不存在");
        }
    }

    @Override
    public void onVoiceShowLoaded(HomeVoiceShowBean bean, int mOptType) {
        // Loading and refreshing end even when the bean, its content or its list is null, because
        // these calls come before the checks.
        this.scrollListener.finishLoading();
        refreshLayout.setRefreshing(false);
        if(bean!=null&&bean.getContent()!=null&&bean.getContent().getList()!=null){
            // Integer.valueOf throws NumberFormatException if page_total is not numeric; the value
            // bounds how far onLoadMore can page.
            totalPages = Integer.valueOf(bean.getContent().getPage_total());
            // Only a page-1 response with mOptType 1 replaces the items; all others are appended
            // to dataList and the adapter.
            if(mOptType==1&&currentPage==1){
                dataList.clear();
                dataList.addAll(bean.getContent().getList());
                adapter.setData(dataList);
            }else {
                dataList.addAll(bean.getContent().getList());
                adapter.addData(bean.getContent().getList());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter once the base teardown has finished.
        presenter.destroy();
    }

    @Override
    public void onRefresh() {
        // Keeps the spinner shown while page 1 of the current category reloads; onVoiceShowLoaded
        // or onLoadFailed hides it.
        refreshLayout.setRefreshing(true);
        currentPage = 1;
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_title_back:
                finish();
                break;
            case R.id.iv_voice_show_top:
                topButton.setVisibility(View.GONE);
                // Jump straight to the top when far down, otherwise scroll smoothly
                if (lastVisiblePosition > 40) {
                    recyclerView.scrollToPosition(0);
                } else {
                    recyclerView.smoothScrollToPosition(0);
                }
                break;
        }
    }

    @Override
    public void onFirstTabClick() {
        // Each tab resets paging to page 1 and stores requestType, so later scroll loads use the
        // same code; the scroll listener is not put into its loading state here.
        currentPage = 1;
        requestType = 1;
        presenter.loadVoiceShow(1,currentPage,pageSize);
    }

    @Override
    public void onSecondTabClick() {
        currentPage = 1;
        requestType = 2;
        presenter.loadVoiceShow(2,currentPage,pageSize);
    }

    @Override
    public void onThirdTabClick() {
        currentPage = 1;
        requestType = 3;
        presenter.loadVoiceShow(3,currentPage,pageSize);
    }
}
