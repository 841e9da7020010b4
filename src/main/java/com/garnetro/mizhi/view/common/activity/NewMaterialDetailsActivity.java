/*
 * Screen for one material, identified by the "mid" intent extra, with a video player above three
 * tabbed fragments in a ViewPager linked to a scroll indicator. onCreate reads the id, builds the
 * fragment and title lists, configures the player and indicator, then attaches the adapter and
 * listeners; that order matters because initListeners uses objects the earlier steps create.
 * Public methods let other code hand in the video URL, refresh the friends and cooperation tabs
 * and relabel the last tab. Player callbacks drive a mobile-data warning dialog and a report menu
 * whose items post a report request, and onStop sends a play-time statistic.
 */
package com.garnetro.mizhi.view.common.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.adapter.FindTabPagerAdapter;
import com.garnetro.mizhi.view.common.analytics.PageStatParams;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.analytics.StatReporter;
import com.garnetro.mizhi.view.common.dialog.DataWarningDialog;
import com.garnetro.mizhi.view.common.dialog.InformDialog;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.fragment.MaterialCooperateFragment;
import com.garnetro.mizhi.view.common.fragment.MaterialFriendsFragment;
import com.garnetro.mizhi.view.common.fragment.NewMaterialIntroduceFragment;
import com.garnetro.mizhi.view.common.widget.VideoPlayer;
import com.garnetro.mizhi.view.common.widget.indicator.ColorBar;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorListeners;
import com.garnetro.mizhi.view.common.widget.indicator.IndicatorViewPager;
import com.garnetro.mizhi.view.common.widget.indicator.ScrollIndicatorView;
import com.garnetro.mizhi.view.dialog.ActivityStack;
import com.garnetro.mizhi.view.dialog.DialogActions;
import com.garnetro.mizhi.view.dialog.LifecycleRegistry;
import com.garnetro.util.L;
import com.garnetro.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 片段介绍
 */

