/*
 * Shows one category's material entries as a paged list, filtered by two rows of tap-selected
 * labels (sex and category type) and driven by a MaterialContract presenter built with this
 * fragment as its view. onCreate reads the arguments written by newInstance, and onCreateView
 * binds the views, then sets up the load-more scroll listener and pull-to-refresh. initData runs
 * from both onActivityCreated and setUserVisibleHint(true): it creates the presenter when missing,
 * then either hands the cached content for categoryId to presenter.onNextPage or requests the
 * first page once the view exists and the fragment is visible. The MaterialView callbacks
 * (appendItems, clearList, showLoading, hideLoading) update the list and spinner, and
 * onDestroyView drops the presenter and adapter.
 */
package com.garnetro.mizhi.view.publish.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.publish.impl.MaterialPresenterImpl;
import com.garnetro.mizhi.presenter.publish.MaterialContract;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.common.activity.NewMaterialDetailsActivity;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.find.fragment.FindBaseFragment;
import com.garnetro.mizhi.view.publish.activity.PublishMaterialCache;
import com.garnetro.mizhi.view.publish.adapter.PublishAdapter;
import com.garnetro.util.L;

import java.util.List;

public class PublishFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MaterialContract.MaterialView, PublishAdapter.OnPublishItemClickListener {

    private static final String TAG = FindBaseFragment.class.getSimpleName();
    @BindView(R.id.find_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.find_refreshlayout)
    MySwipeRefreshLayout refreshLayout;
    /**
     * Set only by setUserVisibleHint; together with viewCreated it decides whether initData may
     * request the first page.
     */
    protected boolean isUserVisible;
    /**
     * Sex filter sent with every page request: "0", "1" or "2", set by the sex label row in
     * onClick.
     */
    private String sexType = "0";
    /**
     * Set to "2" in initRefreshLayout when fromPage is non-empty, before any load can read it.
     */
    private String categoryType = "0";//0 全部  1 单人  2 合作

    /**
     * Applied to the filter labels together with fake bold, so the selected label of each row is
     * the one drawn in this colour and bold.
     */
    private int selectedColor = Color.parseColor("#FF5C66");
    private int unselectedColor = Color.parseColor("#889296");
    @BindView(R.id.publish_sex_all)
    TextView publish_sex_all;
    @BindView(R.id.publish_sex_man)
    TextView publish_sex_man;
    @BindView(R.id.publish_sex_woman)
    TextView publish_sex_woman;
    @BindView(R.id.publish_category_all)
    TextView publish_category_all;
    @BindView(R.id.publish_category_single)
    TextView publish_category_single;
    @BindView(R.id.publish_category_cooperate)
    TextView publish_category_cooperate;

    @BindView(R.id.ll_role_sex)
    LinearLayout ll_role_sex;
    @BindView(R.id.ll_category_type)
    LinearLayout ll_category_type;

    private RecyclerOnScrollListener loadMoreListener;
    private Unbinder unbinder;
    private LinearLayoutManager layoutManager;
    private PublishAdapter adapter;

    /**
     * True from initRecyclerView until onDestroyView, so initData requests data only while the
     * views touched by the result callbacks are bound.
     */
    private boolean viewCreated;
    private String fragmentType = "";
    /**
     * Falls back to -1 when the argument is absent; it is both the PublishMaterialCache key and
     * the category sent to the presenter.
     */
    private int categoryId = -1;
    private MaterialContract.MaterialPresenter presenter;
    private String hotActivityId;

    /**
     * Only its emptiness is checked, in initRefreshLayout, to pick the preselected category label.
     */
    private String fromPage;


