/*
 * Shows a two-column grid of opus entries for one category, fetched through a MaterialContract
 * presenter with source type "2". The presenter is created and the first page requested as soon as
 * the view is built. Pull-to-refresh, the two sort callbacks and scroll-triggered load-more then
 * reuse that presenter. Replies reach onMaterialsLoaded, which replaces the list for page 1 and
 * appends later pages, and a tap opens a detail screen chosen by the item's type.
 */
package com.garnetro.mizhi.view.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.home.MaterialContract;
import com.garnetro.mizhi.presenter.home.ItemActionListener;
import com.garnetro.mizhi.presenter.home.impl.MaterialPresenterImpl;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.FanjuMaterialBean;
import com.garnetro.mizhi.view.support.EndlessScrollListener;
import com.garnetro.mizhi.view.common.listener.ItemClickListener;
import com.garnetro.mizhi.view.common.activity.MaterialDetailsActivity;
import com.garnetro.mizhi.view.common.activity.MixDetailsActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.home.adapter.OpusAdapter;

import java.util.ArrayList;
import java.util.List;

public class FanjuOpusFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MaterialContract.MaterialView, ItemActionListener, ItemClickListener {

    private RecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private GridLayoutManager layoutManager;
    private OpusAdapter adapter;
    private EndlessScrollListener scrollListener;
    /**
     * Assigned only in requestFirstPage, so every other presenter call relies on onCreateView
     * having run first.
     */
    private MaterialContract.MaterialPresenter presenter;
    /**
     * Cursor from the latest reply, passed only with load-more; every page-1 request sends "0".
     */
    private String lastId = "0";
    private int pageNo = 1;//当前页
    private int pageTotal;//总页
    private List<FanjuMaterialBean.ContentEntity.ListEntity> dataList = new ArrayList<>();
    /**
     * Sort mode sent with each request: "1" by default and after selectDefaultSort, "2" after
     * selectAlternateSort.
     */
    private String loadMode = "1";
    private String categoryId = "-1";
    private String sourceType = "2";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fanju_opus, container, false);
        bindViews(view);
        requestFirstPage();
        setupList();
        return view;
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_fanju_opus);
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.srl_fanju_opus);
    }

    private void requestFirstPage() {
        // A new presenter is built each time the view is created, with this fragment as its view.
        presenter = new MaterialPresenterImpl(this);
        pageNo = 1;
        presenter.loadMaterials(pageNo, "0", categoryId, loadMode, sourceType);
    }

    /*
     *  初始化
     */
    private void setupList() {
        layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OpusAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener((ItemClickListener) this);
        adapter.setItemActionListener((ItemActionListener) this);
        refreshLayout.setOnRefreshListener(this);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Full-span items take both columns, since getSpanCount is 2 here. Every other
                // item takes one column, which puts two items on each row.
                return adapter.isFullSpan(position) ? layoutManager.getSpanCount() : 1;
            }
        });

        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Skips while a page is in flight or once pageNo reaches pageTotal. pageTotal is 0
                // until the first reply, so no load-more happens before it.
                if (!scrollListener.isLoading() && pageNo < pageTotal) {
                    startLoadMore();
                    pageNo++;
                    presenter.loadMaterials(pageNo, lastId, categoryId, loadMode, sourceType);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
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
        // Position 1 maps to dataList index 0; position 0 and positions past the list size are
        // ignored.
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
        // Type "1" opens the material screen whatever is_script holds; is_script is forwarded only
        // for type "3".
        if("1".equals(type)){  //素材
            intent.putExtra("mid", id);
            intent.setClass(context, MaterialDetailsActivity.class);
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
        // Restarts from page 1 with cursor "0", keeping the current sort mode and category.
        refreshLayout.setRefreshing(true);
        pageNo = 1;
        presenter.loadMaterials(pageNo, "0", categoryId, loadMode, sourceType);
    }

    @Override
    public void onMaterialsLoaded(FanjuMaterialBean bean , int page) {
        // Ends the spinner and the load-more flag before the null checks, so an empty reply still
        // clears them.
        stopRefreshing();
        if (null == bean || bean.getContent() == null || bean.getContent().getList() == null) return;
        // pageTotal caps load-more. With page_total "3", scrolling stops requesting once pageNo
        // reaches 3; a non-numeric value throws NumberFormatException.
        pageTotal =  Integer.parseInt(bean.getContent().getPage_total());
        lastId =  bean.getContent().getLastid();
        // Replacement needs both the reported page and pageNo to be 1. Otherwise the items are
        // appended to dataList and passed to the adapter.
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
        // Undoes the increment from onLoadMore so the failed page is requested again: pageNo 4
        // drops back to 3.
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
        // Switches to sort mode "2" and requests page 1, whose reply replaces the current list.
        loadMode = "2";
        pageNo = 1;
        presenter.loadMaterials(pageNo, "0", categoryId, loadMode, sourceType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

}
