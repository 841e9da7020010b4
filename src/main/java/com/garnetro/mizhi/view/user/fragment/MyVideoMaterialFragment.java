/*
 * Lists the user's published materials in a paged, pull-to-refresh list and deletes them after a
 * long press and confirmation. The presenter is created in onCreate, and onCreateView binds the
 * views and then requests page 1 through onRefresh. Results return through onMaterialsLoaded or
 * onLoadFailed, which keep page, totalPage and the scroll listener's loading flag consistent. A
 * confirmed delete passes the entry id and position to the presenter, and onMaterialRemoved later
 * takes the entry out of materialList and the adapter.
 */
package com.garnetro.mizhi.view.user.fragment;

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
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter2.MaterialListContract;
import com.garnetro.mizhi.presenter.user.PublishMaterialPresenter;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.view.dialog.LifecycleRegistry;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.common.activity.NewMaterialDetailsActivity;
import com.garnetro.mizhi.view.common.dialog.CleanCacheDialog;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.user.adapter.MyMaterialAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyVideoMaterialFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MaterialListContract.MaterialListView, LifecycleRegistry.LifecycleListener, MyMaterialAdapter.OnMaterialActionListener {
    /**
     * Overlay hidden by the first load result, the first failure, or hideAll.
     */
    @BindView(R.id.loading)
    RelativeLayout loading;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;
    //detail：需要用到的控件
    @BindView(R.id.rl_no_content_show)
    RelativeLayout rl_no_content_show;
    @BindView(R.id.srl_my_video_material)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    //detail：recycleOnscrollView
    /**
     * Recycle滑动监听
     */
    private RecyclerOnScrollListener scrollListener;
    //detail：主要用于recycleView的适配
    private MyMaterialAdapter adapter;
    private MaterialListContract.MaterialListPresenter presenter;
    //detail：页码、加载的个数，总页数
    private int page = 1, pageSize = 10, totalPage = Integer.MAX_VALUE;
    //detail：数据源
    private ArrayList<PublishMaterialListBean.ContentEntity.ListEntity> materialList = new ArrayList<PublishMaterialListBean.ContentEntity.ListEntity>();
    private PublishMaterialListBean.ContentEntity.ListEntity placeholder = new PublishMaterialListBean.ContentEntity.ListEntity();

    /**
     * Row from the last long press, read only when the delete dialog is confirmed.
     */
    private int clickPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView so the first load in loadFirstPage already has a presenter.
        initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_my_video_material, null);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        loadFirstPage();
        return view;
    }

    private void initViews() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(manager);
        adapter = new MyMaterialAdapter(activity);
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);
        scrollListener = new RecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // page goes up before the request, so the page number passed back to the callbacks
                // matches this.page. With page 1 and totalPage 4, the next scroll asks for page 2.
                if (page < totalPage) {
                    startLoading();
                    page += 1;
                    presenter.loadPublishMaterials(page, pageSize, "0");
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
        // Registered here and removed in onDestroy.
        LifecycleRegistry.addListener(this);
    }

    private void initPresenter() {
        presenter = new PublishMaterialPresenter(this);
    }
    /**
     * 第一次加载
     */
    private void loadFirstPage() {
        onRefresh();

    }

    @Override
    public void onMaterialsLoaded(List<PublishMaterialListBean.ContentEntity.ListEntity> data, int page, String totalPage) {
        loading.setVisibility(View.GONE);
        // Throws NumberFormatException if totalPage is not a whole number.
        this.totalPage = Integer.parseInt(totalPage);
        if (page == 1) {
            mSwipeRefreshLayout.setRefreshing(false);
            materialList.clear();
            // A first page with more pages behind it clears the loading flag so scrolling can
            // continue. With a single page the flag is left as it is.
            if (this.totalPage > this.page) {
                scrollListener.stopLoading();
            }
            if (materialList.contains(placeholder)) {
                materialList.addAll(1, data);
            } else {
                materialList.addAll(data);
            }
            adapter.setItems(materialList);
        } else {
            materialList.addAll(data);
            adapter.addItems(data);
        }
        // Any later page clears the loading flag once its rows are appended.
        if (this.page > 1) {
            scrollListener.stopLoading();
        }
        if (materialList.size() > 0) {
            rl_no_content_show.setVisibility(View.GONE);
        } else {
            rl_no_content_show.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFailed(String url, String error, int page) {
        if (materialList.size() == 0) {
            rl_no_content_show.setVisibility(View.VISIBLE);
        } else {
            rl_no_content_show.setVisibility(View.GONE);
        }
        loading.setVisibility(View.GONE);
        if (page == 1) {
            mSwipeRefreshLayout.setRefreshing(false);
            // Same rule for the loading flag as in onMaterialsLoaded.
            if (totalPage > this.page) {
                scrollListener.stopLoading();
            }
        }
        if (this.page > 1) {
            scrollListener.stopLoading();
            // Only a failure for the page last requested steps page back. If page 3 fails while
            // this.page is 3, page becomes 2 and the next scroll asks for 3 again; a late failure
            // for an older page changes nothing.
            if (page == this.page) {
                this.page = page - 1;
            }
        }
    }

    @Override
    public void hideAll() {
        loading.setVisibility(View.GONE);
        // Ends the stored session and shows a fixed toast.
        UserSession.logout();
        ToastUtil.show("请登录解除结界");
    }

    @Override
    public void onToast(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onMaterialRemoved(int position, String mId) {
        // Fast path: the position still holds an entry with an id, and it is removed only if that
        // id equals mId.
        if (position < materialList.size() && !TextUtils.isEmpty(materialList.get(position).getId())){
            if (materialList.get(position).getId().equals(mId)){
                materialList.remove(position);
                adapter.removeItemById(position, mId);
            }
            if (materialList.size() <= 0){
                rl_no_content_show.setVisibility(View.VISIBLE);
            }
        }else {
            // Otherwise the list is searched for entries with mId, in case positions have shifted
            // since the long press. An empty list only shows the empty view.
            if (materialList.size() > 0){
                for (int i = 0; i < materialList.size(); i++) {
                    if (!TextUtils.isEmpty(materialList.get(i).getId()) && materialList.get(i).getId().equals(mId)){
                        materialList.remove(i);
                        adapter.removeItemById(i, mId);
                    }
                }
            }else {
                rl_no_content_show.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onItemClick(String mId, int pos) {
        if (TextUtils.isEmpty(mId)) {
            ToastUtil.show("素材找不到");
        } else {
            Intent intent = new Intent(activity, NewMaterialDetailsActivity.class);
            intent.putExtra("mid", mId);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(int position) {
        this.clickPosition = position;
        // Only an index from 0 to size-1 opens the dialog.
        if (materialList.size() > clickPosition) {
            if (clickPosition >= 0) {
                showDeleteConfirm();
            }
        }
    }

    private void showDeleteConfirm() {
        CleanCacheDialog dialog = new CleanCacheDialog(activity);
        dialog.setContent("提示", "确定删除此素材吗", new CleanCacheDialog.CleanCacheListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                // clickPosition is read at confirmation time; an empty id shows a failure toast
                // instead of sending a request.
                if (!TextUtils.isEmpty(materialList.get(clickPosition).getId())) {
                    presenter.loadMaterial(materialList.get(clickPosition).getId(), clickPosition);
                } else {
                    onToast("删除失败，请稍后再试");
                }

            }
        });
        dialog.show();
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Resets to page 1; onMaterialsLoaded replaces the list when page 1 arrives.
        presenter.loadPublishMaterials(page, pageSize, "0");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LifecycleRegistry.removeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views when the view is destroyed; onDestroy runs later and removes
        // the lifecycle listener.
        unbinder.unbind();
    }
}
