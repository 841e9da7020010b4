/*
 * Shows one page of KTV materials as a list that pages in more rows on scroll, filtered by two
 * rows of buttons: role sex and category. Each load first gets the room's selected ids from
 * KtvSdkManager. The SDK callback then either replays the MaterialCache entry for categoryId, asks
 * the presenter for a fresh list, or updates the current adapter in place after a song change. The
 * presenter answers through showLoading, hideLoading and showMaterials, and the adapter is built
 * on the first delivery. The flags selectedIdsLoaded, hasCachedData and changeMusicPending, along
 * with whether adapter and presenter are null, decide which path each call takes. onDestroyView
 * clears the presenter and adapter, so the next view starts over.
 */
package com.garnetro.mizhi.view.ktv.fragment;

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

import com.garnetro.ktvlibrary.model.SongStateInfo;
import com.garnetro.ktvlibrary.sdkhelper.KtvSdkManager;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.MySelectedListener;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.mvp.ktvmaterial.MaterialListContract;
import com.garnetro.mizhi.mvp.ktvmaterial.presenter.MaterialListPresenter;
import com.garnetro.mizhi.model.javabean.KtvMaterialListBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.DividerItemDecoration;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.find.fragment.FindBaseFragment;
import com.garnetro.mizhi.view.ktv.activity.MaterialCache;
import com.garnetro.mizhi.view.ktv.adapter.KtvMaterialAdapter;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as the presenter's view through MaterialListContract.View2, and as the adapter's item
 * listener, which showMaterials registers with setItemClickListener(this).
 */
public class KtvAllMaterialFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MaterialListContract.View2, KtvMaterialAdapter.OnAdapterListener {

    private static final String TAG = FindBaseFragment.class.getSimpleName();
    private Unbinder unbinder;
    @BindView(R.id.find_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.find_refreshlayout)
    MySwipeRefreshLayout refreshLayout;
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
    /**
     * Both filter codes are sent with every list and load-more request. "0" is the "all" button of
     * each row; the other two buttons use "1" and "2". categoryFilter starts at "2" when fromPage
     * is non-empty.
     */
    private String sexFilter = "0";
    private String categoryFilter = "0";
    /**
     * In each row the active button gets this color plus fake bold text. The other buttons get
     * unselectedColor with bold turned off.
     */
    private int selectedColor = Color.parseColor("#FF5C66");
    private int unselectedColor = Color.parseColor("#889296");

    private LinearLayoutManager layoutManager;
    private KtvMaterialAdapter adapter;
    private MaterialListContract.Presenter presenter;
    private EndlessScrollListener scrollListener;

    /**
     * userVisible is set by setUserVisibleHint. layoutReady is true from initRecyclerView until
     * onDestroyView. Together they decide whether loadIfNeeded may start a network load.
     */
    protected boolean userVisible;//界面是否可见
    private boolean layoutReady;

    private String materialType = "";

    private String hotActivityId;
    private String fromPage;
    /**
     * Selected ids from the last successful SDK callback, given to the adapter as selected counts
     * on every showMaterials. It stays null until the first success, and a failed callback leaves
     * it unchanged.
     */
    private HashMap<String, String> selectedIds;

    /**
     * The cache entry read for categoryId in loadIfNeeded. Once the selected ids have arrived, it
     * is passed to presenter.loadFromCache.
     */
    private KtvMaterialListBean.ContentEntity contentEntity;
    /**
     * Song states from the result Intent. They are applied to the existing adapter in the
     * change-music branch of the selected-ids callback.
     */
    private List<SongStateInfo> changedSongs;
    /**
     * Gate in loadMaterials: while false, the selected ids are fetched before anything else.
     * Pull-to-refresh and onActivityResult reset it, so every such reload gets fresh ids first.
     */
    private boolean selectedIdsLoaded = false;
    private String rid;

    /**
     * The page position from the arguments, -1 if absent. It is the MaterialCache key and the
     * first argument of every presenter load.
     */
    private int categoryId = -1;


