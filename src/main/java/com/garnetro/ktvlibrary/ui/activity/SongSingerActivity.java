/*
 * Shows one singer's songs for a room, page by page, and lets the user order songs and toggle
 * favourites. Paging, refresh and ordering go through SongHotPresenter, and the count of ordered
 * songs comes from SongSelectPresenter on each resume. Every song ordered here, and every change
 * returned by the search or ordered-list screens, is merged into changeMusicIds. That list is
 * handed back to the calling screen when this one closes. The count is shown on the song container
 * view.
 */
package com.garnetro.ktvlibrary.ui.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.bean.SongInfoBean;
import com.garnetro.ktvlibrary.bean.SongSelectBean;
import com.garnetro.ktvlibrary.iInterface.SongHotInterface;
import com.garnetro.ktvlibrary.iInterface.SongSelectInterface;
import com.garnetro.ktvlibrary.model.SongStateInfo;
import com.garnetro.ktvlibrary.model.SongStateListHelper;
import com.garnetro.ktvlibrary.presenter.SongHotPresenter;
import com.garnetro.ktvlibrary.presenter.SongSelectPresenter;
import com.garnetro.ktvlibrary.ui.adapter.SongHotAdapter;
import com.garnetro.ktvlibrary.util.ToastUtils;
import com.garnetro.ktvlibrary.widget.RecyclerOnScrollListener;
import com.garnetro.ktvlibrary.widget.SongContainerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 点歌
 */

