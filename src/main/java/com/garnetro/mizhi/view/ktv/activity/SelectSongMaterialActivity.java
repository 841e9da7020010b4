/*
 * Shows a four-tab pager of song material for one KTV room and keeps a badge with the room's
 * selected-song count current. The room id comes from the launching intent and is handed to every
 * page, to the SDK count query, to the search screen and to the selected-song screen. The count
 * arrives two ways: an SDK query run on every resume and after request code 1 returns, and a local
 * broadcast that pushes a new total. Tab taps and pager swipes both end in selectTab, which moves
 * the pager and restyles the four tab labels. Activity results are forwarded down to every
 * fragment, including nested children.
 */
package com.garnetro.mizhi.view.ktv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnetro.ktvlibrary.sdkhelper.KtvSdkManager;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.MySelectedListener;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.PageUtils;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.SongContainerView;
import com.garnetro.mizhi.view.ktv.fragment.SelectAllSongMaterilaFragment;
import com.garnetro.mizhi.view.ktv.fragment.SelectSongMaterialFragment;
import com.garnetro.mizhi.view.common.adapter.FragmentArrayAdapter;

import java.util.HashMap;
import java.util.List;

public class SelectSongMaterialActivity extends NormalBaseActivity {
    /**
     * Pages in tab order: index 0 is the all-songs fragment, and indexes 1 to 3 are
     * SelectSongMaterialFragment built with 2, 3 and 4. The pager adapter is built over this
     * array.
     */
    private BaseFragment[] fragments;
    private FragmentArrayAdapter pagerAdapter;
    private String roomId;
    @BindView(R.id.vp_select_song_material)
    ViewPager mViewPager;
    @BindView(R.id.tv_song_material_all)
    TextView mAllTextView;
    @BindView(R.id.tv_song_material_club)
    TextView mClubTextView;
    @BindView(R.id.tv_song_material_mine)
    TextView mMineTextView;
    @BindView(R.id.tv_song_material_collect)
    TextView mCollectTextView;
    @BindView(R.id.song_container)
    SongContainerView songContainerView;
    /**
     * Registered in initViews and unregistered in onDestroy.
     */
    private BroadcastReceiver songReceiver;
    /**
     * Last raw count from either the SDK callback or the broadcast, kept before the 99+ clamp so
     * the search screen gets the real number.
     */
    private String songTotal;

    @Override
    protected View createContentView() {
        return inflateContentView(R.layout.activity_select_song_material);
    }

    @Override
    protected void init() {
        initViews();
    }

    @Override
    protected void initData() {
        // Read here and reused by the fragments, the SDK query and both screens this activity
        // starts.
        roomId = getIntent().getStringExtra("rid");
        fragments = new BaseFragment[]{SelectAllSongMaterilaFragment.newInstance(roomId), SelectSongMaterialFragment.newInstance(2, roomId), SelectSongMaterialFragment.newInstance(3, roomId),
                SelectSongMaterialFragment.newInstance(4, roomId)
        };

        pagerAdapter = new FragmentArrayAdapter(getSupportFragmentManager(), fragments, null);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the badge is refreshed whenever the user comes back from
        // another screen.
        loadSelectedSongs();
    }

    private void loadSelectedSongs() {
        /*-----已点歌曲-----*/
        KtvSdkManager.getInstance().getSelectIds(roomId, new MySelectedListener() {
            @Override
            public void onSelect(HashMap<String, String> map, String num) {
                // Stored before clamping, so songTotal can hold values above 99.
                songTotal = num;
                if (songContainerView != null) {
                    String total = "";
                    // Counts above 99 are shown as "99+": "150" becomes "99+" and "12" stays "12".
                    if (PageUtils.parseInt(num) > 99) {
                        total = "99+";
                    } else {
                        total = num;
                    }
                    // An empty total is shown as "0".
                    songContainerView.setNum(TextUtils.isEmpty(total) ? "0" : total);
                }
            }

            @Override
            public void onSelectFail(String msg) {

            }
        });
    }

