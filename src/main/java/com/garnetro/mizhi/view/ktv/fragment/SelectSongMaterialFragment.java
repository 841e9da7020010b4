/*
 * Shows a paged list of KTV materials for one room id and type, and marks the songs already
 * selected in that room. Each load is two steps: requestData first fetches the selected ids from
 * KtvSdkManager, and that callback calls requestData again, which then asks the presenter for the
 * current page. The presenter answers through onMaterialsLoaded or onLoadFailed, and these fill
 * the adapter and stop the refresh and load-more indicators. The fields page, idsLoaded and
 * hasChangedMusic are shared by refresh, load-more and activity results. They decide whether a
 * round trip reloads materials or only refreshes the selection marks.
 */
package com.garnetro.mizhi.view.ktv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garnetro.ktvlibrary.model.SongStateInfo;
import com.garnetro.ktvlibrary.sdkhelper.KtvSdkManager;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.MySelectedListener;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.ktv.SongMaterialContract;
import com.garnetro.mizhi.presenter.ktv.impl.SongMaterialPresenter;
import com.garnetro.mizhi.util.PageUtils;
import com.garnetro.mizhi.model.javabean.KtvMaterialListBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.ktv.adapter.KtvMaterialAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectSongMaterialFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SongMaterialContract.View, KtvMaterialAdapter.OnAdapterListener {

    private static final String TAG = "SelectSongMaterialFragment";
    @BindView(R.id.ktv_refreshlayout)
    MySwipeRefreshLayout refreshLayout;
    @BindView(R.id.ktv_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRLView;
    private Unbinder unbinder;
    private SongMaterialContract.Presenter presenter;
    private KtvMaterialAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Overwritten in onCreate by the "type" argument, so every instance must be made through
     * newInstance.
     */
    private int type = 1;
    private String rid;
    /**
     * One-based page index; reset to 1 by onRefresh and raised by load-more.
     */
    private int page = 1;
    /**
     * Set from each loaded page; until the first page arrives it is 0, so load-more does nothing.
     */
    private int totalPages; // 一共有几页
    private EndlessScrollListener scrollListener;
    protected boolean userVisible;
    private boolean viewReady;
    /**
     * When false, the next requestData fetches the selected ids before the materials; refresh,
     * load-more and activity results clear it so each load re-reads the selection.
     */
    private boolean idsLoaded = false;
    /**
     * Stays null until the first successful id fetch; a failed fetch keeps the previous map.
     */
    private HashMap<String, String> selectedIds;
    private List<KtvMaterialListBean.ContentEntity.ListEntity> materialList = new ArrayList<>();
    /**
     * Set by onActivityResult so the next id fetch updates the adapter's marks in place instead of
     * reloading the list; cleared again by either id callback.
     */
    private boolean hasChangedMusic = false;
    private List<SongStateInfo> changedSongs;

    public static SelectSongMaterialFragment newInstance(int type, String rid) {

        SelectSongMaterialFragment fragment = new SelectSongMaterialFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("rid", rid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
        rid = getArguments().getString("rid");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_select_song_material, container, false);
        unbinder = ButterKnife.bind(this, v);
        initObjects();
        setupRecyclerView();
        return v;
    }

    /**
     * Must run before setupRecyclerView, which attaches the layout manager and adapter built here.
     */
    private void initObjects() {
        presenter = new SongMaterialPresenter(this);
        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new KtvMaterialAdapter(getActivity(), rid, String.valueOf(type));

    }

    /**
     * Marks the view as ready so the first visible moment can trigger the initial load.
     */
    private void setupRecyclerView() {
        viewReady = true;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // The isLoading check blocks overlapping page requests; stopRefreshing calls
                // finishLoading after each response, which lets the next scroll through.
                if (!scrollListener.isLoading() && page < totalPages) {
                    startLoading();
                    page++;
                    // Forces the selected ids to be fetched again before the next page is
                    // requested.
                    idsLoaded = false;
                    requestData();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

    }

    /**
     * Loads only the first time the fragment becomes visible with its view built, because
     * viewReady is cleared right after the check. If it becomes visible before the view exists,
     * the check fails here and onActivityCreated does the load instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
            loadIfReady();
            viewReady = false;
        } else {
            userVisible = false;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadIfReady();
    }


    /**
     * Both conditions are needed: the view must exist to show results, and the page must be
     * visible.
     */
    private void loadIfReady() {

        if (viewReady && userVisible) {
            requestData();
        }
    }


    /**
     * Either loads the page or fetches ids first; the id callback then calls back in with
     * idsLoaded set, so the materials request follows the fetch.
     */
    private void requestData() {

        if (idsLoaded) {
            presenter.loadMaterials(type, page);
        } else {
            fetchSelectIds();
        }
    }

    private void fetchSelectIds() {

        KtvSdkManager.getInstance().getSelectIds(rid, new MySelectedListener() {
            @Override
            public void onSelect(HashMap<String, String> ids, String song_white) {
                // Setting the flag first makes the following requestData go straight to the
                // presenter instead of looping back here.
                idsLoaded = true;
                selectedIds = ids;
                if (!hasChangedMusic) {
                    requestData();
                } else {
                    // After an activity result only the selection counts and song states change,
                    // so the loaded list is updated without another page request.
                    if (adapter != null) {
                        adapter.refreshSelectedCounts(selectedIds);
                        adapter.setSongStates(changedSongs);
                    }
                }

                hasChangedMusic = false;
            }

            @Override
            public void onSelectFail(String message) {
                // On failure the materials are still requested, with selectedIds left as it was.
                // The flag lets the request go straight to the materials.
                idsLoaded = true;
                if (!hasChangedMusic) {
                    requestData();
                }
                hasChangedMusic = false;
            }
        });
    }


    /**
     * Restarts from page 1 and refetches the ids; onMaterialsLoaded then replaces the list because
     * page is 1.
     */
    @Override
    public void onRefresh() {
        page = 1;
        refreshLayout.setRefreshing(true);
        idsLoaded = false;
        requestData();

    }

    @Override
    public void onMaterialsLoaded(KtvMaterialListBean entity) {
        stopRefreshing();
        if (entity != null && entity.getContent() != null) {
            // totalPages is updated even when the list itself is null.
            totalPages = PageUtils.toPageCount(entity.getContent().getPage_total());
            if (entity.getContent().getList() != null) {
                // The counts are handed over before the items so the new rows are shown with the
                // current selection.
                adapter.setSelectedCounts(selectedIds);
                adapter.setItems(entity.getContent().getList(), page == 1);
                if (page == 1) {
                    materialList.clear();
                }

                // materialList collects every loaded page and is used here only to decide whether
                // to show the empty view.
                materialList.addAll(entity.getContent().getList());
                // The view is null once onDestroy has unbound it, so a response that arrives late
                // does not touch it.
                if (mNoContentRLView != null) {
                    if (materialList.size() == 0) {
                        mNoContentRLView.setVisibility(View.VISIBLE);
                    } else {
                        mNoContentRLView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Reacts to every request code and result code. A result without data still refetches the ids,
     * and changedSongs keeps its previous value.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hasChangedMusic = true;
        idsLoaded = false;
        if (data != null) {
            changedSongs = data.getParcelableArrayListExtra("changeMusicIds");
        }
        requestData();
    }

    @Override
    public void onLoadFailed(String message) {
        stopRefreshing();
    }

    /**
     * Called for both success and failure so neither indicator stays stuck; the null checks cover
     * calls after the views have been unbound.
     */
    private void stopRefreshing() {
        if (scrollListener != null) {
            scrollListener.finishLoading();
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }


    /**
     * Unbinding sets the bound view fields to null, which the null checks elsewhere in this class
     * depend on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
