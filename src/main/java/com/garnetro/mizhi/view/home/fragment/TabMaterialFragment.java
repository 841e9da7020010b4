/*
 * Shows a paged, vertically scrolling list of material items with swipe-to-refresh, and opens a
 * detail screen when an item is clicked. Requests come from loadFirstPage, the two sort selectors,
 * pull-to-refresh and the endless-scroll listener. Responses arrive at onMaterialListLoaded or
 * onMaterialListFailed, and both reset the spinner and the loading state. The page, pageTotal and
 * materialList fields are shared by all of these paths, so page must still hold the number of the
 * request in flight when its response comes back. The first load happens during onCreateView when
 * the auto-refresh flag is "1", and otherwise the first time the tab becomes visible after its
 * view exists.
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
import com.garnetro.mizhi.presenter.home.ItemActionListener;
import com.garnetro.mizhi.presenter.home.MaterialListContract;
import com.garnetro.mizhi.presenter.home.impl.MaterialListPresenter;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.common.listener.ItemClickListener;
import com.garnetro.mizhi.view.common.activity.GraphicDetailsActivity;
import com.garnetro.mizhi.view.common.activity.MaterialDetailsActivity;
import com.garnetro.mizhi.view.common.activity.MixDetailsActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.home.adapter.MaterialListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabMaterialFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MaterialListContract.View, ItemActionListener, ItemClickListener {
    private MySwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private MaterialListAdapter adapter;
    /**
     * Created with the fragment instance rather than with the view, so one presenter serves every
     * recreated view and is released only in onDestroy.
     */
    private MaterialListContract.Presenter presenter = new MaterialListPresenter(this);
    private EndlessScrollListener scrollListener;
    private int pageTotal;
    private int page = 1;
    private List<PublishMaterialListBean.ContentEntity.ListEntity> materialList = new ArrayList<>();
    private String sortType = "2";
    /**
     * Set at the end of onCreateView. setUserVisibleHint can run before the view exists, while
     * swipeRefreshLayout is still null, and this flag keeps it from touching the layout then.
     */
    private boolean viewCreated = false;
    /**
     * Set by loadFirstPage so that becoming visible again does not repeat the automatic first
     * load; sort changes and pull-to-refresh leave it untouched.
     */
    private boolean requested = false;
    private String categoryId = "-1";
    /**
     * Only the value "1" makes onCreateView start loading at once; any other value defers the
     * first load until the tab is shown.
     */
    private String autoRefreshFlag = "-1";

    private void findViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_fanju_material);
        swipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.srl_fanju_material);
    }

    /**
     * Resetting to page 1 lets onMaterialListLoaded replace the list instead of appending to it,
     * provided the presenter reports type 1.
     */
    private void loadFirstPage() {
        page = 1;
        presenter.loadMaterialList(categoryId, "0", sortType, "0", "0", page, "20");
        requested = true;
    }

    private void initList() {
        // With flag "1", the first page is requested as soon as the view is built, and requested
        // is set so setUserVisibleHint will not load it again.
        if ("1".equals(autoRefreshFlag)) {
            loadFirstPage();
        }
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MaterialListAdapter(context);
        recyclerView.setAdapter(adapter);
        // The fragment instance, and with it materialList, can outlive its view, so when
        // onCreateView runs again the new adapter is refilled with the items already loaded.
        if (!materialList.isEmpty()) {
            adapter.setData(materialList);
        }
        adapter.setOnItemClickListener(this);
        adapter.setItemActionListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        scrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // pageTotal stays 0 until a response arrives, so with page 1 the check 1 < 0
                // fails and nothing loads more before the first page.
                if (!scrollListener.isLoading() && page < pageTotal) {
                    startLoading();
                    page++;
                    presenter.loadMaterialList(categoryId, "0", sortType, "0", "0", page, "20");
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void stopLoading() {
        swipeRefreshLayout.setRefreshing(false);
        scrollListener.finishLoading();
    }

    @Override
    public void selectDefaultSort() {
        // Sort "2" is the default and "0" the alternate; switching sort restarts at page 1 without
        // showing the spinner.
        sortType = "2";
        page = 1;
        presenter.loadMaterialList(categoryId, "0", sortType, "0", "0", page, "20");
    }

    /**
     * 条目点击事件
     */
    @Override
    public void onItemClick(int position) {
        //跳转到对应的详情页面，列表位置比数据下标大 1
        if (materialList.size() >= position && position >= 1) {
            // Example: with 20 items loaded, position 20 reads index 19, while position 0 or 21
            // fails the range check above and the click is ignored.
            String itemId = materialList.get(position - 1).getId();
            String itemType = materialList.get(position - 1).getType();
            String is_script = materialList.get(position - 1).getIs_script();
            if (!TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(itemType)) {
                Intent intent = new Intent();
                if ("1".equals(itemType)) {//素材直接进入详情
                    intent.putExtra("mid", itemId);
                    // For type "1", is_script picks the screen: "1" opens GraphicDetailsActivity,
                    // and anything else, including null, opens MaterialDetailsActivity.
                    if ("1".equals(is_script)) {
                        intent.setClass(context, GraphicDetailsActivity.class);
                    } else {
                        intent.setClass(context, MaterialDetailsActivity.class);
                    }
                } else if ("2".equals(itemType)) {//视频播放
                    intent.putExtra("opus_id", itemId);
                    intent.setClass(context, VideoDetailActivity.class);
                } else if ("3".equals(itemType)) {//素材混剪进入详情
                    intent.putExtra("mid", itemId);
                    intent.putExtra("is_script_mix", is_script);
                    intent.setClass(context, MixDetailsActivity.class);
                } else {//未知类型提示资源不存在
                    // Returning here skips startActivity, because the intent has no target class
                    // for an unknown type.
                    ToastUtil.show("资源不存在");
                    return;
                }
                startActivity(intent);
            } else {
                ToastUtil.show("资源不存在");
            }
        }
    }

    /**
     * 获取素材信息成功回调
     */
    @Override
    public void onMaterialListLoaded(PublishMaterialListBean materialListBean, int type) {
        // Runs before the null checks so the spinner stops and the scroll listener accepts new
        // loads even when the response carries no list.
        stopLoading();
        L.d("home", "获取番剧素材相关数据成功========回调====");
        if (materialListBean == null || materialListBean.getContent() == null || materialListBean.getContent().getList() == null)
            return;
        pageTotal = Integer.parseInt(materialListBean.getContent().getPage_total());
        // Only page 1 with type 1 replaces the list; everything else appends. For example, 20
        // items on page 1 plus 20 from page 2 gives 40, and pageTotal from the latest response
        // bounds further scrolling.
        if (page == 1 && type == 1) {
            materialList.clear();
            materialList.addAll(materialListBean.getContent().getList());
            adapter.setData(materialList);
        } else {
            materialList.addAll(materialListBean.getContent().getList());
            adapter.addData(materialListBean.getContent().getList());
        }
        if (materialList.size() == 0) {
            ToastUtil.show("没有任何数据哦(T_T)");
        }
    }

    public void setAutoRefreshFlag(String autoRefreshFlag) {
        this.autoRefreshFlag = autoRefreshFlag;
    }

    /**
     * 获取素材信息失败回调
     */
    @Override
    public void onMaterialListFailed(String code, String errorMessage) {
        // Undoes the page++ done in onLoadMore: after a failed load of page 3, page is back to 2
        // and the next scroll asks for page 3 again. A failed page-1 load leaves page at 1.
        if (scrollListener.isLoading() && page > 1) {
            page--;
        }
        stopLoading();
        ToastUtil.show(errorMessage);
    }

    @Override
    public void selectAlternateSort() {
        sortType = "0";
        page = 1;
        presenter.loadMaterialList(categoryId, "0", sortType, "0", "0", page, "20");
    }

    /**
     * Has to be set before a load for that load to use it; until then requests send "-1".
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fanju_material, container, false);
        findViews(v);
        initList();
        viewCreated = true;
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    /**
     * 刷新重新请求数据
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        page = 1;
        presenter.loadMaterialList(categoryId, "0", sortType, "0", "0", page, "20");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // All three conditions are needed: the user sees the tab, the layout exists so
        // swipeRefreshLayout is not null, and no first load has been sent yet.
        if (isVisibleToUser && viewCreated && !requested) {
            swipeRefreshLayout.setRefreshing(true);// 进入自动加载数据
            loadFirstPage();
        }
    }


}
