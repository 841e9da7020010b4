/*
 * Song-picking screen for one room: a tabbed ViewPager of song fragments under a scroll indicator,
 * a counter of already-selected songs, and title and counter buttons that open search and the
 * selected-song list. onResume asks the presenter for the selected songs whenever rid is present,
 * and setSongSelectInfo writes the list size into the counter. Song-state changes, whether
 * returned by child screens or reported via updateSelectData, are pushed to the fragments at pages
 * 0 and 2, skipping the page that caused the change.
 */
package com.garnetro.ktvlibrary.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnetro.ktvlibrary.bean.SongSelectBean;
import com.garnetro.ktvlibrary.iInterface.SongSelectInterface;
import com.garnetro.ktvlibrary.model.SongStateInfo;
import com.garnetro.ktvlibrary.presenter.SongSelectPresenter;
import com.garnetro.ktvlibrary.ui.adapter.SongInfoIndicatorViewPager;
import com.garnetro.ktvlibrary.ui.fragment.SongCollectFragment;
import com.garnetro.ktvlibrary.ui.fragment.SongHotFragment;
import com.garnetro.ktvlibrary.widget.SongContainerView;
import com.garnetro.ktvlibrary.widget.indicator.DrawableBar;
import com.garnetro.ktvlibrary.widget.indicator.IndicatorViewPager;
import com.garnetro.ktvlibrary.widget.indicator.ScrollIndicatorView;
import com.garnetro.mizhi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选歌
 */

public class SongInfoActivity extends CommonTitleActivity implements SongSelectInterface.IView{

    /**
     * Room id from the intent, passed to the pager adapter, both child screens and the presenter;
     * when it is empty, onResume sends no request.
     */
    String rid;

    @BindView(R.id.song_viewpager)
    ViewPager songViewpager;
    @BindView(R.id.song_container)
    SongContainerView songContainerView;

    @BindView(R.id.song_indicator)
    ScrollIndicatorView songIndicator;

    private SongSelectInterface.IPresenter presenter;
    private SongInfoIndicatorViewPager songInfoIndicatorViewPager;

    @Override
    protected View initChildContainerView() {
        return getContainerView(com.garnetro.ktvlibrary.R.layout.activity_song_info_sdk_ktv);
    }

    @Override
    protected void init() {
        //歌曲信息
        setTitleCenterTvText(com.garnetro.ktvlibrary.R.string.songinfos);
        setTitleRightVisibility(1);
        Intent intent = getIntent();
        rid = intent.getStringExtra("rid");

        final DrawableBar drawableBar = new DrawableBar(this, com.garnetro.ktvlibrary.R.mipmap.icon_indicator_tab);
        songIndicator.setScrollBar(drawableBar);
        // select is the tab's selection fraction during a swipe; above 0.5 the tab becomes bold at
        // dimen x26, otherwise normal at x24, so at 0.7 mid-swipe the incoming tab is already
        // bold.
        songIndicator.setOnTransitionListener((view, index, select) -> {
            TextView t = (TextView) view.findViewById(com.garnetro.ktvlibrary.R.id.tv_tab_category);
            if (select > 0.5f) {
                t.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(com.garnetro.ktvlibrary.R.dimen.x26));
            } else {
                t.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(com.garnetro.ktvlibrary.R.dimen.x24));
            }
        });


        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(songIndicator, songViewpager);
        // Tab titles come from the song_infos string array, and the adapter also receives rid for
        // its pages.
        songInfoIndicatorViewPager = new SongInfoIndicatorViewPager(getSupportFragmentManager(), Arrays.asList(
                getResources().getStringArray(com.garnetro.ktvlibrary.R.array.song_infos)),this,rid);
        indicatorViewPager.setAdapter(songInfoIndicatorViewPager);
        // Asks the pager to keep two offscreen pages on each side; updateData skips any page for
        // which getFragmentForPage returns null.
        indicatorViewPager.setPageOffscreenLimit(2);
    }
    @Override
    protected void onClickTitleRight01() {
        super.onClickTitleRight01();
        Intent intent = new Intent();
        intent.setClass(this,SongSearchActivity.class);
        intent.putExtra("rid", rid);
        // Request code 2 for search; onActivityResult treats every result the same way regardless
        // of request or result code.
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.song_container)
    public void onClickSongContainerView() {
        // The container is disabled for 200 ms so a quick second tap cannot open the list twice;
        // the posted runnable enables it again.
        songContainerView.setEnabled(false);
        songContainerView.postDelayed(() -> songContainerView.setEnabled(true), 200);
        Intent intent = new Intent();
        intent.setClass(this,SongSelectListActivity.class);
        intent.putExtra("rid",rid);
        startActivityForResult(intent,1);
    }


    @Override
    public void setSongSelectInfo(List<SongSelectBean.ContentBean.ListBean> songSelectBeans) {
        // The presenter's reply can arrive after the screen has started closing, and then it is
        // ignored.
        if (isFinishing()) return;
        if (songSelectBeans != null){
            changeSongNum(String.valueOf(songSelectBeans.size()));
        }
    }

    @Override
    public void setSongSelectInfoError(String message) {

    }

    public void changeSongNum(String songNum) {
        songContainerView.setNum(String.valueOf(songNum));
    }




    @Override
    public void getSongDeleteSuccess(int position) {

    }

    @Override
    public void getSongDeleteFail(int position, String errorMsg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is created once and reused, and its page is reset before every request, so
        // each return to this screen reloads the selection from the first page.
        if (!TextUtils.isEmpty(rid)){
            if (presenter == null){
                presenter = new SongSelectPresenter(this);
            }
            //请求已点
            presenter.resetCurrentPage();
            presenter.getSongSelectInfo(rid);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //==============通知页面更新
        List<SongStateInfo> songStateInfos;
        // Reads the changed song states under "changeMusicIds", and passes -1 as skipPage so that
        // no page is skipped and pages 0 and 2 are both updated.
        songStateInfos = data.getParcelableArrayListExtra("changeMusicIds");
        updateData(songStateInfos,-1);
    }

    /**
     *
     * @param ids 变更的歌曲状态
     * @param skipPage 更新数据除指定page
     */
    private void updateData(List<SongStateInfo> ids, int skipPage) {
        //通知页面更新
        if (skipPage != 0){
            // The cast assumes page 0 holds a SongHotFragment; with skipPage 0, meaning the hot
            // page made the change itself, only page 2 is updated.
            SongHotFragment fragmentForPage = (SongHotFragment) songInfoIndicatorViewPager.getFragmentForPage(0);//热歌
            if (fragmentForPage != null){
                fragmentForPage.updateDelOrAddData(ids);
            }
        }
        // The cast assumes page 2 holds a SongCollectFragment; with skipPage 2 only page 0 is
        // updated, and any other value such as 1 or -1 updates both.
        if (skipPage != 2){
            SongCollectFragment songCollectFragment = (SongCollectFragment) songInfoIndicatorViewPager.getFragmentForPage(2);//收藏
            if (songCollectFragment != null){
                songCollectFragment.updateDelOrAddData(ids);
            }
        }
    }
    /**
     * Wraps a single song id with state value 1 into a list, then sends it to the pages other than
     * skipPage.
     */
    public void updateSelectData(String id,int skipPage){
        List<SongStateInfo> songStateInfos = new ArrayList<>();
        songStateInfos.add(new SongStateInfo(id, 1));
        updateData(songStateInfos,skipPage);
    }
}
