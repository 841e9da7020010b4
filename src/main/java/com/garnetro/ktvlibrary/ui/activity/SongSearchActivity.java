/*
 * Search screen for songs in the room named by the "rid" intent extra. It switches between a
 * search-history list and a two-tab pager of hot and singer results. A search starts from the
 * keyboard's search action or from tapping a history entry. It records the keyword, sets isEmpty
 * to false and passes the keyword to both tab fragments. Clearing the text sets isEmpty back to
 * true and shows the history again. On resume the presenter loads the room's requested songs just
 * to show their count on the bottom container, and the song state changes collected in
 * changeMusicIds are returned to the caller when the screen closes.
 */
package com.garnetro.ktvlibrary.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.bean.SongSelectBean;
import com.garnetro.ktvlibrary.iInterface.SongSelectInterface;
import com.garnetro.ktvlibrary.model.SearchHistoryHelper;
import com.garnetro.ktvlibrary.model.SongStateInfo;
import com.garnetro.ktvlibrary.model.SongStateListHelper;
import com.garnetro.ktvlibrary.presenter.SongSelectPresenter;
import com.garnetro.ktvlibrary.ui.adapter.SongInfoIndicatorViewPager;
import com.garnetro.ktvlibrary.ui.adapter.SongSearchHistoryAdapter;
import com.garnetro.ktvlibrary.ui.fragment.SongHotFragment;
import com.garnetro.ktvlibrary.ui.fragment.SongSingerFragment;
import com.garnetro.ktvlibrary.util.ToastUtils;
import com.garnetro.ktvlibrary.util.UIUtils;
import com.garnetro.ktvlibrary.widget.SongContainerView;
import com.garnetro.ktvlibrary.widget.indicator.DrawableBar;
import com.garnetro.ktvlibrary.widget.indicator.IndicatorViewPager;
import com.garnetro.ktvlibrary.widget.indicator.ScrollIndicatorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SongSearchActivity extends CommonTitleActivity implements SongSelectInterface.IView, SongSearchHistoryAdapter.OnClickListener{
    @BindView(com.garnetro.mizhi.R.id.song_search_edittext)
    EditText etSearch;        //搜索框
    @BindView(com.garnetro.mizhi.R.id.song_search_indicator)
    ScrollIndicatorView songIndicator;
    @BindView(com.garnetro.mizhi.R.id.song_search_viewpager)
    ViewPager songViewpager;
    @BindView(com.garnetro.mizhi.R.id.song_search_history_layout)
    LinearLayout layoutHistory;         //搜索历史的布局
    @BindView(com.garnetro.mizhi.R.id.song_search_viewpager_layout)
    LinearLayout layoutViewPage;    //歌手和热门的ViewPage布局
    @BindView(com.garnetro.mizhi.R.id.song_container)
    SongContainerView songContainerView;
    @BindView(com.garnetro.mizhi.R.id.song_search_history_recyclerview)
    RecyclerView historyRecyclerView;

    private SongSearchHistoryAdapter searchHistoryAdapter;
    private SearchHistoryHelper searchHistoryHelper;

    /**
     * True while the search box has been cleared and no search has run since; changeView shows
     * history when true and the result pager when false. Typing alone never sets it to false, only
     * toSearch does, so results stay on screen until the box is emptied.
     */
    private boolean isEmpty = true;
    private SongSelectInterface.IPresenter presenter;
    /**
     * Room id taken from the intent; it is passed to the tab adapter and the requested-song list,
     * and without it onResume loads nothing.
     */
    private String rid;
    /**
     * Pager adapter whose page 0 is read as SongHotFragment and page 1 as SongSingerFragment, both
     * in toSearch and in updateData.
     */
    private SongInfoIndicatorViewPager songInfoIndicatorViewPager;
    //记录点播子页面操作的所有的歌曲数据
    private ArrayList<SongStateInfo> changeMusicIds = new ArrayList<>();

    @Override
    protected View initChildContainerView() {
        return getContainerView(R.layout.activity_song_search_sdk_ktv);
    }

    /**
     * initData must run first because initView reads searchHistoryHelper and hands rid to the tab
     * adapter.
     */
    @Override
    protected void init() {
        initData();
        initView();
    }

    private void initView() {
        setTitleLayoutGONE();
        searchHistoryAdapter = new SongSearchHistoryAdapter(this);
        searchHistoryAdapter.setOnClickListener(this);
        searchHistoryAdapter.setData(searchHistoryHelper.getHistoryItems());

        historyRecyclerView.setHasFixedSize(true);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyRecyclerView.setAdapter(searchHistoryAdapter);

        //用于滑动的底部指示器样式
        DrawableBar drawableBar = new DrawableBar(this, R.mipmap.icon_indicator_tab);
        songIndicator.setScrollBar(drawableBar);
        // The third argument is the tab's selection progress: above 0.5 the label turns bold at
        // size x26, otherwise normal at x24. Mid-swipe, the tab nearer to selection is the one
        // emphasised.
        songIndicator.setOnTransitionListener((view, i, v) -> {
            TextView tv = (TextView)view.findViewById(R.id.tv_tab_category);
            if(v > 0.5f){
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.x26));
            }else{
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.x24));
            }

        });

        //联动  切换界面
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(songIndicator, songViewpager);
        // Tab titles come from the song_search_infos array, and their order must match the page
        // indices 0 (hot) and 1 (singer) that toSearch casts to.
        songInfoIndicatorViewPager = new SongInfoIndicatorViewPager(getSupportFragmentManager(), Arrays.asList(getResources().getStringArray(R.array.song_search_infos)), this, rid, false);
        indicatorViewPager.setAdapter(songInfoIndicatorViewPager);

        //搜索监听
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is consumed by returning true; other editor actions return
            // false so the default handling still runs.
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                String searchText = etSearch.getText().toString().trim();
                // The text is trimmed first, so input of only spaces counts as empty and shows the
                // hint toast instead of searching.
                if(TextUtils.isEmpty(searchText)){
                    ToastUtils.showToast(R.string.song_search_hint);
                }else{
                    UIUtils.hideSoftInput(SongSearchActivity.this,etSearch);
                    toSearch(searchText);
                }
                return true;
            }
            return false;
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty box resets isEmpty; any other edit leaves the current state
                // unchanged, so changeView keeps showing the last results.
                if(s.length()== 0){
                    isEmpty = true;
                }
                changeView();
            }
        });

        // Runs once with isEmpty still true, so the screen opens with the pager and song container
        // hidden and the history shown.
        changeView();
    }

    private void initData() {
        rid = getIntent().getStringExtra("rid");
        searchHistoryHelper = new SearchHistoryHelper();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is created lazily on the first resume that has a room id.
        if(!TextUtils.isEmpty(rid)){
            if(presenter==null){
                presenter = new SongSelectPresenter(this);
            }
            // The page counter is reset before each fetch, so every resume (for example after
            // returning from the requested-song list) reloads from the first page.
            presenter.resetCurrentPage();
            presenter.getSongSelectInfo(rid);
        }
    }

    @OnClick(com.garnetro.mizhi.R.id.song_search_cancel)
    public void onCancel(){
        UIUtils.hideSoftInput(SongSearchActivity.this,etSearch);
        // The launching intent is reused as the result and carries changeMusicIds back to the
        // caller.
        Intent data = getIntent();
        data.putParcelableArrayListExtra("changeMusicIds",changeMusicIds);
        setResult(Activity.RESULT_OK,data);
        finish();
    }


    @Override
    public void onBackPressed() {
        // Back goes through onCancel, so the caller gets the same result either way.
        onCancel();
    }

    /**
     * 根据isEmpty切换显示
     */
    private void changeView() {
        if(!isEmpty){//显示热门和歌手
            // The visibility checks skip needless updates; the pager layout and the song container
            // are always shown or hidden together.
            if(layoutViewPage.getVisibility()!= View.VISIBLE){
                layoutViewPage.setVisibility(View.VISIBLE);
                songContainerView.setVisibility(View.VISIBLE);
            }
        }else{//隐藏热门和歌手
            if(layoutViewPage.getVisibility()== View.VISIBLE){
                layoutViewPage.setVisibility(View.GONE);
                songContainerView.setVisibility(View.GONE);
            }
        }

        if(isEmpty){//显示历史
            // History is reloaded from the helper only when its layout goes from GONE to visible,
            // so keywords added by the last search appear once the box is cleared.
            if(layoutHistory.getVisibility()==View.GONE){
                layoutHistory.setVisibility(View.VISIBLE);
                if(searchHistoryAdapter!=null){
                    searchHistoryAdapter.setData(searchHistoryHelper.getHistoryItems());
                }
            }
        }else{//隐藏历史
            if(layoutHistory.getVisibility()==View.VISIBLE){
                layoutHistory.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDel(String s) {
        if(searchHistoryHelper !=null){
            // The list is read back from the helper after the delete, so the adapter shows exactly
            // what the helper still holds.
            searchHistoryHelper.del(s);
            searchHistoryAdapter.setData(searchHistoryHelper.getHistoryItems());
        }
    }

    @Override
    public void onClickRecord(String s) {
        // Tapping a history entry runs the same search path as the keyboard, including re-adding
        // the keyword to history.
        toSearch(s);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(searchHistoryHelper!=null){
            // History is persisted whenever the screen stops, so entries added or deleted during
            // this visit survive.
            searchHistoryHelper.save();
        }
    }

    /**
     * 去搜索 调用两个fragment 的 搜索
     * @param searchText 搜索关键字
     */
    private void toSearch(String searchText) {
        // Steps run in order: hide history and show the pager, record the keyword, then send it to
        // page 0 cast to SongHotFragment and page 1 cast to SongSingerFragment.
        isEmpty = false;
        changeView();
        if(searchHistoryHelper != null){
            searchHistoryHelper.add(searchText);
        }
        SongHotFragment hotFragment = (SongHotFragment) songInfoIndicatorViewPager.getFragmentForPage(0);
        hotFragment.searchKeyWord(searchText);
        SongSingerFragment singerFragment = (SongSingerFragment) songInfoIndicatorViewPager.getFragmentForPage(1);
        singerFragment.searchKeyWord(searchText);
    }

    /**
     *    根据参数改变底部已点歌曲的个数
     *    @param num 已点歌曲个数
     */
    public void changeSongNum(String num) {
        songContainerView.setNum(String.valueOf(num));
    }

    /**
     *    点击进入已点歌曲列表
     */
    @OnClick(com.garnetro.mizhi.R.id.song_container)
    public void onClickSongContainerView(){
        // The container is disabled for 200 ms so repeated taps cannot open the list screen more
        // than once.
        songContainerView.setEnabled(false);
        songContainerView.postDelayed(()->songContainerView.setEnabled(true),200);
        Intent toSelectListActivityIntent = new Intent();
        toSelectListActivityIntent.setClass(SongSearchActivity.this, SongSelectListActivity.class);
        toSelectListActivityIntent.putExtra("rid",rid);
        // Uses request code 1; onActivityResult does not check the request or result code.
        startActivityForResult(toSelectListActivityIntent,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list screen returns its deletions under "changeMusicIds"; they are merged into this
        // screen's record and then passed to the hot tab.
        ArrayList<SongStateInfo> params = data.getParcelableArrayListExtra("changeMusicIds");
        filterData(params);
        updateData(params,-1);
    }

    private void filterData(ArrayList<SongStateInfo> params) {
        // A result without the extra leaves changeMusicIds unchanged.
        if(params==null){
            return;
        }
        SongStateListHelper.synData(changeMusicIds,params);
    }

    private void updateData(List<SongStateInfo> params, int type) {
        //更新热门界面
        if(type!=0){
            SongHotFragment hotFragment = (SongHotFragment) songInfoIndicatorViewPager.getFragmentForPage(0);
            if(hotFragment!=null){
                hotFragment.updateDelOrAddData(params);
            }
        }
    }

    //点播 处理
    public void updateSelectData(String musicId) {
        // Called when a song is requested from a child page; it records the id with state 1, while
        // the list screen records deletions with state 2.
        SongStateListHelper.safeInsertData(changeMusicIds,new SongStateInfo(musicId,1));
    }

    @Override
    public void setSongSelectInfo(List<SongSelectBean.ContentBean.ListBean> data) {
        // Results that arrive after the screen starts finishing are ignored.
        if(isFinishing()){
            return;
        }

        //更新歌曲数目
        if(data!=null){
            // The count shown is the size of the list this call received.
            int size = data.size();
            changeSongNum(String.valueOf(size));
        }
    }

    /**
     * Error and delete callbacks do nothing here, because this screen uses the presenter only for
     * the song count.
     */
    @Override
    public void setSongSelectInfoError(String msg) {

    }

    @Override
    public void getSongDeleteSuccess(int poition) {

    }

    @Override
    public void getSongDeleteFail(int poition, String msg) {

    }
}