    /**
     * The position is stored under "categoryId". onCreate reads every key back, so the fragment
     * must be created here to have its arguments.
     */
    public static KtvAllMaterialFragment newInstance(int position, String type,String hotActivityId, String fromPage, String rid) {
        KtvAllMaterialFragment fragment = new KtvAllMaterialFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("hot_activity_id", hotActivityId);
        bundle.putInt("categoryId", position);
        bundle.putString("from_page",fromPage);
        bundle.putString("rid",rid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // getArguments() is used without a null check, which relies on newInstance having set the
        // bundle.
        materialType = bundle.getString("type");
        categoryId = bundle.getInt("categoryId",-1);
        hotActivityId = bundle.getString("hot_activity_id");
        fromPage = bundle.getString("from_page");
        rid = bundle.getString("rid");
        L.d(TAG,"onCreate "+materialType+" Fragment 位置："+categoryId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_layout, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        // Must run before initListeners, which adds the scrollListener created here to the
        // RecyclerView.
        initRecyclerView();
        initListeners();
        return view;
    }

    /**
     * Set by onActivityResult. In the selected-ids callback it makes the fragment refresh counts
     * and song states on the existing adapter instead of reloading the list. It is cleared when
     * the callback returns, whether it succeeds or fails.
     */
    private boolean changeMusicPending = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks a song change and forces the ids to be fetched again. With selectedIdsLoaded
        // false, loadMaterials goes to loadSelectedIds. With hasCachedData false and
        // changeMusicPending true, a successful callback updates counts and song states on the
        // current adapter instead of reloading the list.
        changeMusicPending = true;
        selectedIdsLoaded = false;
        hasCachedData = false;
        if (data != null) {
            // When data is null, changedSongs keeps its previous value.
            changedSongs = data.getParcelableArrayListExtra("changeMusicIds");
        }
        loadMaterials();
    }

    /**
     * The request is asynchronous, and both callbacks branch on flags that may have changed since
     * the request was sent.
     */
    private void loadSelectedIds() {
        KtvSdkManager.getInstance().getSelectIds(rid, new MySelectedListener() {
            @Override
            public void onSelect(HashMap<String, String> selectedIds, String songs) {
                // The presenter is null only after onDestroyView, so a reply that arrives for a
                // destroyed view is dropped. It returns before changeMusicPending is cleared.
                if (presenter == null) {
                    return;
                }
                KtvAllMaterialFragment.this.selectedIds = selectedIds;
                selectedIdsLoaded = true;
                // Cache replay wins first, then a normal load, then the in-place update. After a
                // pull-to-refresh (hasCachedData false, changeMusicPending false) this calls
                // loadMaterials again, which now goes straight to the presenter because
                // selectedIdsLoaded is true.
                if (hasCachedData) {
                    presenter.loadFromCache(contentEntity);
                } else if (!changeMusicPending) {
                    loadMaterials();
                } else if (adapter != null) {
                    adapter.refreshSelectedCounts(KtvAllMaterialFragment.this.selectedIds);
                    adapter.setSongStates(changedSongs);
                }
                // Cleared on every path that got past the presenter check, so only one callback is
                // treated as a song change.
                changeMusicPending = false;
            }

            @Override
            public void onSelectFail(String message) {
                if (presenter == null) {
                    return;
                }
                // The list is loaded as on success, with whatever selectedIds already held.
                selectedIdsLoaded = true;
                // On a song change, the failure path leaves the adapter untouched, and counts and
                // song states stay as they were.
                if (hasCachedData) {
                    presenter.loadFromCache(contentEntity);
                } else if (!changeMusicPending) {
                    loadMaterials();
                }
                changeMusicPending = false;
            }
        });
    }

    private void initRecyclerView() {
        // From here on, loadIfNeeded may act. onDestroyView sets this back to false.
        layoutReady = true;
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(context, 0, R.drawable.recyclerview_line, false);
        // Offsets the divider's left edge by the x17 dimension.
        divider.setLeftOffset((int) context.getResources().getDimension(R.dimen.x17));
        recyclerView.addItemDecoration(divider);
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Requests the next page only when none is in flight and the presenter reports
                // more. startLoading holds the guard until showMaterials calls finishLoading.
                if (!scrollListener.isLoading() && presenter.canLoadMore()) {
                    scrollListener.startLoading();
                    // Passes the current filters, so later pages match the first one.
                    presenter.loadMoreMaterials(categoryId,sexFilter,categoryFilter);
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

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                L.d(TAG,"refreshLayout.setOnRefreshListener");
                // Clearing both flags makes the refresh fetch fresh ids and skip the cached entry,
                // so it ends in a network load.
                selectedIdsLoaded = false;
                hasCachedData = false;
                loadMaterials();
            }
        });
        recyclerView.addOnScrollListener(scrollListener);
        // With no fromPage, both rows start on "all". Otherwise the category row starts on the
        // cooperate button, matching categoryFilter "2". Both rows are shown in either case.
        if(isEmptyText(fromPage) ){
            publish_sex_all.setTextColor(selectedColor);
            publish_sex_all.getPaint().setFakeBoldText(true);
            publish_category_all.setTextColor(selectedColor);
            publish_category_all.getPaint().setFakeBoldText(true);
            ll_role_sex.setVisibility(View.VISIBLE);
            ll_category_type.setVisibility(View.VISIBLE);
        }else {
            categoryFilter = "2";
            publish_sex_all.setTextColor(selectedColor);
            publish_sex_all.getPaint().setFakeBoldText(true);
            publish_category_cooperate.setTextColor(selectedColor);
            publish_category_cooperate.getPaint().setFakeBoldText(true);
            ll_role_sex.setVisibility(View.VISIBLE);
            ll_category_type.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 加载歌曲
     */
    public void loadMaterials() {
        // Works in two steps. When the ids are missing, the callback re-enters this method, except
        // in the cache and change-music cases. Filter clicks usually find selectedIdsLoaded true
        // and go straight to the presenter.
        if (selectedIdsLoaded) {
            presenter.loadMaterials(categoryId,sexFilter,categoryFilter);
        } else {
            loadSelectedIds();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first attempt after the view exists. If the page is not yet visible, only cached
        // content can be replayed here.
        loadIfNeeded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, layoutReady is false and the adapter is null, so the next onCreateView and
        // loadIfNeeded rebuild everything. A pending SDK callback finds the presenter null and
        // returns.
        unbinder.unbind();
        layoutReady = false;
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        adapter = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can arrive before the view exists. loadIfNeeded then does nothing because
        // layoutReady is false, and onActivityCreated tries again later.
        if (isVisibleToUser) {
            L.d(TAG, "分类标签 " + materialType + " 可见");
            userVisible = true;
            loadIfNeeded();
        } else {
            userVisible = false;
        }
    }

    /**
     * Acts only while the views are present and no adapter exists, so a page that already shows
     * data does not reload when it becomes visible again. Cached content for categoryId is
     * replayed even while hidden; a network load needs visibility too.
     */
    protected void loadIfNeeded() {
        if (adapter == null && layoutReady) {
            if (presenter == null) {
                presenter = new MaterialListPresenter(this);
            }
            contentEntity = MaterialCache.getInstance().getContent(categoryId);
            if (contentEntity == null) {
                if (layoutReady && userVisible) {
                    loadMaterials();
                }
            } else {
                hasCachedData = true;
                // Even cached content waits for the selected ids. The callback sees hasCachedData
                // and replays contentEntity.
                if (selectedIdsLoaded) {
                    presenter.loadFromCache(contentEntity);
                } else {
                    loadSelectedIds();
                }
            }
        }
    }

    @Override
    public void setPresenter(MaterialListContract.Presenter presenter) {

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
    public void showMaterials(List<KtvMaterialListBean.ContentEntity.ListEntity> materials) {
        // Releases the load-more guard so the next scroll to the end can ask for another page.
        if (scrollListener != null) {
            scrollListener.finishLoading();
        }
        hideLoading();
        // The adapter is created on the first delivery. After unbind, recyclerView is null, so no
        // adapter is built for a destroyed view.
        if (adapter == null && recyclerView != null) {
            adapter = new KtvMaterialAdapter(context, rid, materialType);
            adapter.setItemClickListener(this);
            recyclerView.setAdapter(adapter);
        }
        if (materials != null && adapter != null) {
            // Counts are set before the items so the new rows use the current selected ids.
            adapter.setSelectedCounts(selectedIds);
            adapter.setItems(materials, presenter.isFirstPage());
        }
    }

    /**
     * True once loadIfNeeded finds cached content. It makes the ids callback replay the cache
     * instead of loading. Pull-to-refresh and onActivityResult clear it.
     */
    private boolean hasCachedData = false;

    @Override
    public void onRefresh() {

    }


    @OnClick({R.id.publish_sex_all, R.id.publish_sex_man, R.id.publish_sex_woman,R.id.publish_category_all, R.id.publish_category_single, R.id.publish_category_cooperate})
    public void onClick(View view) {
        // Each button sets its own row's code, highlights itself and dims the other two buttons in
        // that row, leaving the other row alone. It then reloads with both current filters.
        // Tapping the already active button still reloads. For example, tapping "man" while the
        // category row is on cooperate loads with sex "1" and category "2".
        switch (view.getId()) {
            case R.id.publish_sex_all:
                sexFilter = "0";
                publish_sex_all.setTextColor(selectedColor);
                publish_sex_all.getPaint().setFakeBoldText(true);

                publish_sex_man.setTextColor(unselectedColor);
                publish_sex_man.getPaint().setFakeBoldText(false);

                publish_sex_woman.setTextColor(unselectedColor);
                publish_sex_woman.getPaint().setFakeBoldText(false);
                loadMaterials();
                break;

            case R.id.publish_sex_man:
                sexFilter = "1";
                publish_sex_all.setTextColor(unselectedColor);
                publish_sex_all.getPaint().setFakeBoldText(false);

                publish_sex_man.setTextColor(selectedColor);
                publish_sex_man.getPaint().setFakeBoldText(true);

                publish_sex_woman.setTextColor(unselectedColor);
                publish_sex_woman.getPaint().setFakeBoldText(false);
                loadMaterials();
                break;

            case R.id.publish_sex_woman:
                sexFilter = "2";
                publish_sex_all.setTextColor(unselectedColor);
                publish_sex_all.getPaint().setFakeBoldText(false);

                publish_sex_man.setTextColor(unselectedColor);
                publish_sex_man.getPaint().setFakeBoldText(false);

                publish_sex_woman.setTextColor(selectedColor);
                publish_sex_woman.getPaint().setFakeBoldText(true);
                loadMaterials();
                break;


            case R.id.publish_category_all:
                categoryFilter = "0";
                publish_category_all.setTextColor(selectedColor);
                publish_category_all.getPaint().setFakeBoldText(true);

                publish_category_single.setTextColor(unselectedColor);
                publish_category_single.getPaint().setFakeBoldText(false);

                publish_category_cooperate.setTextColor(unselectedColor);
                publish_category_cooperate.getPaint().setFakeBoldText(false);
                loadMaterials();
                break;

            case R.id.publish_category_single:
                categoryFilter = "1";
                publish_category_all.setTextColor(unselectedColor);
                publish_category_all.getPaint().setFakeBoldText(false);

                publish_category_single.setTextColor(selectedColor);
                publish_category_single.getPaint().setFakeBoldText(true);

                publish_category_cooperate.setTextColor(unselectedColor);
                publish_category_cooperate.getPaint().setFakeBoldText(false);
                loadMaterials();
                break;

            case R.id.publish_category_cooperate:
                categoryFilter = "2";
                publish_category_all.setTextColor(unselectedColor);
                publish_category_all.getPaint().setFakeBoldText(false);

                publish_category_single.setTextColor(unselectedColor);
                publish_category_single.getPaint().setFakeBoldText(false);

                publish_category_cooperate.setTextColor(selectedColor);
                publish_category_cooperate.getPaint().setFakeBoldText(true);
                loadMaterials();
                break;
        }
    }
}
