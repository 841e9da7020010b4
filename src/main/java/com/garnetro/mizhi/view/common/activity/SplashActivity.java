/*
 * Shows a launch screen that, once the permission check passes, sets up push, starts the
 * presenters, reports launch stats and shows a cached splash image, then opens MainActivity after
 * at least three seconds unless the user skips. Navigation runs through one Handler message (what
 * 1): onToggle schedules it, the skip button sends it at once, the update-dialog callbacks cancel
 * it, and onDestroy clears it. Deep-link values parsed from the launch Intent in onCreate travel
 * to MainActivity as extras. isInitialized keeps the setup in onResume from repeating until
 * onStop, and isResumed keeps dialogs hidden while the activity is not in the foreground.
 */
package com.garnetro.mizhi.view.common.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.ContentContract;
import com.garnetro.mizhi.cache.PlayerContract;
import com.garnetro.mizhi.presenter.SplashPresenter;
import com.garnetro.mizhi.presenter.SplashPresenter2;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.model.constant.Constants;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.analytics.PageStatParams;
import com.garnetro.mizhi.view.common.analytics.StatReporter;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.dialog.OneButtonDialog;
import com.garnetro.mizhi.view.common.dialog.ConfirmDialog;
import com.garnetro.util.L;
import com.garnetro.util.PreferenceUtils;

public class SplashActivity extends BaseActivity implements View.OnClickListener, ContentContract.ContentListener, PlayerContract.PlayerViewCallback {

