/*
 * Lists the songs requested in room "rid", loading them page by page through SongSelectPresenter,
 * with pull-to-refresh and more loading while scrolling. When the current user's uid equals rid, a
 * title button turns on a sort mode: rows are dragged only through startDragItem, and each drop
 * uploads the new order. A delete goes through the presenter and records the music id with state 2
 * in delMusicIds. That list goes back to the caller under "changeMusicIds" when the screen is
 * left.
 */
package com.garnetro.ktvlibrary.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.UserModel;
import com.garnetro.ktvlibrary.bean.SongSelectBean;
import com.garnetro.ktvlibrary.iInterface.SongSelectInterface;
import com.garnetro.ktvlibrary.model.SongStateInfo;
import com.garnetro.ktvlibrary.model.SongStateListHelper;
import com.garnetro.ktvlibrary.presenter.SongSelectPresenter;
import com.garnetro.ktvlibrary.ui.adapter.SongSelectAdapter;
import com.garnetro.ktvlibrary.util.ToastUtils;
import com.garnetro.ktvlibrary.widget.RecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class SongSelectListActivity extends CommonTitleActivity implements SwipeRefreshLayout.OnRefreshListener,SongSelectInterface.IView, SongSelectAdapter.OnClickListener , SongSelectAdapter.OnDragListener{
    /**
     * Toggled by the right title button; it is passed to the adapter to switch its sort mode on or
     * off.
     */
    private  boolean isEditSort = false;

    @BindView(com.garnetro.mizhi.R.id.song_select_recyclerview)
    RecyclerView recyclerView;

    @BindView(com.garnetro.mizhi.R.id.f_song_swiperefresh)
    SwipeRefreshLayout songSwiperefresh;

    private SongSelectAdapter adapter;

    private String rid;

    private SongSelectInterface.IPresenter presenter;

    private RecyclerOnScrollListener scrollListener;

    /**
     * Music ids deleted on this screen, returned to the caller on back.
     */
    private ArrayList<SongStateInfo> delMusicIds = new ArrayList<>();

    private ItemTouchHelper itemTouchHelper;

    ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only up and down drags are allowed, and swipe directions are 0, so rows cannot be
            // swiped away.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Both the move notification and the data swap use the holders' current positions, so
            // the adapter's list follows the row on screen step by step.
            adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            adapter.swap(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Long press never starts a drag; drags begin only when the adapter calls
            // startDragItem.
            return false;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);

            // A null holder means the drag ended; the list is fully refreshed and the new order
            // uploaded once per drop.
            if(viewHolder == null){
                if(adapter!=null)
                    adapter.notifyDataSetChanged();
                uploadSortAfterData();

            }
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            return true;
        }
    };

    @Override
    protected View initChildContainerView() {
        return getContainerView(R.layout.activity_song_select_sdk_ktv);
    }

    @Override
    protected void init() {
        setTitleCenterTvText(R.string.song_select);
        rid = getIntent().getStringExtra("rid");

        controlSortView();

        // The first page is requested only when the presenter is first created.
        if(presenter==null){
            presenter = new SongSelectPresenter(this);
            presenter.getSongSelectInfo(rid);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new SongSelectAdapter(this,rid);
        adapter.setListener(this);
        adapter.setOnDragListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        songSwiperefresh.setOnRefreshListener(this);

        scrollListener = new RecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Stops once the presenter reports no next page; the isLoading check prevents a
                // second request while one is running. Both the success and error callbacks clear
                // that flag.
                if(!presenter.isNextPage()){
                    return;
                }
                if(!scrollListener.isLoading()){
                    scrollListener.loadingStart();
                    presenter.getSongSelectInfo(rid);
                }

            }
        };

        recyclerView.addOnScrollListener(scrollListener);

        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

    }

    /**
     * 主播自己进入时显示排序按钮
     */
    private void controlSortView() {
        if(!TextUtils.isEmpty(rid)){
            // The sort button appears only when the current user's uid matches the room id.
            if( UserModel.getUid().equals( rid)){
                setTitleRightVisibility(2);
                setTitleRightTvText(R.string.song_sort);
            }
        }
    }

    @Override
    protected void onClickTitleRight02() {
        super.onClickTitleRight02();
        // Each tap flips sort mode, and the label switches between the finish and sort texts.
        isEditSort = !isEditSort;
        setTitleRightTvText(isEditSort?R.string.finish:R.string.song_sort);
        if(adapter!= null)
            adapter.setSortStatus(isEditSort);
    }

    @Override
    public void setSongSelectInfo(List<SongSelectBean.ContentBean.ListBean> data) {
        songSwiperefresh.setRefreshing(false);
        scrollListener.loadingComplete();
        if(presenter==null){
            return;
        }
        // Page 1 means a fresh load (first fetch or refresh); the flag tells the adapter whether
        // this data starts the list or follows earlier pages.
        boolean isFirst = (presenter.getCurrentPage()==1)?true:false;
        adapter.setDatas(data,isFirst);
    }

    @Override
    public void setSongSelectInfoError(String msg) {
        ToastUtils.showToast(msg);
        songSwiperefresh.setRefreshing(false);
        scrollListener.loadingComplete();
    }

    @Override
    public void getSongDeleteSuccess(int poition) {
        adapter.updateDelData(poition);
    }

    @Override
    public void getSongDeleteFail(int poition, String msg) {
        ToastUtils.showToast(msg);
        // The adapter is told about the failure in addition to the toast.
        adapter.updateErrorView();
    }

    @Override
    public void delete(String revisit, String musicId, int poition) {
        if(presenter!=null){
            presenter.getSongDelete(rid,revisit,poition);
            // The id is recorded when the delete request is sent, through safeInsertData with
            // state 2.
            SongStateListHelper.safeInsertData(delMusicIds,new SongStateInfo(musicId,2));
        }
    }

    @Override
    public void onRefresh() {
        songSwiperefresh.setRefreshing(true);
        if(presenter!=null){
            // Refresh resets the page counter so the fetch starts again from page 1, and
            // setSongSelectInfo then sees isFirst as true.
            presenter.resetCurrentPage();
            presenter.getSongSelectInfo(rid);
        }
    }

    @Override
    protected void onClickTitleLeft() {
        onBack();

    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    public void onBack(){
        // The launching intent is reused as the result so SongSearchActivity can read
        // "changeMusicIds" from it.
        Intent data = getIntent();
        data.putParcelableArrayListExtra("changeMusicIds",delMusicIds);
        setResult(Activity.RESULT_OK,data);
        finish();
    }

    /**
     * 开始拖拽指定条目
     * @param viewHolder 被拖拽的条目
     */
    @Override
    public void startDragItem(RecyclerView.ViewHolder viewHolder) {
        if(itemTouchHelper!=null){
            itemTouchHelper.startDrag(viewHolder);
        }
    }

    /**
     * 用来上传 排序后数据
     */
    private void uploadSortAfterData() {
        if(presenter!=null && adapter!=null){
            // Sends the adapter's current order for this room; it runs after every drop, whether
            // or not the order changed.
            presenter.getSongSrotInfo(rid,adapter.getSortData());
        }
    }

}
