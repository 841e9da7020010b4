/*
 * Shows the user's published materials as a paged list with pull-to-refresh, scroll-triggered
 * load-more, tap-to-open and long-press delete. The presenter, created in onCreate, fetches pages
 * and answers through onMaterialsLoaded or onLoadFailed. pageNumber and totalPages decide whether
 * load-more may ask for another page. materialList matches the adapter's rows by index, which the
 * removal and long-press handlers rely on. onCreateView builds the views and requests page 1;
 * onDestroyView and onDestroy release the bindings and the lifecycle listener.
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
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean.ContentEntity.ListEntity;
import com.garnetro.mizhi.presenter.user.PublishMaterialPresenter;
import com.garnetro.mizhi.presenter2.MaterialListContract;
import com.garnetro.mizhi.view.dialog.LifecycleRegistry;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.common.activity.NewMaterialDetailsActivity;
import com.garnetro.mizhi.view.common.dialog.CleanCacheDialog;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.user.adapter.MyMaterialAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的视频素材
 */
public class MyCartoonMaterialFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        MaterialListContract.MaterialListView,
        LifecycleRegistry.LifecycleListener ,
        MyMaterialAdapter.OnMaterialActionListener{
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout rl_no_content_show;
    @BindView(R.id.srl_my_video_material)
    MySwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.loading)
    RelativeLayout loading;//加载界面

    private RecyclerOnScrollListener loadMoreListener;

    private MyMaterialAdapter adapter;

    private MaterialListContract.MaterialListPresenter presenter;

    /**
     * Page most recently requested, starting at 1; raised before a load-more request and lowered
     * again if that page fails.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    /**
     * Starts at Integer.MAX_VALUE so load-more is allowed before the first response sets the real
     * page count.
     */
    private int totalPages = Integer.MAX_VALUE;

    // 保存查询结果的
    private ArrayList<ListEntity> materialList = new ArrayList<>();

    // 占位条目
    private ListEntity emptyItem = new ListEntity();
    // 用于记录用户选择删除的条目
    private int selectedPosition;
    /**
     * Kept from ButterKnife.bind so onDestroyView can clear the bound view fields.
     */
    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onCreateView, which requests the first page straight
        // away through onRefresh.
        initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View materialView = View.inflate(activity, R.layout.fragment_my_video_material, null);
        unbinder=ButterKnife.bind(this, materialView);
        initViews();
        loadData();
        return materialView;
    }

    private void initViews() {
        mSwipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);

        mRecyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MyMaterialAdapter(activity);
        adapter.setListener(this);

        mRecyclerView.setAdapter(adapter);

        // 分页联动
        loadMoreListener = new RecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // Example: with totalPages 3 and pageNumber 3 nothing is requested; with
                // pageNumber 2 it becomes 3 and page 3 is fetched.
                if (pageNumber < totalPages) {
                    startLoading();
                    pageNumber++;
                    presenter.loadPublishMaterials(pageNumber, pageSize, "1");
                }
            }
        };
        mRecyclerView.addOnScrollListener(loadMoreListener);

        // Paired with the removeListener call in onDestroy.
        LifecycleRegistry.addListener(this);
    }

    private void initPresenter() {
        presenter = new PublishMaterialPresenter(this);
    }

    private void loadData() {
        onRefresh();
    }

    /**
     * 素材列表加载成功
     */
    @Override
    public void onMaterialsLoaded(List<ListEntity> contentEntities, int pageIndex, String pages) {
        loading.setVisibility(View.GONE);//加载界面隐藏
        // pages must be a decimal integer string, or parseInt throws NumberFormatException before
        // the list is updated.
        totalPages = Integer.parseInt(pages);
        // A first page replaces all rows, as after a refresh; any other page is appended.
        if (pageIndex == 1) {
            mSwipeRefreshLayout.setRefreshing(false);
            materialList.clear();
            if (totalPages > pageNumber) {
                loadMoreListener.stopLoading();
            }
            if (materialList.contains(emptyItem)) {
                // 插入到占位条目之后
                materialList.addAll(1, contentEntities);
            } else {
                materialList.addAll(contentEntities);
            }
            adapter.setItems(materialList);
        } else {
            // Appending to both keeps materialList and the adapter aligned by index.
            materialList.addAll(contentEntities);
            adapter.addItems(contentEntities);
        }

        if (pageNumber > 1) {
            loadMoreListener.stopLoading();
        }
        // The empty-state view follows whether any rows are held after this page.
        if (materialList.size()>0){
            rl_no_content_show.setVisibility(View.GONE);
        }else{
            rl_no_content_show.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onLoadFailed(String msg, String status, int type) {
        // A failure keeps already loaded rows on screen; the empty-state view appears only when
        // nothing has loaded.
        if (materialList.size() == 0) {
            rl_no_content_show.setVisibility(View.VISIBLE);
        } else {
            rl_no_content_show.setVisibility(View.GONE);
        }
        loading.setVisibility(View.GONE);
        // Type 1 gets the same spinner and load-more handling as a first-page success.
        if (type == 1) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (totalPages > pageNumber) {
                loadMoreListener.stopLoading();
            }
        }
        // Example: if page 3 fails, pageNumber goes back to 2; a failed refresh leaves it at 1.
        if (pageNumber > 1) {
            loadMoreListener.stopLoading();
            // The failed page is requested again on the next load-more.
            pageNumber--;
        }

    }

    /**
     * 需要重新登录时调用
     */
    @Override
    public void hideAll() {
        loading.setVisibility(View.GONE);
        // The session is logged out and a toast asks the user to sign in again.
        UserSession.logout();
        ToastUtil.show("请登录解除结界");

    }

    @Override
    public void onToast(String msg) {
        ToastUtil.show(msg);
    }


    @Override
    public void onMaterialRemoved(int position, String mid) {


        // Fast path: an in-range position whose entry has an id is used directly, and that entry
        // is removed only if its id equals mid. Otherwise every entry is scanned, and those whose
        // id equals mid are removed from both the local list and the adapter.
        if (position < materialList.size() && !TextUtils.isEmpty(materialList.get(position).getId())) {
            if (materialList.get(position).getId().equals(mid)) {
                materialList.remove(position);
                adapter.removeItemById(position, mid);
            }
            if (materialList.size() <= 0) {
                rl_no_content_show.setVisibility(View.VISIBLE);
            }
        } else {
            if (materialList.size() > 0) {
                for (int i = 0; i < materialList.size(); i++) {
                    if (!TextUtils.isEmpty(materialList.get(i).getId())) {
                        if (materialList.get(i).getId().equals(mid)) {
                            materialList.remove(i);
                            adapter.removeItemById(i, mid);
                        }
                    }
                }
            } else {
                rl_no_content_show.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onItemClick(String mid, int position) {
        // An empty or null mid cannot open the details screen, so a not-found toast is shown
        // instead.
        if (TextUtils.isEmpty(mid)) {
            ToastUtil.show("素材找不到");
        } else {
            Intent intent = new Intent(activity, NewMaterialDetailsActivity.class);
            intent.putExtra("mid", mid);
            activity.startActivity(intent);
        }

    }

    @Override
    public void onItemLongClick(int position) {
        // 如果list里没有对应位置的条目，表示无效位置
        selectedPosition = position;
        // selectedPosition is a field because the dialog's confirm button runs later and reads it
        // from there.
        if (materialList.size() > selectedPosition && selectedPosition >= 0) {
            showDeleteConfirmDialog();
        }
    }

    private void showDeleteConfirmDialog() {
        // 删除提示对话框
        CleanCacheDialog dialog = new CleanCacheDialog(activity);
        dialog.setContent("提示", "确定删除此素材吗", new CleanCacheDialog.CleanCacheListener() {
            @Override
            public void onLeftClick() {
                // 取消删除
            }

            @Override
            public void onRightClick() {
                // The entry is looked up again when confirm is pressed, and its id and position go
                // to the presenter; an entry without an id only gets a failure toast.
                if (!TextUtils.isEmpty(materialList.get(selectedPosition).getId())) {
                    presenter.loadMaterial(materialList.get(selectedPosition).getId(), selectedPosition);
                } else {
                    onToast("删除失败，请稍后再试");
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next load-more ask for page 2 again, whatever was loaded
        // before.
        pageNumber = 1;
        presenter.loadPublishMaterials(pageNumber, pageSize, "1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addListener call made in initViews.
        LifecycleRegistry.removeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null; they stay null until the next onCreateView binds
        // them again.
        unbinder.unbind();
    }

}
