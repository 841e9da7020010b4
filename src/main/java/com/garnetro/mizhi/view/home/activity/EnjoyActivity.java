/*
 * Shows a paged two-column grid of items loaded through VoiceShowPresenter, with pull-to-refresh,
 * endless scrolling, a scroll-to-top button and three tabs that change the requested category.
 * Requests are sent from initPresenter, onLoadMore, onRefresh and the tab handlers, and results
 * come back through onVoiceShowLoaded or onLoadFailed. currentPage, totalPages and requestType are
 * state shared by all of these paths: every request reads currentPage, each successful response
 * sets totalPages, and requestType selects the category code that loadData sends. dataList mirrors
 * the adapter's items so that a click can be turned into an id and type.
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
 * Serves as its own refresh, click, presenter-view and adapter-item listener, so every callback
 * runs on this instance and works on the same paging fields.
 */
public class EnjoyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,VoiceShowContract.View2,LoadView,VoiceShowAdapter.ItemListener{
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
     * Last visible adapter position from the most recent scroll, written by the scroll listener
     * and read by onClick to choose between a jump and a smooth scroll.
     */
    private int lastVisiblePosition;
    private VoiceShowContract.Presenter presenter;
    /**
     * currentPage starts at 1 and totalPages at 0. Before the first response, onLoadMore's check
     * (1 < 0) fails, so no further page is requested.
     */
    private int currentPage = 1,totalPages,pageSize = 20,requestType = 1;
    /**
     * Items received so far, in adapter order; onItemClick indexes into it, so it has to grow in
     * step with adapter.setData and addData.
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

    /**
     * Starts at page 1 with category code 4, which matches requestType's default of 1.
     */
    private void initPresenter() {
        presenter = new VoiceShowPresenter(this);
        currentPage = 1;
        presenter.loadVoiceShow(4,currentPage,pageSize);
    }

    private void initViews() {
        topText = (TextView)findViewById(R.id.tv_top);
        titleBackLayout = (RelativeLayout)findViewById(R.id.rl_title_back);
        titleText = (TextView)findViewById(R.id.tv_title_name);
        recyclerView = (RecyclerView)findViewById(R.id.rlv_voice_show);
        topButton = (ImageView)findViewById(R.id.iv_voice_show_top);
        refreshLayout = (MySwipeRefreshLayout)findViewById(R.id.srl_voice_show);
        this.titleText.setText("观赏の物");
    }

    private void initRecyclerView() {
        // The top text view is shown only on API 19 (KitKat) and later, and hidden below that.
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
        // Items the adapter reports as full-span take both columns, and every other item takes
        // one, so normal items sit two per row.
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
                // The button shows once the last visible position passes 15, e.g. position 16
                // shows it and 15 hides it.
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
     * Turns requestType into a category code: 1 sends 4, 2 sends 5, 3 sends 6, and any other value
     * falls back to 4.
     */
    private void loadData() {
        if(requestType ==1 ){
            presenter.loadVoiceShow(4,currentPage,pageSize);
        }else if (requestType ==2 ){
            presenter.loadVoiceShow(5,currentPage,pageSize);
        }else if(requestType ==3){
            presenter.loadVoiceShow(6,currentPage,pageSize);
        }else {
            presenter.loadVoiceShow(4,currentPage,pageSize);
        }
    }


    @Override
    public void onLoadFailed() {
        // Reverts the increment from onLoadMore so the next scroll retries the same page, e.g. a
        // failed page 3 leaves currentPage at 2; page 1 is never lowered to 0.
        if (currentPage > 1) {
            currentPage--;
        }
        this.scrollListener.finishLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(int position) {
        // Adapter positions run one ahead of dataList, so position 1 reads dataList[0]; a position
        // of 0 would ask for index -1 and throw.
        String mId = dataList.get(position -1).getId();
        String  type = dataList.get(position -1).getType();
        if(!TextUtils.isEmpty(mId) && !TextUtils.isEmpty(type)){
            Intent intent = new Intent();
            // Types "1" and "3" pass the id as "mid" to the material and mix screens, while "2"
            // and any other non-empty type pass it as "opus_id" to the video screen.
            if("1".equals(type)){
                intent.putExtra("mid", mId);
                intent.setClass(EnjoyActivity.this, MaterialDetailsActivity.class);
            }else if("2".equals(type)){
                intent.putExtra("opus_id", mId);
                intent.setClass(EnjoyActivity.this, VideoDetailActivity.class);
            }else if("3".equals(type)){
                intent.putExtra("mid", mId);
                intent.setClass(EnjoyActivity.this, MixDetailsActivity.class);
            }else {
                intent.putExtra("opus_id", mId);
                intent.setClass(EnjoyActivity.this, VideoDetailActivity.class);
            }
            startActivity(intent);
        }else {
            ToastUtil.show("资源不存在");
        }
    }

    @Override
    public void onVoiceShowLoaded(HomeVoiceShowBean bean, int mOptType) {
        // The loading flag and spinner are cleared before the null checks, so an empty or
        // incomplete response still ends the load.
        this.scrollListener.finishLoading();
        refreshLayout.setRefreshing(false);
        if(bean!=null&&bean.getContent()!=null&&bean.getContent().getList()!=null){
            // page_total has to be a numeric string, or Integer.valueOf throws
            // NumberFormatException; it is updated on every usable response and caps onLoadMore.
            totalPages = Integer.valueOf(bean.getContent().getPage_total());
            // The list is replaced only for page 1 with mOptType 1; every other response,
            // including page 1 with another mOptType, is appended to both dataList and the
            // adapter.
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
        // Releases the presenter after the activity's own teardown has run.
        presenter.destroy();
    }

    @Override
    public void onRefresh() {
        // Stops the spinner at once and reloads page 1 of the current category; the old items are
        // replaced only when the response satisfies the replace rule in onVoiceShowLoaded.
        refreshLayout.setRefreshing(false);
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
        // Tab handlers reset to page 1 and record requestType so that later onLoadMore pages stay
        // in the same category; they do not put the scroll listener into its loading state.
        currentPage = 1;
        requestType = 1;
        presenter.loadVoiceShow(4,currentPage,pageSize);
    }

    @Override
    public void onSecondTabClick() {
        currentPage = 1;
        requestType = 2;
        presenter.loadVoiceShow(5,currentPage,pageSize);
    }

    @Override
    public void onThirdTabClick() {
        currentPage = 1;
        requestType = 3;
        presenter.loadVoiceShow(6,currentPage,pageSize);
    }
}