public class SongSingerActivity extends CommonTitleActivity implements SwipeRefreshLayout.OnRefreshListener, SongHotInterface.IView
        , SongSelectInterface.IView, SongHotAdapter.OnItemClickForSongListener {

    @BindView(R.id.f_song_recyclerview)
    RecyclerView songRecyclerview;
    @BindView(R.id.f_song_swiperefresh)
    SwipeRefreshLayout songSwiperefresh;
    @BindView(R.id.song_container)
    SongContainerView songContainerView;

    /**
     * Filled from the intent extras "singer", "singerId" and "rid"; rid is also passed on to the
     * search and ordered-list screens.
     */
    private String singer;
    private String singerId;
    private String rid;

    private SongHotInterface.IPresenter presenter;
    private SongSelectInterface.IPresenter selectPresenter;
    private SongHotAdapter songHotAdapter;
    private RecyclerOnScrollListener scrollListener;
    /**
     * Song state changes gathered while this screen is open; onBack returns them under
     * "changeMusicIds".
     */
    private ArrayList<SongStateInfo> changeMusicIds = new ArrayList<>();

    @Override
    protected View initChildContainerView() {
        return getContainerView(R.layout.activity_song_singer_sdk_ktv);
    }

    @Override
    protected void init() {
        // Must run first, because the title and the first request use singer, rid and singerId.
        initIntentData();
        setTitleCenterTvText(singer);
        setTitleRightVisibility(1);
        // The null check means the first page is requested once, when the presenter is created.
        if (presenter == null) {
            presenter = new SongHotPresenter(this);
            presenter.getSongSingerInfo(rid, singerId);
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        songHotAdapter = new SongHotAdapter(this);
        songHotAdapter.setItemClickForSong(this);
        songRecyclerview.setHasFixedSize(true);
        songRecyclerview.setLayoutManager(manager);
        songRecyclerview.setAdapter(songHotAdapter);
        songSwiperefresh.setOnRefreshListener(this);
        // More is loaded only if the presenter reports a next page and no request is in flight.
        // loadingStart sets the flag, and setSongHotInfo or setSongInfoError clears it, so
        // repeated scroll events cannot ask for the same page twice.
        scrollListener = new RecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                if (presenter.isNextPage()) {
                    if (!scrollListener.isLoading()) {
                        scrollListener.loadingStart();
                        presenter.getSongSingerInfo(rid, singerId);
                    }
                }
            }
        };
        songRecyclerview.addOnScrollListener(scrollListener);
    }

    private void initIntentData() {
        singer = getIntent().getStringExtra("singer");
        singerId = getIntent().getStringExtra("singerId");
        rid = getIntent().getStringExtra("rid");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With an empty rid no count is fetched. The page is reset before each fetch, so coming
        // back from another screen counts again from the first page.
        if (!TextUtils.isEmpty(rid)) {
            if (selectPresenter == null) {
                selectPresenter = new SongSelectPresenter(this);
            }
            selectPresenter.resetCurrentPage();
            selectPresenter.getSongSelectInfo(rid);
        }
    }

    @Override
    public void setSongHotInfo(List<SongInfoBean.ContentBean.SongListBean> songListBeans) {
        // The spinner and the loading flag are cleared before the presenter check, so a later
        // refresh or load-more is never blocked.
        songSwiperefresh.setRefreshing(false);
        scrollListener.loadingComplete();
        if (presenter == null)
            return;
        // On page 1 (first load or pull-to-refresh) the refresh flag is true; any later page gives
        // false.
        boolean master_refresh = presenter.getCurrentPage() == 1;
        songHotAdapter.setDatas(songListBeans, master_refresh);
    }

    @Override
    public void setSongInfoError(String msg) {
        ToastUtils.showToast(msg);
        songSwiperefresh.setRefreshing(false);
        scrollListener.loadingComplete();
    }

    @Override
    public void setSelectSongSuccess(int postion, String songId, String totalcount) {
        // The reply can arrive after the user has left, so a finishing screen skips the toast and
        // view updates.
        if (isFinishing()) {
            return;
        }
        ToastUtils.showToast("点歌成功");
        songHotAdapter.updateSongSelect(postion);
        changeSongNum(totalcount);
    }

    @Override
    public void setSelectSongFail(int postion, String msg) {
        ToastUtils.showToast(msg);
        songHotAdapter.updateErrorView(postion);
    }

    @Override
    public void onSelect(int pos, String songId) {
        if (presenter != null) {
            presenter.setSongSelect(rid, songId, pos);

            // The song is recorded with state 1 when the request is sent, before the server
            // answers.
            SongStateListHelper.safeInsertData(changeMusicIds, new SongStateInfo(songId, 1));
        }

    }

    @Override
    public void onCollect(int pos, String favorite, String id) {
        if (presenter != null) {
            // Sends "2" when the song is currently "1"; anything else, including null, sends "1".
            // For example, favorite "1" becomes "2".
            presenter.setSongFavorite("1".equals(favorite) ? "2" : "1", id, pos);
        }

    }

    @Override
    public void setSongFavoriteStatus(String status, int postion) {
        songHotAdapter.updateSongCollect(postion, status);
    }

    @Override
    public void setSongFavoriteFail(int postion, String msg) {
        ToastUtils.showToast(msg);
        songHotAdapter.updateErrorView(postion);
    }

    @Override
    public void onRefresh() {
        // Resetting the page makes the next request load page 1, and setSongHotInfo then replaces
        // the list.
        songSwiperefresh.setRefreshing(true);
        if (presenter != null) {
            presenter.resetCurrentPage();
            presenter.getSongSingerInfo(rid, singerId);
        }
    }

    @Override
    protected void onClickTitleLeft() {

        onBack();
    }

    @Override
    protected void onClickTitleRight01() {
        super.onClickTitleRight01();
        Intent intent = new Intent();
        intent.setClass(this, SongSearchActivity.class);
        intent.putExtra("rid", rid);
        // Request code 2 is used here and 1 for the ordered list; onActivityResult merges both
        // results the same way.
        startActivityForResult(intent, 2);
    }


    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Used for both the title's left button and the back key, so either way the caller gets
     * RESULT_OK with the gathered changes.
     */
    public void onBack() {
        Intent intent = getIntent();
        intent.putParcelableArrayListExtra("changeMusicIds", changeMusicIds);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.song_container)
    public void clickView() {
        // Disabled for 200 ms, so a quick second tap cannot open the ordered list twice.
        songContainerView.setEnabled(false);
        songContainerView.postDelayed(() -> songContainerView.setEnabled(true), 200);
        Intent intent = new Intent();
        intent.setClass(this, SongSelectListActivity.class);
        intent.putExtra("rid", rid);
        startActivityForResult(intent, 1);
    }

    @Override
    public void getSongDeleteSuccess(int postion) {

    }

    @Override
    public void getSongDeleteFail(int postion, String msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // filterData merges the returned changes into changeMusicIds only when they are present;
        // the adapter gets the same list.
        ArrayList<SongStateInfo> ids = data.getParcelableArrayListExtra("changeMusicIds");
        filterData(ids);
        songHotAdapter.updateDelOrAddData(ids);
    }

    private void filterData(ArrayList<SongStateInfo> elements) {
        if (null == elements) {
            return;
        }

        SongStateListHelper.synData(changeMusicIds, elements);
    }

    @Override
    public void setSongSelectInfo(List<SongSelectBean.ContentBean.ListBean> songSelectInfo) {
        if (isFinishing()) {
            return;
        }
        if (null != songSelectInfo) {
            // The count shown is the size of the returned list, for example "3" for three entries.
            changeSongNum(String.valueOf(songSelectInfo.size()));
        }
    }
    public void changeSongNum(String num) {
        songContainerView.setNum(String.valueOf(num));
    }

    @Override
    public void setSongSelectInfoError(String msg) {

    }

}