public class NewMaterialDetailsActivity extends BaseActivity
        implements DialogInterface.OnDismissListener,
        LifecycleRegistry.LifecycleListener,
        VideoPlayer.PlayerCallback {

    /**
     * Views are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.material_videoPlayer)
    VideoPlayer mVideoPlayer;

    @BindView(R.id.material_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.material_indicator)
    ScrollIndicatorView mIndicator;

    /**
     * Tag for the report requests this activity posts, built from the creation time in
     * milliseconds.
     */
    private String requestTag = Long.toString(System.currentTimeMillis());
    /**
     * Starts empty but readIntentExtras overwrites it, and getStringExtra yields null when the
     * extra is absent; the isEmpty checks below accept null too.
     */
    private String materialId = "";//片段ID
    /**
     * Counts handleScopeUrl calls so only the first one sets up the player.
     */
    private int requestCount = 0;

    private IndicatorViewPager indicatorLinker;
    private FindTabPagerAdapter pagerAdapter;

    private List<String> materialTitles;
    /**
     * Tab pages in display order: introduction, friends, cooperation; the two typed fields point
     * at the same friends and cooperation instances.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private MaterialFriendsFragment friendsFragment;
    private MaterialCooperateFragment cooperateFragment;


    /**
     * Created lazily by showTipDialog; set back to null by onRequestPlay(3) and onStop, so the
     * next warning builds a fresh dialog.
     */
    private Dialog tipDialog;
    /**
     * Created lazily by onPrevClick and set to null by every menu action, so each opening after a
     * dismissal builds a new dialog.
     */
    private InformDialog menuDialog;

    /**
     * Holds the previous page name read in onResume and sent as the source page in onStop's
     * statistic.
     */
    private String userId;

    /**
     * Set to the player's full duration on each play toggle; onStop adds the current position to
     * it.
     */
    private long playedDuration = 0L;//统计的播放时长

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityUtils.initWindow(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_material_detail);
        // Binding must follow setContentView so the ids resolve, and precede the init calls, which
        // all use the bound views.
        ButterKnife.bind(this);
        ActivityStack.pushActivity(this);

        // initListeners needs indicatorLinker from initPlayer and the fragments and titles from
        // initData, so these calls cannot be reordered.
        readIntentExtras();
        initData();
        initPlayer();
        initListeners();
    }




    @Override
    protected void onStart() {
        super.onStart();

    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            materialId = getIntent().getStringExtra("mid");
        }
    }


    private void initData() {
        // Tab titles come from a string array resource and are given to the pager adapter together
        // with the fragments list.
        materialTitles = Arrays.asList(getResources().getStringArray(R.array.material_detail));

        friendsFragment = new MaterialFriendsFragment();
        cooperateFragment = new MaterialCooperateFragment();

        fragments.add(new NewMaterialIntroduceFragment());
        fragments.add(friendsFragment);
        fragments.add(cooperateFragment);

        pageName = "video_play";
    }


    private void initPlayer() {
        ColorBar scrollBar = new ColorBar(this, R.mipmap.xuanze);
        mIndicator.setScrollBar(scrollBar);
        // Links the indicator to the pager; it has no adapter until initListeners sets one.
        indicatorLinker = new IndicatorViewPager(mIndicator, mViewPager);

        mVideoPlayer.setScaleType("16:9");
        mVideoPlayer.setTouchEnabled(false);
        mVideoPlayer.setLocked(false);
        mVideoPlayer.handleControlEvent(5);
        mVideoPlayer.setVideoType(1);
    }

    private void initListeners() {
        // For a tab view, a drag factor above 0.5, say 0.6, applies the highlight colour and bold
        // type; at 0.5 or below it gets the plain colour and normal type.
        mIndicator.setOnTransitionListener(new IndicatorListeners.TransitionListener() {
            @Override
            public void onTransition(View view, int position, float dragFactor) {
                TextView tabText = (TextView) view.findViewById(R.id.tv_find_tab_category);
                if (dragFactor > 0.5f) {
                    tabText.setTextColor(Color.parseColor("#ff5c66"));
                    tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tabText.setTextColor(Color.parseColor("#889296"));
                    tabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        });
        // A limit of 2 keeps every page within two positions of the current one alive, which with
        // three tabs means all fragments stay created.
        mViewPager.setOffscreenPageLimit(2);
        pagerAdapter = new FindTabPagerAdapter(getSupportFragmentManager(), this, fragments, materialTitles);
        indicatorLinker.setAdapter(pagerAdapter);
        // Opens on the first tab without animating.
        indicatorLinker.setCurrentItem(0, false);

        mVideoPlayer.setVideoPlayerCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered while resumed and removed in onStop, so notifyListeners from a failed report
        // reaches this activity only while it is visible.
        LifecycleRegistry.addListener(this);
        mVideoPlayer.resume();
        // The previous page is read again on each resume, so the statistic sent in onStop reflects
        // the latest arrival.
        userId = PageTracker.getInstance().getPreviousPage();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the activity pauses; onResume calls resume on the player again.
        mVideoPlayer.stopPlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleRegistry.removeListener(this);
        mVideoPlayer.unregisterNetReceiver();
        // The warning dialog is dismissed and forgotten when the activity stops, so none is left
        // showing behind another screen.
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }

        PageStatParams pageStat=new PageStatParams("video_play");
        pageStat.setFromPage(userId);
        pageStat.setEvent("playtime");
        pageStat.setCurrentId(materialId);
        // Reported play time is the stored duration plus the current position; for example 30000
        // and 5000 give "35000".
        pageStat.setPlayTime(String.valueOf(playedDuration+mVideoPlayer.getCurTime()));
        pageStat.setCurrentRectype("1");
        StatReporter.getInstance().report(pageStat);
    }

    @Override
    protected String getPageId() {
        return materialId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only here, after stopPlayback in onPause.
        mVideoPlayer.release();
        menuDialog = null;
    }

    /**
     * The video id is set before the request so the friends fragment loads data for this video.
     */
    public void refreshFriends(String videoId) {
        friendsFragment.setVideoId(videoId);
        friendsFragment.requestFriends();
    }

    public void refreshCooperate(String videoId) {
        cooperateFragment.setVid(videoId);
        cooperateFragment.loadOpusList();
    }

    /**
     * Only the first call configures the player: requestCount becomes 1 and passes the check,
     * while a second call makes it 2 and is ignored apart from the log line. A null or empty URL
     * shows an error and stops; otherwise the player gets the material id and a one-item URL list.
     */
    public void handleScopeUrl(String scopeUrl) {
        requestCount++;
        if (requestCount <= 1) {
            if (TextUtils.isEmpty(scopeUrl)) {
                mVideoPlayer.showErrorAndStop("视频被黑子移走了");
            } else {
                List<String> materialUrls = new ArrayList<>();
                materialUrls.add(scopeUrl);
                mVideoPlayer.setVideoId(materialId);
                mVideoPlayer.setVideoUrl(materialUrls);
            }
        }
        L.log("NewMaterialDetailsActivity", "---scopeUrl is:" + scopeUrl);
    }

    /**
     * Does nothing until initListeners has created the adapter; the last tab is the cooperation
     * page, and its label is formatted with the given number.
     */
    public void setCooperateTabText(String number){
        if(pagerAdapter!=null){
            pagerAdapter.getLastTabView().setText(getString(R.string.material_details_cooperate_tab,number));
        }
    }

    /**
     * These player callbacks need no action on this screen.
     */
    @Override
    public void onBackClick() {

    }

    @Override
    public void onDownloadClick() {

    }

    @Override
    public void onLockClick() {

    }

    /**
     * State 1 pauses and shows the warning dialog; 3 dismisses it and drops the reference so a
     * later state 1 builds a new one; 2 dismisses but keeps it; any other value is ignored.
     */
    @Override
    public void onRequestPlay(int state) {
        switch (state) {
            case 1:
                showTipDialog();
                break;
            case 2:
                tipDialog.dismiss();
                break;

            case 3:
                tipDialog.dismiss();
                tipDialog = null;
                break;
        }
    }

    @Override
    public void onPlayToggle() {
        // Stores the player's total duration, not the elapsed time, as the played amount.
        playedDuration=mVideoPlayer.getDuration();
    }

    @Override
    public void onNextClick() {
        finish();
    }

    @Override
    public void onPrevClick() {
        // The menu is built once per opening; each item closes it and nulls the field, and items
        // two to five also post a report with their own type value.
        if (menuDialog == null) {
            menuDialog = new InformDialog(this);
            menuDialog.setListener(new InformDialog.InformListener() {
                @Override
                public void onItemOne() {
                    menuDialog.dismiss();
                    menuDialog = null;
                }

                @Override
                public void onItemTwo() {
                    reportMaterial(materialId, "5");
                    menuDialog.dismiss();
                    menuDialog = null;
                }

                @Override
                public void onItemThree() {
                    reportMaterial(materialId, "6");
                    menuDialog.dismiss();
                    menuDialog = null;
                }

                @Override
                public void onItemFour() {
                    reportMaterial(materialId, "7");
                    menuDialog.dismiss();
                    menuDialog = null;
                }

                @Override
                public void onItemFive() {
                    reportMaterial(materialId, "4");
                    menuDialog.dismiss();
                    menuDialog = null;
                }

                @Override
                public void onTouchBackground() {
                    menuDialog.dismiss();
                    menuDialog = null;
                }
            });
        }
        menuDialog.show();
        // The dismiss listener is attached after show, so closing the menu also restores the
        // window state in onDismiss.
        menuDialog.setOnDismissListener(this);
    }

    @Override
    public void onTouchScreen() {

    }

    /**
     * Playback is paused before the warning is shown; an existing dialog is reused rather than
     * rebuilt.
     */
    private void showTipDialog() {
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
        if (tipDialog == null) {
            tipDialog = DataWarningDialog.showDataWarning(this, new DialogActions.DialogButtonListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    // Both buttons go through onRequestPlay(3) to dismiss and drop the dialog,
                    // then tell the player whether mobile data may be used, true here and false on
                    // cancel.
                    dialog.dismiss();
                    onRequestPlay(3);
                    mVideoPlayer.setMobileDataAllowed(true);
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    onRequestPlay(3);
                    mVideoPlayer.setMobileDataAllowed(false);
                }
            });
        }
        tipDialog.show();
        tipDialog.setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Shared by the menu and the warning dialog, so either one closing restores the window
        // state.
        ActivityUtils.applyWindowState(this, false);
    }

    /*
      举报
     */
    private void reportMaterial(String mid, String type) {
        // Checks run in order: network available, material id present, user logged in; the first
        // failure stops the report, and a logged-out user is shown the login dialog instead.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show("请检查网络");
            return;
        }
        if (TextUtils.isEmpty(mid)) {
            ToastUtil.show("资源错误，举报失败");
            return;
        }
        if (!UserSession.isLoggedIn()) {
            hideAll();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("resid", mid);
        params.put("restype", "1");
        params.put("type", type);
        // The message is sent empty; only the resource id, resource type and report type carry
        // information.
        params.put("msg", "");
        HttpPoster.post(requestTag, ApiUrls.appealUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.show("举报成功");
            }

            @Override
            public void onFailure(Call call, Exception e, String errorNo, String strMsg) {
                // Error codes "-1" and "-2" show a generic failure toast, "203" notifies the
                // registered lifecycle listeners, and any other code shows the message returned
                // with the failure.
                if ("-1".equals(errorNo) || "-2".equals(errorNo)) {
                    ToastUtil.show("举报失败，请稍后再试");
                } else if ("203".equals(errorNo)) {
                    LifecycleRegistry.notifyListeners();
                } else {
                    ToastUtil.show(strMsg);
                }
            }
        });
    }

    @Override
    public void hideAll() {
        // A new login dialog is built on every call, so repeated calls can stack dialogs.
        new LoginDialog(this)
                .show();
    }
}