    /**
     * The bundle keys written here must match those read back in onCreate.
     */
    public static PublishFragment newInstance(int categoryId, String type,String hot_activity_id, String from_page) {
        PublishFragment fragment = new PublishFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("hot_activity_id",hot_activity_id);
        args.putInt("categoryId", categoryId);
        args.putString("from_page",from_page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // categoryId defaults to -1 when its key is missing, while the string values come back as
        // stored.
        Bundle arguments = getArguments();
        fragmentType = arguments.getString("type");
        categoryId = arguments.getInt("categoryId", -1);
        hotActivityId = arguments.getString("hot_activity_id");
        fromPage = arguments.getString("from_page");
        L.error(TAG, "onCreate " + fragmentType + " Fragment 位置：" + categoryId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_layout, container, false);
        // Binding must come before the two init calls, since both use bound fields; the Unbinder
        // is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // Order matters: initRecyclerView creates loadMoreListener, which initRefreshLayout then
        // adds to the RecyclerView.
        initRecyclerView();
        initRefreshLayout();
        return view;
    }

    private void initRecyclerView() {
        // Marks the view as ready, so initData may now start a network load.
        viewCreated = true;
        layoutManager = new LinearLayoutManager(activity);
        //设置固定大小
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        //添加自定义分割线
        DividerItemDecoration divider = new DividerItemDecoration(activity, 0, R.drawable.recyclerview_line, false);
        // getDimension returns pixels as a float; the cast drops the fraction.
        divider.setLeftOffset((int) getAppContext().getResources().getDimension(R.dimen.x17));
        recyclerView.addItemDecoration(divider);
        loadMoreListener = new RecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Both guards stop duplicate requests: isLoading stays set from startLoading until
                // appendItems calls stopLoading, and presenter.hasMore ends paging once the
                // presenter reports no further pages.
                if (!loadMoreListener.isLoading() && presenter.hasMore()) {
                    loadMoreListener.startLoading();
                    // Paired with setHasMore(false) in appendItems, so the flag is true only while
                    // a page request is in flight.
                    adapter.setHasMore(true);
                    // The current filters are sent so the next page continues the same filtered
                    // list already shown.
                    presenter.loadNextPage(categoryId, sexType, categoryType);
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

        };
    }

    private void initRefreshLayout() {
        // Pull-to-refresh reloads the first page with the current filters, using this listener
        // rather than the fragment's own onRefresh.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                L.error(TAG, "refreshLayout.setOnRefreshListener");
                loadData();//重新加载数据
            }
        });
        recyclerView.addOnScrollListener(loadMoreListener);
        // With no source page, both "all" labels are highlighted, matching the initial filter
        // values "0"; otherwise the cooperate label is preselected and categoryType set to match
        // it. Both filter rows are shown in either case.
        if (isEmptyText(fromPage)) {
            publish_sex_all.setTextColor(selectedColor);
            publish_sex_all.getPaint().setFakeBoldText(true);
            publish_category_all.setTextColor(selectedColor);
            publish_category_all.getPaint().setFakeBoldText(true);
            ll_role_sex.setVisibility(View.VISIBLE);
            ll_category_type.setVisibility(View.VISIBLE);
        }else {
            categoryType="2";
            publish_sex_all.setTextColor(selectedColor);
            publish_sex_all.getPaint().setFakeBoldText(true);
            publish_category_cooperate.setTextColor(selectedColor);
            publish_category_cooperate.getPaint().setFakeBoldText(true);
            ll_role_sex.setVisibility(View.VISIBLE);
            ll_category_type.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Always asks for the first page with the current categoryId, sexType and categoryType;
     * refresh, every filter tap and initData go through here.
     */
    public void loadData(){

        presenter.loadFirstPage(categoryId, sexType, categoryType);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.error(TAG, "onActivityCreated 分类 Fragment " + fragmentType + " 创建");
        // Example: if setUserVisibleHint(true) ran before the view existed, that initData call
        // only built the presenter; this call then finds viewCreated and isUserVisible both true
        // and loads, unless cached content was found.
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.error(TAG, "onDestroyView " + fragmentType);
        // Clears the bound view fields and the click listeners on the filter labels.
        unbinder.unbind();
        if (presenter != null) {
            // Detached before being dropped, so the presenter stops addressing this view.
            presenter.detachView();
        }
        // Lets initData build a fresh presenter and adapter for the next view.
        viewCreated = false;
        presenter = null;
        adapter = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when no adapter exists, because initData returns at once when an adapter is
        // already present.
        if (isVisibleToUser) {
            L.error(TAG, "分类标签 " + fragmentType + " 可见");
            isUserVisible = true;
            initData();
        } else {
            isUserVisible = false;
        }
    }

    /**
     * adapter == null marks "nothing shown yet", since the adapter is created only in appendItems
     * and cleared in onDestroyView.
     */
    protected void initData() {
        if (adapter == null) {
            if (presenter == null) {
                presenter = new MaterialPresenterImpl(this);
            }
            // 优先使用缓存的分类内容
            PublishMaterialListBean.ContentEntity contentEntity = PublishMaterialCache.getInstance().getContent(categoryId);
            if (contentEntity == null) {
                // Both flags are needed: without viewCreated the result callbacks would reach
                // unbound views, and without isUserVisible every page held in memory would load at
                // once.
                if (viewCreated && isUserVisible) {
                    loadData();
                }
            } else {
                presenter.onNextPage(contentEntity);
            }
        }
    }

    /**
     * The refresh layout uses the anonymous listener set in initRefreshLayout, not this method.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onResult(MaterialContract.MaterialPresenter presenter) {

    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void appendItems(List<PublishMaterialListBean.ContentEntity.ListEntity> dataList) {
        if (loadMoreListener != null) {
            // Reopens load-more; without this, onLoadMore would stay blocked after the first paged
            // request.
            loadMoreListener.stopLoading();
        }
        // The recyclerView check skips adapter creation when the views are no longer bound.
        if (adapter == null && recyclerView != null) {//新建适配器
            adapter = new PublishAdapter(activity);
            adapter.setItemClickListener(this);
            recyclerView.setAdapter(adapter);
        }
        if (dataList != null && adapter != null) {
            // The adapter receives the presenter's current loading state along with the items.
            adapter.updateItems(dataList, presenter.isLoading());
            // Resets the flag raised in onLoadMore once the page has arrived.
            adapter.setHasMore(false);
        }
    }

    @Override
    public void clearList() {
        // Empties the shown list; does nothing until the first page has created an adapter.
        if (adapter != null) adapter.updateItems(new java.util.ArrayList<PublishMaterialListBean.ContentEntity.ListEntity>(), true);
    }

    @Override
    public void onItemClick(PublishMaterialListBean.ContentEntity.ListEntity entity) {
        // Opens the detail screen for the tapped entry, passing its id under the "mid" extra.
        Intent intent = new Intent(activity, NewMaterialDetailsActivity.class);
        intent.putExtra("mid", entity.getId());
        activity.startActivity(intent);
    }

    @OnClick({R.id.publish_sex_all, R.id.publish_sex_man, R.id.publish_sex_woman, R.id.publish_category_all, R.id.publish_category_single, R.id.publish_category_cooperate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.publish_sex_all:
                sexType = "0";
                publish_sex_all.setTextColor(selectedColor);
                publish_sex_all.getPaint().setFakeBoldText(true);
                publish_sex_man.setTextColor(unselectedColor);
                publish_sex_man.getPaint().setFakeBoldText(false);
                publish_sex_woman.setTextColor(unselectedColor);
                publish_sex_woman.getPaint().setFakeBoldText(false);
                loadData();
                break;
            case R.id.publish_sex_man:
                sexType = "1";
                publish_sex_all.setTextColor(unselectedColor);
                publish_sex_all.getPaint().setFakeBoldText(false);
                publish_sex_man.setTextColor(selectedColor);
                publish_sex_man.getPaint().setFakeBoldText(true);
                publish_sex_woman.setTextColor(unselectedColor);
                publish_sex_woman.getPaint().setFakeBoldText(false);
                loadData();
                break;
            case R.id.publish_sex_woman:
                sexType = "2";
                publish_sex_all.setTextColor(unselectedColor);
                publish_sex_all.getPaint().setFakeBoldText(false);
                publish_sex_man.setTextColor(unselectedColor);
                publish_sex_man.getPaint().setFakeBoldText(false);
                publish_sex_woman.setTextColor(selectedColor);
                publish_sex_woman.getPaint().setFakeBoldText(true);
                loadData();
                break;
            case R.id.publish_category_all:
                categoryType = "0";
                publish_category_all.setTextColor(selectedColor);
                publish_category_all.getPaint().setFakeBoldText(true);
                publish_category_single.setTextColor(unselectedColor);
                publish_category_single.getPaint().setFakeBoldText(false);
                publish_category_cooperate.setTextColor(unselectedColor);
                publish_category_cooperate.getPaint().setFakeBoldText(false);
                loadData();
                break;
            case R.id.publish_category_single:
                categoryType = "1";
                publish_category_all.setTextColor(unselectedColor);
                publish_category_all.getPaint().setFakeBoldText(false);
                publish_category_single.setTextColor(selectedColor);
                publish_category_single.getPaint().setFakeBoldText(true);
                publish_category_cooperate.setTextColor(unselectedColor);
                publish_category_cooperate.getPaint().setFakeBoldText(false);
                loadData();
                break;
            case R.id.publish_category_cooperate:
                categoryType = "2";
                publish_category_all.setTextColor(unselectedColor);
                publish_category_all.getPaint().setFakeBoldText(false);
                publish_category_single.setTextColor(unselectedColor);
                publish_category_single.getPaint().setFakeBoldText(false);
                publish_category_cooperate.setTextColor(selectedColor);
                publish_category_cooperate.getPaint().setFakeBoldText(true);
                loadData();
                break;
        }
    }
}
