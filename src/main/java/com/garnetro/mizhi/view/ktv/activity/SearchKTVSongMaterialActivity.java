/*
 * Searches KTV song material by keyword and lists the results page by page, using a suggestion
 * dialog for input, pull-to-refresh and endless scrolling. Page requests go through
 * loadMaterialPage. While selectIdsLoaded is false, it first fetches the room's selected song ids
 * from KtvSdkManager, and that callback calls it again, so the presenter is asked for a page only
 * after the ids have arrived or the fetch has failed. Returning from the selected-song screen sets
 * selectChanged, which makes the next id callback update the adapter in place instead of loading a
 * page. A broadcast receiver, registered in initRecyclerView and unregistered in onDestroy, keeps
 * the song-count badge current.
 */
package com.garnetro.mizhi.view.ktv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garnetro.ktvlibrary.model.SongStateInfo;
import com.garnetro.ktvlibrary.sdkhelper.KtvSdkManager;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.MySelectedListener;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.ktv.KtvMaterialContract;
import com.garnetro.mizhi.presenter.ktv.impl.KtvMaterialPresenter;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.util.PageUtils;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.KtvMaterialListBean;
import com.garnetro.mizhi.view.listener.EndlessScrollListener;
import com.garnetro.mizhi.view.club.adapter.MyClubAdapter;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.dialog.SearchSuggestionDialog;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.common.widget.SongContainerView;
import com.garnetro.mizhi.view.ktv.adapter.KtvMaterialAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchKTVSongMaterialActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, KtvMaterialContract.View2, MyClubAdapter.OnClubActionListener, SearchSuggestionDialog.DialogListener {

    @BindView(R.id.iv_find_search_back)
    ImageView back;
    @BindView(R.id.et_find_search_result_et_input)
    EditText editText;
    @BindView(R.id.bt_search_result_btn_back)
    TextView mCancelTextView;
    @BindView(R.id.srl_search_club)
    MySwipeRefreshLayout mySwipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.tv_search_club)
    RecyclerView mRecyclerView;

    @BindView(R.id.pb_search_club)
    ProgressBar mProgressBar;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    @BindView(R.id.search_ktv_material_song_container)
    SongContainerView songContainerView;

    private Unbinder unbinder;
    private String roomId;
    /**
     * 1-based page of the latest request; searchKeyword sets it to 1, and onLoadMore raises it by
     * one while it is below pageTotal.
     */
    private int pageIndex;
    /**
     * Page count taken from the latest response's page_total.
     */
    private int pageTotal;
    private String keyword = "";
    private KtvMaterialContract.Presenter presenter;
    private KtvMaterialAdapter adapter;
    private EndlessScrollListener loadMoreListener;
    /**
     * Latest selection map from the SDK; null until a fetch succeeds, and passed to the adapter
     * each time results arrive.
     */
    private HashMap<String,String> selectedIds;
    private BroadcastReceiver songSelectReceiver;
    private String songTotal;
    private String pendingKeyword="";

    /**
     * True while a suggestion dialog is open, so another tap on the input doesn't open a second
     * one; onSearchDialogDismiss clears it.
     */
    private boolean dialogShowing=false;

    /**
     * Items from every page of the current search; used only to choose between the list and the
     * no-content view.
     */
    private List<KtvMaterialListBean.ContentEntity.ListEntity> materialList=new ArrayList<>();
    /**
     * Whether the selected ids may be reused for the next page request; false at start and reset
     * by onLoadMore and onRefresh.
     */
    private boolean selectIdsLoaded = false;
    /**
     * Set on returning from another screen; tells the next selected-id callback to update counts
     * in place instead of loading a page.
     */
    private boolean selectChanged=false;
    private List<SongStateInfo> changedSongs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setTranslucentStatus(this);
        ActivityUtils.setStatusBarLightMode(this);
        setContentView(R.layout.activity_search_club);
        // Views are bound before any init step touches them. initIntentData then has to come
        // first, since initSearchView shows songTotal and initRecyclerView passes roomId to the
        // adapter.
        unbinder = ButterKnife.bind(this);
        //初始化数据
        initIntentData();
        initSearchView();
        initRecyclerView();
    }

    private void initIntentData() {
        roomId=getIntent().getStringExtra("rid");
        songTotal=getIntent().getStringExtra("song_total");
        presenter = new KtvMaterialPresenter(this);
    }

    private void initSearchView() {
        mCancelTextView.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        editText.setHint(getResources().getString(R.string.search_ktv_material_is_empty));
        if (songContainerView != null) {
            songContainerView.setNum(songTotal);
        }
        if(!TextUtils.isEmpty(pendingKeyword)){
            ActivityUtils.hideSoftInput(this, editText);
            searchKeyword(pendingKeyword);
            pendingKeyword="";
        }else {
            // Opens the suggestion dialog 200 ms after the screen is built.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onClickSearchView();
                }
            },200);
        }


    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        adapter = new KtvMaterialAdapter(this,roomId,"search");
        mySwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);

        loadMoreListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // isLoading blocks a second request while a page is in flight. With pageTotal 3,
                // pageIndex goes 1 → 2 → 3, and then no further requests are made.
                if (!loadMoreListener.isLoading()) {
                    if (pageIndex < pageTotal) {
                        startLoading();
                        pageIndex++;
                        // Forces a fresh selected-id fetch before the next page, so its rows get
                        // current counts.
                        selectIdsLoaded=false;
                        loadMaterialPage();
                    }
                }
            }
        };
        mRecyclerView.addOnScrollListener(loadMoreListener);
        songSelectReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent!=null){
                    // Unlike loadSelectedIds, this value is shown as received, with no 99+ cap and
                    // no empty check.
                    String songTotal=intent.getStringExtra("total");
                    if(songContainerView!=null){
                        songContainerView.setNum(songTotal);
                    }
                }
            }
        };
        IntentFilter intentFilter=new IntentFilter("on_select_song_sucess");
        BroadcastUtil.register(songSelectReceiver,intentFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, whatever its request or result code, marks the selection as changed, so the
        // id fetch below updates the adapter rather than loading a page.
        selectChanged=true;
        if(data!=null){
            changedSongs=data.getParcelableArrayListExtra("changeMusicIds");
        }
        loadSelectedIds();
    }

    private void loadSelectedIds(){
        KtvSdkManager.getInstance().getSelectIds(roomId, new MySelectedListener() {
            @Override
            public void onSelect(HashMap<String, String> hashMap, String songTotal) {
                selectedIds = hashMap;
                if(adapter!=null){
                    adapter.setSelectedCounts(hashMap);
                }
                selectIdsLoaded=true;
                // This songTotal is the callback parameter, not the field. When PageUtils.toInt
                // gives more than 99, the badge shows 99+, and an empty total shows 0.
                if(PageUtils.toInt(songTotal) > 99){
                    songTotal="99+";
                }
                if(songContainerView!=null){
                    songContainerView.setNum(TextUtils.isEmpty(songTotal) ? "0" : songTotal);
                }
                // After a change on the selected-song screen, rows already shown are updated from
                // the new map and changedSongs. Otherwise this fetch was started by
                // loadMaterialPage, which is resumed here.
                if(selectChanged){
                    if(adapter!=null){
                        adapter.refreshSelectedCounts(selectedIds);
                        adapter.setSongStates(changedSongs);
                    }
                }else {
                    loadMaterialPage();
                }
                selectChanged=false;


            }

            @Override
            public void onSelectFail(String s) {
                // Set even on failure, so loadMaterialPage searches directly without selected ids;
                // a page load that was waiting on this fetch continues here.
                selectIdsLoaded=true;
                if(!selectChanged){
                    loadMaterialPage();
                }
                selectChanged=false;
            }
        });
    }
    @Override
    public void searchKeyword(String keyword) {
        this.keyword = keyword;
        // An empty keyword stops the refresh and progress indicators and leaves the current
        // results in place.
        if(TextUtils.isEmpty(this.keyword)){
            ToastUtil.show(getResources().getString(R.string.search_ktv_material_is_empty));
            hideLoading();
            return;
        }
        editText.setText(keyword);
        // Every new search starts at page 1; selectIdsLoaded isn't reset here, so ids already
        // loaded are reused.
        pageIndex=1;
        mProgressBar.setVisibility(View.VISIBLE);
        loadMaterialPage();
    }

    // the selected ids are fetched first, then the material page
    private void loadMaterialPage(){
        if(selectIdsLoaded){
            presenter.searchMaterial(this.keyword, pageIndex);
        }else {
            loadSelectedIds();
        }
    }

    @OnClick(R.id.et_find_search_result_et_input)
    public void onClickSearchView() {
        //show search dialog
        if(dialogShowing){
            return;
        }
        // No dialog is shown once the activity is finishing, a state the delayed call from
        // initSearchView can reach.
        if (!isFinishing()) {
            SearchSuggestionDialog searchDialog = new SearchSuggestionDialog(this,keyword);
            searchDialog.setDialogListener(this);
            searchDialog.setSearchText(pendingKeyword);
            pendingKeyword="";
            searchDialog.showAt(back);
            dialogShowing =true;
        }
    }

    @OnClick(R.id.search_ktv_material_song_container)
    public void onClickSongContainerView() {
        // Disabled for 200 ms so a quick second tap doesn't open the selected-song screen twice.
        songContainerView.setEnabled(false);
        songContainerView.postDelayed(() -> songContainerView.setEnabled(true), 200);
        KtvSdkManager.goToSeletedSong(this,roomId, 1);
    }



    @Override
    public void onSearchDialogDismiss() {
        dialogShowing=false;
    }

    @Override
    public void onSearchDialogCancel() {
        // Cancelling the dialog closes the whole search screen.
        onClickBack();
    }



    @OnClick(R.id.iv_find_search_back)
    public void onClickBack() {
        finish();
    }


    @Override
    public void onRefresh() {
        // Refresh fetches the selected ids again and then reruns the current keyword from page 1.
        // With an empty keyword, searchKeyword only shows the toast and stops the spinner.
        selectIdsLoaded=false;
        mySwipeRefreshLayout.setRefreshing(true);
        searchKeyword(keyword);
    }

    private void hideLoading() {
        // Each part is null-checked, because this can run before initRecyclerView or after the
        // views are unbound.
        if (loadMoreListener != null) {
            loadMoreListener.stopLoading();
        }
        if (mySwipeRefreshLayout != null) {
            mySwipeRefreshLayout.setRefreshing(false);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are unbound, the presenter is detached, and the receiver registered in
        // initRecyclerView is unregistered.
        if (unbinder != null) {
            unbinder.unbind();
        }
        presenter.detach();
        BroadcastUtil.unregister(songSelectReceiver);
    }

    @Override
    public void showMaterialList(KtvMaterialListBean ktvMaterialListBean) {
        // The indicators stop and the list is shown even when the response has no content.
        hideLoading();
        mySwipeRefreshLayout.setVisibility(View.VISIBLE);
        if(ktvMaterialListBean==null||ktvMaterialListBean.getContent()==null){
            return;
        }

        // pageTotal updates before the list check, so a response without a list still sets how far
        // onLoadMore may go.
        pageTotal=PageUtils.toInt(ktvMaterialListBean.getContent().getPage_total());
        if(ktvMaterialListBean.getContent().getList()==null){
            return;
        }
        // Counts are set before the items so the new rows use the current selection.
        adapter.setSelectedCounts(selectedIds);
        adapter.setItems(ktvMaterialListBean.getContent().getList(),pageIndex==1);
        // Page 1 starts a fresh accumulation and later pages add to it, so the no-content view
        // appears only when the whole search is empty.
        if(pageIndex==1){
            materialList.clear();
        }
        materialList.addAll(ktvMaterialListBean.getContent().getList());
        if(materialList.size()==0){
            mNoContentRelativeLayout.setVisibility(View.VISIBLE);
            songContainerView.setVisibility(View.GONE);
        }else{
            mNoContentRelativeLayout.setVisibility(View.GONE);
            songContainerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String err) {
        ToastUtil.show(err);
        hideLoading();
        // An error hides the whole list area; a later successful result shows it again.
        mySwipeRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFollowClick(String id, boolean isFollowed, int position) {

    }

    @Override
    public void onClubClick(String id) {

    }
}