    @BindView(R.id.iv_splash_icon)
    ImageView mSplashIMG;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.view_jump)
    View view_jump;

    @BindView(R.id.tv_splash_skip)
    TextView mSkipTextView;

    /**
     * True between onResume and onStop; both update dialogs check it, so they are only shown while
     * the activity is in the foreground.
     */
    private boolean isResumed;
    private ConfirmDialog updateDialog;
    private OneButtonDialog mustUpdateDialog;
    /**
     * Wall-clock time in milliseconds when setup ran in onResume; onToggle measures the
     * three-second minimum display from it.
     */
    private long startTime;
    /**
     * Guards the setup block in onResume so a repeated resume does not redo push setup, presenters
     * and stat reports; onStop clears it, so setup runs again after the activity is restarted.
     */
    private boolean isInitialized;
    /**
     * Set only when the launch URI carries a vid with at least two comma-separated parts; sent to
     * MainActivity as the isFromh extra.
     */
    private boolean isFromH5 = false;
    /**
     * Created in onResume, so the dialog buttons that call onCompleted depend on setup having run
     * first.
     */
    private PlayerContract.PlayerStateListener splashPresenter;

    private String vidParam;//h5传过来的vid参数
    private String hvid;//vid参数的第一段
    private String htype;//vid参数的第二段

    private PermissionChecker permissionHelper;
    private SplashPresenter2 statisticsPresenter;
    /**
     * Message what 1 is the single navigation trigger: it opens MainActivity with the parsed
     * deep-link values and finishes this screen. hvid and htype stay null and isFromh false when
     * no valid vid was parsed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                L.log("TAG", "---h5传过来的参数----fromH5Data-----" + vidParam);
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                i.putExtra("hvid", hvid);
                i.putExtra("htype", htype);
                i.putExtra("isFromh", isFromH5);
                startActivity(i);
                SplashActivity.this.finish();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setupWindow(this);
        setContentView(R.layout.activity_splash);
        // Binding has to happen before initSkipButton and initViewPager, because both use the
        // bound views.
        ButterKnife.bind(this);
        initSkipButton();
        initData();
        initViewPager();
    }

    private void initData() {
        statsEnabled = false;
        // Records this screen's page name as current, so trackAppOpen later reports the open event
        // under it.
        PageTracker.getInstance().setCurrentPage(pageName);
        parseIntentData();
        permissionHelper = new PermissionChecker();
    }

    private void setupJPush() {
        String deviceCode = UserSession.getRegistrationId();
        L.log("jPush", "欢迎界面极光推送的设备号:" + deviceCode);
        // A missing id or the "-1" value is replaced by the id JPush currently reports; any other
        // stored id is kept.
        if (TextUtils.isEmpty(deviceCode) || "-1".equals(deviceCode)) {
            UserSession.setRegistrationId(JPushInterface.getRegistrationID(this));
        }

        // The jpush_state preference defaults to true, so push stays on unless it was saved as
        // false.
        if ((boolean) PreferenceUtils.get(this, "jpush_state", true)) {
            JPushInterface.resumePush(this);
        } else {
            // 开启了推送就开启，否则停止
            JPushInterface.stopPush(this);
        }
    }

    private void initSkipButton() {
        assert mSkipTextView != null;
        mSkipTextView.setOnClickListener(this);
    }

    private void initViewPager() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 2 is the third page; view_jump is visible only there and hidden on
                // every other page.
                if (position == 2) {
                    view_jump.setVisibility(View.VISIBLE);
                } else {
                    view_jump.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    private void requestPermissions(String... permissions) {
        // Request code 0 is the value onActivityResult checks for.
        PermissionsActivity.launch(this, 0, permissions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        L.log(tag, "SplashActivity ->>>> " + resultCode);
        // Any non-zero result code from the permission screen shows a toast; a zero result does
        // nothing here.
        if (requestCode == 0 && resultCode != 0) {
            showToastById(R.string.slash_string3);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;

        // When this check returns true the permission screen is launched and setup is skipped;
        // setup waits for a resume where the check returns false.
        if (permissionHelper.hasPermissions(this, Constants.PERMISSION_STARTUP, Constants.PERMISSION_DOWNLOAD)) {
            requestPermissions(Constants.PERMISSION_STARTUP, Constants.PERMISSION_DOWNLOAD);
        } else {
            if (isInitialized) {
                return;
            }
            isInitialized = true;
            setupJPush();
            splashPresenter = new SplashPresenter(this);
            splashPresenter.onPrepared();

            statisticsPresenter = new SplashPresenter2(this);
            statisticsPresenter.reportAppLaunch();

            statisticsPresenter.loadBootScreen();

            //打开启动页后即上报统计
            trackAppOpen();

            // Setting startTime just before onToggle(false) makes the first navigation delay
            // nearly the full 3000 ms.
            startTime = System.currentTimeMillis();
            onToggle(false);

            // Shows the image URL saved by onContentLoaded on an earlier launch; the default empty
            // string leaves the layout's image in place.
            Object object = PreferenceUtils.get(this, "splash_img", "");
            if (object != null && !TextUtils.isEmpty((String) object)) {
                ImageLoader2.load(mSplashIMG, (String) object);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;
        isInitialized = false;
    }

    @Override
    public void onClick(View v) {
        if (v == mSkipTextView) {
            // Drops the pending delayed navigation before sending an immediate one, so only one
            // navigation message is queued.
            handler.removeMessages(1);
            onToggle(true);
        }
    }

    /**
     * Shows a non-cancelable dialog and removes the pending navigation, so the splash stays until
     * the user confirms; confirming either launches the download-permission screen or calls
     * onCompleted, and does not navigate. The dialog is built once and reused on later calls.
     */
    @Override
    public void onProgressUpdate(String newVersion, String versionDesc) {
        L.log(tag, "showMustUpdateDialog");
        handler.removeMessages(1);
        if (mustUpdateDialog == null) {
            mustUpdateDialog = new OneButtonDialog(this);
            mustUpdateDialog.setCancelable(false);
            mustUpdateDialog.setData(newVersion, versionDesc, getStringById(R.string.slash_string4), new OneButtonDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    if (permissionHelper.hasPermissions(SplashActivity.this,
                            Constants.PERMISSION_DOWNLOAD)) {
                        requestPermissions(Constants.PERMISSION_DOWNLOAD);
                    } else {
                        splashPresenter.onCompleted();
                    }
                    mustUpdateDialog.dismiss();
                }
            });

        }
        // If the activity is not resumed, the dialog is built but not shown.
        if (!mustUpdateDialog.isShowing() && isResumed) {
            mustUpdateDialog.show();
        }
    }

    /**
     * Shows a two-button dialog, substituting fallback strings for an empty title or message, and
     * cancels the pending navigation. The left button resumes navigation through onToggle(false);
     * the right one does the same after onCompleted, unless it launches the download-permission
     * screen instead.
     */
    @Override
    public void onSave(String newVersion, String url, String title, String message) {
        handler.removeMessages(1);
        if (TextUtils.isEmpty(title)) {
            title = getStringById(R.string.slash_string5);
        }

        if (TextUtils.isEmpty(message)) {
            message = getStringById(R.string.slash_string6);
        }

        if (updateDialog == null) {
            updateDialog = new ConfirmDialog(this);
            // setData runs only when the dialog is first built, so later calls keep the first
            // title and message.
            updateDialog.setData(title, message, false, getStringById(R.string.slash_string7), getStringById(R.string.slash_string8), new ConfirmDialog.OnButtonClickListener() {

                @Override
                public void onRightClick() {
                    if (permissionHelper.hasPermissions(SplashActivity.this,
                            Constants.PERMISSION_DOWNLOAD)) {
                        requestPermissions(Constants.PERMISSION_DOWNLOAD);
                    } else {
                        splashPresenter.onCompleted();
                        // shouldShowGuide always returns false, so this branch falls through to
                        // onToggle(false) and the guide pager stays hidden.
                        if (shouldShowGuide()) {
                            mViewPager.setVisibility(View.VISIBLE);
                        } else {
                            onToggle(false);
                        }
                    }
                    updateDialog.dismiss();
                }

                @Override
                public void onLeftClick() {
                    updateDialog.dismiss();
                    if (shouldShowGuide()) {
                        mViewPager.setVisibility(View.VISIBLE);
                    } else {
                        onToggle(false);
                    }
                }
            });
        }
        if (updateDialog != null && !updateDialog.isShowing() && isResumed) {
            updateDialog.show();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * With force the navigation message is sent now; otherwise it waits until 3000 ms have passed
     * since startTime. For example, 1200 ms elapsed gives a delay of 1800 ms, and 3500 ms elapsed
     * sends at once.
     */
    @Override
    public void onToggle(boolean force) {
        if (force) {
            handler.sendEmptyMessage(1);
        } else {
            long curTime = System.currentTimeMillis();
            long distance = curTime - startTime;
            if (distance < 3000) {
                handler.sendEmptyMessageDelayed(1, (int) (3000 - distance));
            } else {
                handler.sendEmptyMessage(1);
            }
        }
    }

    private boolean shouldShowGuide() {
        return false;
    }

    /**
     * Reads the vid query parameter from the launch URI; for example vid=12,3 gives hvid "12" and
     * htype "3". Parts after the second are ignored, and a value without a comma leaves hvid and
     * htype null and isFromH5 false.
     */
    private void parseIntentData() {
        Uri dataUri = getIntent().getData();
        if (dataUri != null) {
            vidParam = dataUri.getQueryParameter("vid");
            if (vidParam != null && !TextUtils.isEmpty(vidParam)) {
                String[] result = vidParam.split(",");
                if (result.length >= 2) {
                    hvid = result[0];
                    htype = result[1];
                    isFromH5 = true;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing all messages stops a pending navigation from starting MainActivity after this
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        // firstIn is stored as false every time this screen is destroyed, not only after the first
        // launch.
        PreferenceUtils.put(this, "firstIn", false);
    }

    @Override
    public void onContentLoaded(String url) {
        ImageLoader2.load(mSplashIMG, url);
        // Saving the URL lets the next onResume show this image straight away.
        PreferenceUtils.put(this, "splash_img", url);
    }

    /**
     * 打开启动页即可上报统计
     */
    private void trackAppOpen() {
        // The page name comes from PageTracker, set to this activity's pageName in initData.
        PageStatParams builder = new PageStatParams(PageTracker.getInstance().getCurrentPage());
        builder.setEvent("open");
        StatReporter.getInstance().report(builder);
    }
}
