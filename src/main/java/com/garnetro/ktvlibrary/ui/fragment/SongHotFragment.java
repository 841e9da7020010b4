/*
 * Shows a paged song list with pull-to-refresh and lets the user request a song or toggle its
 * favorite status. When created with isShow true, the list loads as soon as the view is set up.
 * When created with isShow false, nothing loads until searchKeyWord supplies a keyword.
 * SongHotPresenter keeps the page number, fetches pages and replies through setSongHotInfo or
 * setSongInfoError. It also handles the request and favorite taps that SongHotAdapter forwards
 * here. Every fetch from refresh, a new search or scrolling near the end goes through loadData,
 * which applies the keyword rule.
 */
package com.garnetro.ktvlibrary.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.R2;
import com.garnetro.ktvlibrary.bean.SongInfoBean;
import com.garnetro.ktvlibrary.iInterface.SongHotInterface;
import com.garnetro.ktvlibrary.model.SongStateInfo;
import com.garnetro.ktvlibrary.presenter.SongHotPresenter;
import com.garnetro.ktvlibrary.ui.activity.SongInfoActivity;
import com.garnetro.ktvlibrary.ui.activity.SongSearchActivity;
import com.garnetro.ktvlibrary.ui.adapter.SongHotAdapter;
import com.garnetro.ktvlibrary.util.ToastUtils;
import com.garnetro.ktvlibrary.widget.RecyclerOnScrollListener;

import java.util.List;

public class SongHotFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        SongHotInterface.IView, SongHotAdapter.OnItemClickForSongListener {
    @BindView(R2.id.f_song_recyclerview)
    RecyclerView songRecyclerview;
    @BindView(R2.id.f_song_swiperefresh)
    SwipeRefreshLayout songSwiperefresh;
    private String rid;
    private SongHotInterface.IPresenter presenter;
    private SongHotAdapter songHotAdapter;
    private RecyclerOnScrollListener scrollListener;
    /**
     * Starts empty, so in search mode loadData requests nothing until searchKeyWord sets a
     * non-empty value.
     */
    private String keyWord = "";
    /**
     * Read from the isShowType argument in onCreate; false puts the fragment in search-only mode.
     */
    private boolean isShow = true;

    @Override
    public int initChildViewId() {
        return R.layout.fragment_song_hot_sdk_ktv;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        rid = bundle.getString("rid");
        isShow = bundle.getBoolean("isShowType");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void setView() {
        // Only the first setView creates the presenter and triggers loadData; later calls keep the
        // existing presenter and its page position.
        if (presenter == null) {
            presenter = new SongHotPresenter(this);
            loadData();
        }
        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(getContext());
        songHotAdapter = new SongHotAdapter(getContext());
        songHotAdapter.setItemClickForSong(this);
        songRecyclerview.setHasFixedSize(true);
        songRecyclerview.setLayoutManager(linerLayoutManager);
        songRecyclerview.setAdapter(songHotAdapter);
        songSwiperefresh.setOnRefreshListener(this);
        // Built after the presenter exists, so onLoadMore can use presenter without a null check.
        // The loading flag blocks duplicate requests until a reply calls loadingComplete.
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
                    loadData();
                }
            }
        };
        songRecyclerview.addOnScrollListener(scrollListener);
    }

    public static SongHotFragment newFragment(String rid, boolean isShow) {
        SongHotFragment shortFragment = new SongHotFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rid", rid);
        bundle.putBoolean("isShowType", isShow);
        shortFragment.setArguments(bundle);
        return shortFragment;
    }

    @Override
    public void setSongHotInfo(List<SongInfoBean.ContentBean.SongListBean> songInfoBeanList) {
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
    public void setSongInfoError(String mag) {
        ToastUtils.showToast(mag);
        songSwiperefresh.setRefreshing(false);
        // Clearing the loading flag here lets the next scroll to the end retry.
        scrollListener.loadingComplete();
    }

    @Override
    public void setSelectSongSuccess(int position, String songInfoBean, String num) {
        // UI updates are skipped while the host is finishing. If getActivity() returns null the
        // check falls through, and neither instanceof branch below matches.
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        ToastUtils.showToast("点歌成功");
        songHotAdapter.updateSongSelect(position);
        //点歌时 歌曲数量+1
        FragmentActivity activity = getActivity();
        // Both known hosts get the new count and the selected song, but their updateSelectData
        // methods take different arguments; any other host gets only the adapter row update.
        if (activity instanceof SongInfoActivity) {
            SongInfoActivity currActivity = (SongInfoActivity) activity;
            currActivity.changeSongNum(num);
            currActivity.updateSelectData(songInfoBean, 0);
        } else if (activity instanceof SongSearchActivity) {
            SongSearchActivity currActivity = (SongSearchActivity) activity;
            currActivity.changeSongNum(num);
            currActivity.updateSelectData(songInfoBean);
        }
    }

    @Override
    public void setSelectSongFail(int position, String mag) {
        ToastUtils.showToast(mag);
        // The same updateErrorView call handles a failed favorite toggle in setSongFavoriteFail.
        songHotAdapter.updateErrorView(position);
    }

    @Override
    public void onSelect(int position, String songId) {
        if (presenter != null) {
            presenter.setSongSelect(rid, songId, position);
        }
    }

    @Override
    public void onCollect(int position, String currentStatus, String songId) {
        if (presenter != null) {
            // Sends the opposite status: a current "1" sends "2", and any other value, null
            // included, sends "1".
            presenter.setSongFavorite("1".equals(currentStatus) ? "2" : "1", songId, position);
        }
    }

    @Override
    public void setSongFavoriteStatus(String favoriteStatus, int collectposition) {
        // The row is updated with the status the presenter reports back, not the one requested in
        // onCollect.
        songHotAdapter.updateSongCollect(collectposition, favoriteStatus);
    }

    @Override
    public void setSongFavoriteFail(int collectposition, String errorMsg) {
        ToastUtils.showToast(errorMsg);
        songHotAdapter.updateErrorView(collectposition);
    }

    @Override
    public void onRefresh() {
        // The page is reset before loadData, so the reply is handled while the presenter reports
        // page 1; in search mode with no keyword, only the spinner is shown.
        songSwiperefresh.setRefreshing(true);
        if (presenter != null) {
            presenter.resetCurrentPage();
            loadData();
        }
    }

    /**
     * Does nothing until setView has created the adapter.
     */
    public void updateDelOrAddData(List<SongStateInfo> songStateList) {
        if (songHotAdapter != null) {
            songHotAdapter.updateDelOrAddData(songStateList);
        }
    }

    private void loadData() {
        // Example: created with isShow false and keyWord "", nothing is requested. After
        // searchKeyWord("abc"), the check passes and "abc" is sent with rid.
        if (!isShow && TextUtils.isEmpty(keyWord)) {
            return;
        }
        presenter.getSongHotInfo(rid, keyWord);
    }


    /**
     * Needs setView to have run first, because it uses presenter. It resets the page so the
     * results for the new keyword arrive as page 1.
     */
    public void searchKeyWord(String keyWord) {
        this.keyWord = keyWord;
        presenter.resetCurrentPage();
        loadData();
    }
}
