/*
 * Shows a paged vertical list of material entries for one category, loaded through a
 * MaterialContract presenter with source type "1" under one of two sort modes. The first page is
 * requested when the view is built if the tab type is "1". Otherwise it is requested the first
 * time the fragment becomes visible after its view exists. Pull-to-refresh, the two sort callbacks
 * and scroll-triggered load-more all use the same presenter call. Replies reach onMaterialsLoaded,
 * which replaces the list for page 1 and appends later pages, and a tap opens a detail screen
 * chosen by the item's type.
 */
package com.garnetro.mizhi.view.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnetro.util.L;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.home.MaterialContract;
import com.garnetro.mizhi.presenter.home.ItemActionListener;
import com.garnetro.mizhi.presenter.home.impl.MaterialPresenterImpl;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.FanjuMaterialBean;
import com.garnetro.mizhi.view.support.EndlessScrollListener;
import com.garnetro.mizhi.view.common.listener.ItemClickListener;
import com.garnetro.mizhi.view.common.activity.GraphicDetailsActivity;
import com.garnetro.mizhi.view.common.activity.MaterialDetailsActivity;
import com.garnetro.mizhi.view.common.activity.MixDetailsActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.home.adapter.MaterialAdapter;

import java.util.ArrayList;
import java.util.List;

public class FanjuMaterialFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MaterialContract.MaterialView, ItemActionListener, ItemClickListener {

