/*
 * Shows the favorite songs for the given rid in a paged list with pull-to-refresh, and lets the
 * user request a song from that list. SongFavoritePresenter does the fetching and replies through
 * setSongFavoriteInfo or setSongFavoriteInfoError. Taps on a list row reach the presenter through
 * onSelect. The presenter keeps the page number: a refresh resets it before fetching, and
 * scrolling near the end asks for the next page. Each reply clears both the refresh spinner and
 * the scroll listener's loading flag.
 */
package com.garnetro.ktvlibrary.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.R2;
import com.garnetro.ktvlibrary.bean.SongInfoBean;
import com.garnetro.ktvlibrary.iInterface.SongFavoriteInterface;
import com.garnetro.ktvlibrary.model.SongStateInfo;
import com.garnetro.ktvlibrary.presenter.SongFavoritePresenter;
import com.garnetro.ktvlibrary.ui.activity.SongInfoActivity;
import com.garnetro.ktvlibrary.ui.adapter.SongHotAdapter;
import com.garnetro.ktvlibrary.util.ToastUtils;
import com.garnetro.ktvlibrary.widget.RecyclerOnScrollListener;

import java.util.List;

public class SongCollectFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        SongFavoriteInterface.IView, SongHotAdapter.OnItemClickForSongListener {
    /**
     * Package-visible rather than private because SongCollectFragment_ViewBinding writes these
     * fields directly.
     */
    @BindView(R2.id.f_song_recyclerview)
    RecyclerView songRecyclerview;
    @BindView(R2.id.f_song_swiperefresh)
    SwipeRefreshLayout songSwiperefresh;
    /**
     * Read from the arguments in onCreate and sent with every favorite fetch and song request.
     */
    private String rid;
    private SongFavoriteInterface.IPresenter presenter;
    private SongHotAdapter songHotAdapter;
    private RecyclerOnScrollListener scrollListener;

    /**
     * onCreate reads rid from the arguments bundle, so create instances through this factory,
     * which puts rid in that bundle.
     */
    public static SongCollectFragment newFragment(String rid) {
        SongCollectFragment fragment = new SongCollectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rid", rid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        rid = bundle.getString("rid");
    }

    @Override
    public int initChildViewId() {
        return R.layout.fragment_song_hot_sdk_ktv;
    }

    @Override
    protected void setView() {
        // Only the first setView creates the presenter and requests a page; later calls keep the
        // existing presenter and its page position.
        if (presenter == null) {
            presenter = new SongFavoritePresenter(this);
            presenter.getSongFavoriteInfo(rid);
        }
        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(getContext());
        songHotAdapter = new SongHotAdapter(getContext(), false);
        songHotAdapter.setItemClickForSong(this);
        songRecyclerview.setHasFixedSize(true);
        songRecyclerview.setLayoutManager(linerLayoutManager);
        songRecyclerview.setAdapter(songHotAdapter);
        songSwiperefresh.setOnRefreshListener(this);
        // Built after the presenter exists, so onLoadMore can use presenter without a null check.
        // isLoading and loadingStart stop repeated scroll events from sending a second request
        // until a reply calls loadingComplete.
        scrollListener = new RecyclerOnScrollListener(linerLayoutManager) {
            @Override
            public void onLoadMore() {
                // 如果没有下一页 则不再请求数据
                if (!presenter.isNextPage()) {
                    return;
                }
                // 过滤调重复滑动触发加载更多问题
                if (!scrollListener.isLoading()) {
                    scrollListener.loadingStart();
                    presenter.getSongFavoriteInfo(rid);
                }
            }
        };
        songRecyclerview.addOnScrollListener(scrollListener);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onRefresh() {
        // The page is reset before fetching, so the reply reaches setSongFavoriteInfo while the
        // presenter reports page 1.
        songSwiperefresh.setRefreshing(true);
        if (presenter != null) {
            presenter.resetCurrentPage();
            presenter.getSongFavoriteInfo(rid);
        }
    }

    @Override
    public void setSongFavoriteInfo(List<SongInfoBean.ContentBean.SongListBean> songInfoBeanList) {
        // The spinner and the loading flag are cleared before the presenter check, so even a reply
        // that is then ignored cannot leave the list stuck loading.
        songSwiperefresh.setRefreshing(false);
        scrollListener.loadingComplete();
        if (presenter == null) {
            return;
        }
        // isFirstPage is true only when the presenter reports page 1, and the adapter receives
        // this flag with the list.
        boolean isFirstPage = presenter.getCurrentPage() == 1;
        songHotAdapter.setDatas(songInfoBeanList, isFirstPage);
    }

    @Override
    public void setSongFavoriteInfoError(String errorMsg) {
        ToastUtils.showToast(errorMsg);
        songSwiperefresh.setRefreshing(false);
        // Clearing the loading flag here lets the next scroll to the end try the fetch again.
        scrollListener.loadingComplete();
    }

    @Override
    public void setSelectSongSuccess(int position, String songInfoBean, String num) {
        ToastUtils.showToast("点歌成功");
        songHotAdapter.updateSongSelect(position);
        //点歌时 歌曲数量+1
        FragmentActivity activity = getActivity();
        // Only a SongInfoActivity host is given the new song count and the selected song; under
        // any other host only the adapter row changes.
        if (activity instanceof SongInfoActivity) {
            SongInfoActivity currActivity = (SongInfoActivity) activity;
            currActivity.changeSongNum(num);
            currActivity.updateSelectData(songInfoBean, 2);
        }
    }

    @Override
    public void setSelectSongFail(String mag) {
        ToastUtils.showToast(mag);
    }

    /**
     * Collect taps do nothing in this list.
     */
    @Override
    public void onCollect(int position, String currentStatus, String songId) {
    }

    @Override
    public void onSelect(int position, String songId) {
        if (presenter != null) {
            // The row position goes with the request, and setSelectSongSuccess receives a position
            // and marks that adapter row.
            presenter.setSongSelect(rid, songId, position);
        }
    }

    /**
     * Does nothing until setView has created the adapter, so a host may call it before the view
     * exists.
     */
    public void updateDelOrAddData(List<SongStateInfo> songStateList) {
        if (songHotAdapter != null) {
            songHotAdapter.updateDelOrAddData(songStateList);
        }
    }
}
