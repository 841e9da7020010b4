/*
 * Shows a paged list of open mix requests, loaded from a URL and id passed in the intent. onCreate
 * sets up the views, the list and an endless-scroll listener, reads the extras, then calls
 * onRefresh to load page 1 through the presenter. The presenter answers in showMixList, which
 * replaces the list for a types-1 first page and appends in every other case, or in
 * onLoadFinished. Both release the scroll listener so more pages can be asked for, and page with
 * pageCount limits scrolling to the page count the server reports.
 */
package com.garnetro.mizhi.view.common.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.contract.impl.MixMorePresenter;
import com.garnetro.mizhi.presenter.contract.MixMoreContract;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.MaterialMixBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.common.adapter.MixMoreAdapter;

import java.util.ArrayList;

/**
 * 求合体列表
 */

public class MixMoreActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener, MixMoreContract.View {

  private RecyclerView recyclerView;
  private SwipeRefreshLayout swipeRefreshLayout;
  private MixMoreAdapter adapter;
  // 滚动加载监听器
  private EndlessScrollListener scrollListener;
  private MixMoreContract.Presenter presenter;
  /**
   * page counts from 1; pageCount stays -1 until the first response, so onLoadMore asks for
   * nothing before then, and pageSize 20 is sent with every request.
   */
  private int page = 1;
  private int pageCount = -1;
  private int pageSize = 20;
  private ArrayList<MaterialMixBean.content.MixBean> mixList = new ArrayList<>();
  // 请求列表的地址
  private String mixMoreUrl;
  // 当前求合体id
  private String mixingId;

  private void initViews() {
    swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    TextView topView = (TextView) findViewById(R.id.tv_top);
    RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_title_back);
    TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
    assert tv_title_name != null;
    tv_title_name.setText("正在求合体");
    assert rl_back != null;
    if (topView != null) {
      // The top view is shown only on Lollipop and later.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        topView.setVisibility(View.GONE);
      } else {
        topView.setVisibility(View.VISIBLE);
      }
    }
    rl_back.setOnClickListener(this);
  }

  private void initListeners() {
    swipeRefreshLayout.setOnRefreshListener(this);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new MixMoreAdapter(this);
    recyclerView.setAdapter(adapter);
    scrollListener = new EndlessScrollListener(layoutManager) {
      @Override
      public void onLoadMore() {
        // The page is raised only while below pageCount; for example, with pageCount 3, reaching
        // the end on page 2 loads page 3, and from then on scrolling requests nothing.
        if (page < pageCount) { // 页号未到最大
          startLoading();
          page++;
          loadMixes();
        }
      }
    };
    recyclerView.addOnScrollListener(scrollListener);
  }

  private void readIntentExtras() {
    mixingId = getIntent().getStringExtra("mixingId");
    mixMoreUrl = getIntent().getStringExtra("mixMoreUrl");
  }

  private void initPresenter() {
    presenter = new MixMorePresenter(this);
  }

  private void loadMixes() {
    presenter.requestMixes(mixMoreUrl, mixingId, page, pageSize);
  }

  @Override
  public void onLoadFinished(int types) {
    // For a types-1 first page this stops the spinner and releases the scroll listener only when
    // more pages exist.
    if (types == 1 && page == 1) {
      swipeRefreshLayout.setRefreshing(false);
      if (pageCount > page) {
        scrollListener.finishLoading();
      }
    }
    // A failed later page steps back and releases the scroll listener, so the next scroll asks
    // for it again.
    if (page > 1) {
      page--;
      scrollListener.finishLoading();
    }
  }

  @Override
  public void showToast(String message) {
    ToastUtil.show(message);
  }

  @Override
  public void showMixList(ArrayList<MaterialMixBean.content.MixBean> newList, int pageCounts, int types) {
    this.pageCount = pageCounts;
    // Every response updates pageCount. A types-1 answer on page 1 clears mixList and gives the
    // adapter the whole list; later pages add to mixList but pass only the new rows to the
    // adapter.
    if (types == 1 && page == 1) {
      swipeRefreshLayout.setRefreshing(false);
      mixList.clear();
      if (pageCount > page) {
        scrollListener.finishLoading();
      }
      mixList.addAll(newList);
      adapter.updateData(mixList);
    } else {
      mixList.addAll(newList);
      adapter.updateData(newList);
    }
    if (page > 1) {
      scrollListener.finishLoading();
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rl_title_back:
        finish();
        break;
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityUtils.addActivity(this);
    ActivityUtils.fixStatusBar(this);
    setContentView(R.layout.activity_more_mix);
    initViews();
    initListeners();
    // The extras are read before onRefresh because loadMixes sends mixMoreUrl and mixingId.
    readIntentExtras();
    initPresenter();
    onRefresh();
  }

  @Override
  public void onRefresh() {
    // Refresh only resets the page; the old rows stay on screen until showMixList clears them on
    // the first-page answer.
    page = 1;
    loadMixes();
  }
}