    private RecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private MaterialAdapter adapter;
    private EndlessScrollListener scrollListener;
    private MaterialContract.MaterialPresenter presenter = new MaterialPresenterImpl(this);
    /**
     * Cursor taken from the latest reply and sent only with load-more requests; refreshes and sort
     * changes send "0" instead.
     */
    private String lastId = "0";
    private int pageNo = 1;//当前页
    /**
     * Stays 0 until the first reply, so load-more cannot fire before a page has arrived, since 1
     * < 0 is false.
     */
    private int pageTotal;//总页
    private List<FanjuMaterialBean.ContentEntity.ListEntity> dataList = new ArrayList<>();
    /**
     * Sort mode sent to the presenter: "1" after selectDefaultSort and "2" after
     * selectAlternateSort. Refresh and load-more reuse whichever was set last.
     */
    private String loadMode = "1";
    private String categoryId = "-1";
    private String sourceType = "1";
    private String tabType;
    /**
     * viewReady and requestSent gate the lazy first load in setUserVisibleHint. It needs the views
     * to exist, and it fires at most once per instance because nothing sets requestSent back to
     * false.
     */
    private boolean viewReady = false;
    private boolean requestSent = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fanju_material, container, false);
        bindViews(view);
        setupList();
        viewReady = true;
        return view;
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_fanju_material);
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.srl_fanju_material);
    }

    /**
     * Marks the first load as sent so setUserVisibleHint does not request it again.
     */
    private void requestFirstPage() {
        pageNo = 1;
        presenter.loadMaterials(pageNo, "0", categoryId, loadMode, sourceType);
        requestSent = true;
    }

    /*
     *  初始化
     */
    private void setupList() {
        // setTabType must be called before onCreateView for this eager load; with any other tab
        // type the load waits for setUserVisibleHint.
        if ("1".equals(tabType)) requestFirstPage();
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MaterialAdapter(context);
        recyclerView.setAdapter(adapter);
        // Refills a newly created adapter from the retained dataList, so items loaded before the
        // view was destroyed reappear without a new request.
        if (!dataList.isEmpty()) {
            adapter.setData(dataList);
        }
        adapter.setItemClickListener((ItemClickListener) this);
        adapter.setItemActionListener((ItemActionListener) this);
        refreshLayout.setOnRefreshListener(this);
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Skips while a page is in flight or once pageNo reaches pageTotal. pageNo is
                // raised before the request, so the reply's page is expected to match it.
                if (!scrollListener.isLoading() && pageNo < pageTotal) {
                    startLoadMore();
                    pageNo++;
                    presenter.loadMaterials(pageNo, lastId, categoryId, loadMode, sourceType);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void selectDefaultSort() {
        loadMode = "1";
        pageNo = 1;
        presenter.loadMaterials(pageNo, "0", categoryId, loadMode, sourceType);
    }

    @Override
    public void onItemClick(int position) { //item点击
        // Adapter positions are offset by one from dataList: position 1 maps to index 0. With 5
        // items, position 5 reads index 4, while position 6 or 0 is ignored.
        if(dataList.size() < position || position < 1){
            return;
        }
        String id = dataList.get(position-1).getId();
        String type = dataList.get(position-1).getType();
        String is_script = dataList.get(position-1).getIs_script();
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type))  {
            ToastUtil.show("资源不存在");
            return;
        }
        Intent intent = new Intent();
        if("1".equals(type)){  //素材
            intent.putExtra("mid", id);
            // A material item with is_script "1" opens the graphic detail screen; any other
            // is_script value opens the plain material screen.
            if ("1".equals(is_script)) {
                intent.setClass(context, GraphicDetailsActivity.class);
            } else {
                intent.setClass(context, MaterialDetailsActivity.class);
            }
        }else if("2".equals(type)){ //作品
            intent.putExtra("opus_id", id);
            intent.setClass(context, VideoDetailActivity.class);
        }else if("3".equals(type)){ //素材合辑
            intent.putExtra("mid", id);
            intent.putExtra("is_script_mix", is_script);
            intent.setClass(context, MixDetailsActivity.class);
        }else{
            ToastUtil.show("资源不存在");
            return;
        }
        startActivity(intent);
    }

    @Override
    public void onRefresh() {  //下拉刷新
        // Refresh restarts at page 1 with cursor "0" but keeps the current sort mode and category.
        refreshLayout.setRefreshing(true);
        pageNo = 1;
        presenter.loadMaterials(pageNo, "0", categoryId, loadMode, sourceType);
    }

    @Override
    public void onMaterialsLoaded(FanjuMaterialBean bean , int page) {
        // Clears the spinner and the load-more flag before the null checks, so an empty reply
        // still ends the loading state.
        stopRefreshing();
        L.log("home", "获取番剧素材相关数据成功========回调====");
        if (null == bean || bean.getContent() == null || bean.getContent().getList() == null) return;
        // page_total is parsed as a decimal integer; a non-numeric value throws
        // NumberFormatException.
        pageTotal =  Integer.parseInt(bean.getContent().getPage_total());
        lastId =  bean.getContent().getLastid();
        // The list is replaced only when both the page reported by the presenter and the local
        // pageNo are 1; any other combination appends.
        if (page == 1 && pageNo == 1) {  //刷新数据
            dataList.clear();
            dataList.addAll(bean.getContent().getList());
            adapter.setData(dataList);
        } else {  //加载更多数据
            dataList.addAll(bean.getContent().getList());
            adapter.addData(bean.getContent().getList());
        }
        if (dataList.size() == 0) {
            ToastUtil.show("没有任何数据哦(T_T)");
        }
    }

    @Override
    public void onLoadFailed(String errorMessage) {
        // Only a failed load-more is rolled back. From pageNo 3 it returns to 2, so the next
        // scroll asks for page 3 again; a failed refresh leaves pageNo at 1.
        if (scrollListener.isLoading() && pageNo > 1) {
            pageNo--;
        }
        stopRefreshing();
        ToastUtil.show(errorMessage);
    }

    /*
    ** 停止刷新和加载更多
     */
    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
        scrollListener.finishLoading();
    }

    @Override
    public void selectAlternateSort() {
        loadMode = "2";
        pageNo = 1;
        presenter.loadMaterials(pageNo, "0", categoryId, loadMode, sourceType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter created with this fragment as its view.
        presenter.destroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewReady && !requestSent) {
            // Shows the spinner here because this lazy load is not started by a pull gesture.
            refreshLayout.setRefreshing(true);
            requestFirstPage();
        }
    }

}
