/*
 * Shows one material mix as a paged, pull-to-refresh list and opens a detail screen for a tapped
 * entry. onCreate runs initViews, initData and initRecyclerView in that order, because initData
 * reads the mix name that initRecyclerView puts in the title and sends the first-page request. The
 * scroll listener raises page and asks the presenter for it. The success callback replaces or
 * appends rows and sets totalPages, and the error callback steps page back. materialList mirrors
 * the adapter rows so tap positions resolve to entries.
 */
package com.garnetro.mizhi.view.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.mvp.home.MaterialListContract;
import com.garnetro.mizhi.mvp.home.presenter.MaterialListPresenter;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.MaterialListBean;
import com.garnetro.mizhi.view.helper.EndlessScrollListener;
import com.garnetro.mizhi.view.common.listener.ItemClickListener;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.GraphicDetailsActivity;
import com.garnetro.mizhi.view.common.activity.MaterialDetailsActivity;
import com.garnetro.mizhi.view.common.activity.MixDetailsActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.home.adapter.MaterialListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MaterialListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, MaterialListContract.View, ItemClickListener {

    private TextView topView;
    private RelativeLayout backLayout;
    private TextView titleView;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MaterialListAdapter adapter;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private EndlessScrollListener scrollListener;

    private MaterialListContract.Presenter presenter;

    private int pageSize = 20;
    private int page = 1;
    /**
     * Stays 0 until the first successful response, so onLoadMore cannot request page 2 before page
     * 1 has reported the page count.
     */
    private int totalPages;
    private String mixId = "-1";
    private String mixName;

    /**
     * Kept in step with the adapter, replaced on a fresh first page and appended to on later
     * pages, so onItemClick can index it by adapter position.
     */
    private List<MaterialListBean.ContentEntity.ListEntity> materialList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.initWindow(this);
        ActivityUtils.initStatusBar(this);
        setContentView(R.layout.activity_material_list);
        initViews();
        initData();
        initRecyclerView();
    }

    private void initData() {
        // The mix id goes into every list request and the name into the title.
        mixId = getIntent().getStringExtra("material_mix_id");
        mixName = getIntent().getStringExtra("material_mix_name");
        presenter = new MaterialListPresenter(this);
        page = 1;
        presenter.loadMaterialList(mixId, page, pageSize);
    }

    private void initViews() {
        topView = (TextView) findViewById(R.id.tv_top);
        backLayout = (RelativeLayout) findViewById(R.id.rl_title_back);
        titleView = (TextView) findViewById(R.id.tv_title_name);
        recyclerView = (RecyclerView) findViewById(R.id.rcl_homepage_material_list);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_homepage_material_list);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        adapter = new MaterialListAdapter(this);
        titleView.setText(mixName);
        backLayout.setOnClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);

        adapter.setOnItemClickListener(this);

        // Loads the next page only while no load is in flight and more pages remain. With
        // totalPages 3, pages 2 and 3 are requested in turn and asking stops once page reaches 3.
        // startLoading comes first so repeated scroll events do not send duplicates.
        scrollListener = new EndlessScrollListener(layoutManager) {

            @Override
            public void onLoadMore() {
                if (!scrollListener.isLoading() && page < totalPages) {
                    startLoading();
                    page++;
                    presenter.loadMaterialList(mixId, page, pageSize);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }


    @Override
    public void onLoadMaterialListSuccess(MaterialListBean data, int page) {
        // The loading flag and spinner are cleared before the null check, so an empty response
        // still lets the next scroll or pull try again.
        scrollListener.finishLoading();
        swipeRefreshLayout.setRefreshing(false);
        if (data == null || data.getContent().getList() == null) {
            return;
        }
        // page_total arrives as a string and is parsed on every success, so the page limit follows
        // the latest response.
        totalPages = Integer.valueOf(data.getContent().getPage_total());
        // A first page replaces the list only if no later page was requested since. A response for
        // the current page is appended; one for another page (from before a refresh) is dropped.
        if (page == 1 && this.page == 1) {
            materialList.clear();
            materialList.addAll(data.getContent().getList());
            adapter.setData(materialList);
        } else if (page == this.page) {
            materialList.addAll(data.getContent().getList());
            adapter.addData(data.getContent().getList());
        }
    }


    @Override
    public void onLoadMaterialListError(String resultCode, String msg) {
        // Only a failed load-more, flagged by the scroll listener, is rolled back. If page 2
        // fails, page returns to 1 and the next scroll to the end asks for page 2 again. The page
        // > 1 test keeps page from dropping below 1.
        if (scrollListener.isLoading() && page > 1) {
            page--;
        }
        scrollListener.finishLoading();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden at once rather than held until the response. Current rows stay
        // until the page-1 response replaces them, and totalPages keeps its old value meanwhile.
        swipeRefreshLayout.setRefreshing(false);
        page = 1;
        presenter.loadMaterialList(mixId, page, pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        if (materialList.size() > position && position >= 0) {
            String oid = materialList.get(position).getId();
            String osrc = materialList.get(position).getType();
            String osubsrc = materialList.get(position).getIs_script();
            // An entry with no id or type cannot be routed and only shows a toast.
            if (TextUtils.isEmpty(oid) || TextUtils.isEmpty(osrc)) {
                ToastUtil.show("资源不存在");
                return;
            }
            Intent intent = new Intent();
            // Type 1 opens graphic details when is_script is 1 and material details otherwise,
            // both with the id as "mid". Type 2 opens video details with it as "opus_id". Type 3
            // opens mix details with "mid" plus is_script as "is_script_mix". Any other type shows
            // the toast.
            if ("1".equals(osrc)) {//素材
                intent.putExtra("mid", oid);
                if ("1".equals(osubsrc)) {
                    intent.setClass(this, GraphicDetailsActivity.class);
                } else {
                    intent.setClass(this, MaterialDetailsActivity.class);
                }
            } else if ("2".equals(osrc)) {//成片
                intent.putExtra("opus_id", oid);
                intent.setClass(this, VideoDetailActivity.class);
            } else if ("3".equals(osrc)) {
                intent.putExtra("mid", oid);
                intent.putExtra("is_script_mix", osubsrc);
                intent.setClass(this, MixDetailsActivity.class);
            } else {
                ToastUtil.show("资源不存在");
                return;
            }
            startActivity(intent);
        }
    }
}