    private void initViews() {
        setTitleText(R.string.select_song_material);
        setTitleStyle(1);
        setRightIcon(R.mipmap.sousuo);
        // initViews reads pagerAdapter, so initData must have run before init.
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 3 on either side of the current page keeps all four pages alive, so switching
        // tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0);

        songReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String songTotalStr = intent.getStringExtra("total");
                    if (songContainerView != null) {
                        // The broadcast value replaces songTotal only while the badge view is
                        // bound.
                        songTotal = songTotalStr;
                        String total = "";
                        if (PageUtils.parseInt(songTotalStr) > 99) {
                            total = "99+";
                        } else {
                            total = songTotalStr;
                        }
                        songContainerView.setNum(total);
                    }
                }
            }
        };

        // The action string must match the one the sender broadcasts, or the badge is never
        // updated this way.
        IntentFilter filter = new IntentFilter("on_select_song_sucess");
        BroadcastUtil.registerReceiver(songReceiver, filter);
    }

    @Override
    protected void initListener() {
        //ViewPager监听事件
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the user swipes instead of tapping a label.
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager manager = getSupportFragmentManager();
        // Every fragment in the manager receives the result, and its nested child fragments
        // receive it too.
        for (int i = 0; i < manager.getFragments().size(); i++) {
            Fragment mFragment = manager.getFragments().get(i);
            if (mFragment != null) {
                dispatchActivityResult(mFragment,requestCode, resultCode, data);
            }
        }
        // Request code 1 is used both by the search screen and by the selected-song screen, so
        // returning from either reloads the count.
        switch (requestCode) {
            case 1:
                loadSelectedSongs();
                break;
        }

    }

    /**
     * Depth-first: a fragment gets the result before its children, and null entries in a child
     * list are skipped.
     */
    private void dispatchActivityResult(Fragment fragment,int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
        List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
        if (childFragments!=null){
            for (Fragment childFragment :childFragments){
                if (childFragment!=null){
                    dispatchActivityResult(childFragment,requestCode,resultCode,data);
                }
            }
        }
    }

    @Override
    protected void onShareClick() {
        //搜索
        Intent intent = new Intent(SelectSongMaterialActivity.this, SearchKTVSongMaterialActivity.class);
        intent.putExtra("rid", roomId);
        // Sends the raw count, not the clamped "99+" text.
        intent.putExtra("song_total", songTotal);
        startActivityForResult(intent, 1);
    }


    @OnClick({R.id.song_container})
    public void onClickSongContainerView() {
        // The badge is disabled for 200 ms, so rapid repeat taps cannot open the selected-song
        // screen twice.
        songContainerView.setEnabled(false);
        songContainerView.postDelayed(() -> songContainerView.setEnabled(true), 200);
        // Passes request code 1, which onActivityResult handles by reloading the count.
        KtvSdkManager.goToSeletedSong(SelectSongMaterialActivity.this, roomId, 1);
    }


    @OnClick({R.id.tv_song_material_all, R.id.tv_song_material_club, R.id.tv_song_material_collect, R.id.tv_song_material_mine})
    public void onClick(View view) {
        // Label order differs from layout names: the mine label maps to page 2 and collect to page
        // 3.
        switch (view.getId()) {
            case R.id.tv_song_material_all:
                selectTab(0);
                break;
            case R.id.tv_song_material_club:
                selectTab(1);
                break;
            case R.id.tv_song_material_mine:
                selectTab(2);
                break;
            case R.id.tv_song_material_collect:
                selectTab(3);
                break;
            default:
                break;
        }
    }

    /**
     * Positions outside 0 to 3 change nothing.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                mViewPager.setCurrentItem(position);
                updateTabStyles(mAllTextView, mClubTextView, mMineTextView, mCollectTextView);
                break;
            case 1:
                mViewPager.setCurrentItem(position);
                updateTabStyles(mClubTextView, mAllTextView, mMineTextView, mCollectTextView);
                break;
            case 2:
                mViewPager.setCurrentItem(position);
                updateTabStyles(mMineTextView, mClubTextView, mAllTextView, mCollectTextView);
                break;
            case 3:
                mViewPager.setCurrentItem(position);
                updateTabStyles(mCollectTextView, mMineTextView, mClubTextView, mAllTextView);
                break;
        }
    }

    /**
     * The first argument is the active tab and gets the red background with white text. The other
     * three get the light background with dark text, so their order does not matter.
     */
    private void updateTabStyles(TextView first, TextView second, TextView third, TextView fourth) {
        first.setBackgroundColor(getResources().getColor(R.color.red_ff5c66));
        first.setTextColor(getResources().getColor(R.color.white));
        second.setBackgroundColor(getResources().getColor(R.color.white_f5f8fa));
        second.setTextColor(getResources().getColor(R.color.black252525));
        third.setBackgroundColor(getResources().getColor(R.color.white_f5f8fa));
        third.setTextColor(getResources().getColor(R.color.black252525));
        fourth.setBackgroundColor(getResources().getColor(R.color.white_f5f8fa));
        fourth.setTextColor(getResources().getColor(R.color.black252525));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        BroadcastUtil.unregisterReceiver(songReceiver);
    }
}
