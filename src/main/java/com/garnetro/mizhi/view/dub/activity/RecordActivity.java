/*
 * Runs the dubbing screen as the view side of a presenter contract. onCreate binds the views,
 * wires the listeners and creates a DubPresenter, which loads the dub source from the intent
 * extras. From then on the presenter drives the UI through the many view callbacks. Clicks,
 * surface lifecycle events and time-scale scrolls go back to the presenter. Child screens are
 * started for results under request codes 1 to 3, and the permission screen under code 0;
 * onActivityResult hands their results back to the presenter. Role choice, preview pause and
 * surface readiness are kept in shared flags that several callbacks read.
 */
package com.garnetro.mizhi.view.dub.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.dub.contract.VideoContract;
import com.garnetro.mizhi.dub.contract.presenter.DubPresenter;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.DubSourceBean;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.PermissionsActivity;
import com.garnetro.mizhi.view.common.analytics.PageStatParams;
import com.garnetro.mizhi.view.common.analytics.StatReporter;
import com.garnetro.mizhi.view.common.dialog.CleanCacheDialog;
import com.garnetro.mizhi.view.dub.widget.TimeScaleView;
import com.garnetro.mizhi.view.common.dialog.LoadingDialog;
import com.garnetro.mizhi.view.dub.widget.DubSpinnerAdapter;
import com.garnetro.mizhi.view.dub.widget.SpinnerWindow;
import com.garnetro.mizhi.view.dub.widget.srt.SrtBean;
import com.garnetro.mizhi.view.dub.widget.srt.SrtView;
import com.garnetro.util.L;
import com.garnetro.util.NetworkUtil;
import com.garnetro.util.PreferenceUtils;
import com.garnetro.util.ScreenUtil;
import com.garnetro.util.TimeFormatUtil;

import java.util.List;

/**
 * <p/>
 * 配音界面
 */

public class RecordActivity extends BaseActivity implements SurfaceHolder.Callback,
        View.OnClickListener, VideoContract.VideoView, TimeScaleView.OnScrollListener, DubSpinnerAdapter.OnSpinnerItemClickListener {

    /**
     * Log tag passed to every L.error call in this class.
     */
    private static final String TAG = RecordActivity.class.getSimpleName();
    @BindView(R.id.record_close)
    ImageView iv_close;
    @BindView(R.id.record_srt_change)
    ImageView tv_srt_change;
    @BindView(R.id.record_logo)
    ImageView iv_logo;
    @BindView(R.id.record_music)
    ImageView iv_music;
    @BindView(R.id.iv_shiting)
    ImageView iv_shiting;
    @BindView(R.id.record_surface)
    SurfaceView sv_player;
    @BindView(R.id.record_time)
    TextView tv_time;
    @BindView(R.id.tv_record_time)
    TextView tv_record_time;
    @BindView(R.id.record_player_control)
    ImageView tv_player_start;
    @BindView(R.id.record_spinner)
    TextView spinner;
    @BindView(R.id.record_buddle)
    TextView tv_back_num;
    @BindView(R.id.record_back)
    ImageView iv_back;
    @BindView(R.id.record_control)
    ImageView iv_control;
    @BindView(R.id.record_ok)
    ImageView iv_ok;
    @BindView(R.id.record_srt_list)
    ImageView iv_srt_list;
    @BindView(R.id.record_countdown)
    TextView tv_countdown;
    @BindView(R.id.record_loading_layer)
    RelativeLayout vg_loading_layer;
    @BindView(R.id.record_srt)
    SrtView srtView;
    @BindView(R.id.record_loading)
    TextView tv_load;
    @BindView(R.id.record_loading_close)
    ImageView iv_load_close;
    @BindView(R.id.record_media)
    RelativeLayout vg_player;
    @BindView(R.id.record_header)
    RelativeLayout header;
    @BindView(R.id.record_footer)
    RelativeLayout footer;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_show_progress)
    LinearLayout rl_show_progress;
    @BindView(R.id.tsv_progress)
    TimeScaleView tsv_progress;
    @BindView(R.id.select_bg)
    RelativeLayout select_bg;
    @BindView(R.id.bottom_left)
    FrameLayout bottom_left;
    @BindView(R.id.bottom_right)
    FrameLayout bottom_right;
    @BindView(R.id.guideView2)
    RelativeLayout guideView2;
    @BindView(R.id.record_prograss)
    ProgressBar pb_play;
    /**
     * Set once in setupPresenter, or replaced through setPresenter. Most click, surface and result
     * handlers dereference it without a null check.
     */
    private VideoContract.VideoPresenter presenter;
    /**
     * Created anew on each showRolePopup call. Cleared after dismissal in onItemClick and
     * onDestroy.
     */
    private SpinnerWindow rolePopup;
    /**
     * Loaded from the "is_first_in_record" preference, which defaults to true. onResume writes the
     * preference back as false.
     */
    private boolean firstRun = true;
    private boolean firstSelectedRole = true;
    private LoadingDialog loadingDialog;
    /**
     * Filled only by showItems. It is indexed both 1-based, through selectedRole - 1, and 0-based,
     * through popup item positions.
     */
    private List<String> roleNames;
    /**
     * False until the first surfaceCreated. Any later surfaceCreated restores the playback
     * position from the time scale.
     */
    private boolean surfaceReady = false;
    /**
     * Mirrors the last setSaveEnabled value. onItemClick applies a picked role only while this is
     * true.
     */
    private boolean spinnerVisible = false;
    /**
     * 1-based role number from the "selected_role" extra, where 0 means none was preset. For
     * example, 2 selects roleNames.get(1).
     */
    private int selectedRole = 0;
    /**
     * Becomes true once a role is applied or the record control is pressed. After that the spinner
     * no longer opens the list, and setVisibility skips automatic role handling.
     */
    private boolean roleSelected = false;
    private int selectedRoleIndex = -1; // 当前选择的角色位置
    private String mid;
    private String hotActivityId;
    private String srtId;
    private String fromId;
    private String roleIndexId;
    /**
     * Toggled by the preview button; clearView resets it to false.
     */
    private boolean paused;
    /**
     * Parsed from the extra keyed "1"; it is 0 when that extra is missing or empty.
     */
    private int sourceType;
    private String dubSrtFrom;
    private String dubType;
    /**
     * Written only by setEnabled. setLoop(false) shows the back button only when this is true.
     */
    private boolean backVisible;
    /**
     * Each message re-queues itself one second later and then calls presenter.onRecordProgress(), so one
     * message keeps a 1000 ms loop running. hideLoading() starts the loop and hideProgress() stops
     * it by removing what is queued under 0.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            uiHandler.sendEmptyMessageDelayed(0, 1000);
            // The message is re-queued before this check, so the loop keeps ticking while
            // presenter is null and calls onRecordProgress once it exists.
            if (presenter != null) {
                presenter.onRecordProgress();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepScreenOn();
        setContentView(R.layout.activity_record);
        // Binding must come before bindListeners, because every @BindView field is null until
        // then.
        ButterKnife.bind(this);
        ActivityUtils.applyWindowStyle(this, Build.VERSION_CODES.LOLLIPOP);
        // finish() only requests closing; the method still goes on to bind listeners and create
        // the presenter.
        if (ActivityUtils.isExiting()) {
            finish();
        }
        bindListeners();
        initState();
    }


    public void initState() {
        // Same page string that reportVideoPlay sends as the from-page.
        pageName = "dub_voice";
        // The Boolean default of true makes the cast valid on the first run, when the preference
        // does not exist yet.
        firstRun = (boolean) PreferenceUtils.getPreference(this, "is_first_in_record", true);
        // Extras must be read before setupPresenter, because loadDubSource takes mid, sourceType,
        // srtId, fromId, roleIndexId and dubType from these fields.
        readIntentExtras();
        setupPresenter();
    }

    private void readIntentExtras() {
        this.selectedRole = getIntent().getIntExtra("selected_role", 0);
        this.mid = getIntent().getStringExtra("mid");
        this.dubSrtFrom = getIntent().getStringExtra("dub_srt_from");
        this.hotActivityId = getIntent().getStringExtra("hot_activity_id");
        // An empty or missing value gives 0. A non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        String source = getIntent().getStringExtra("1");
        if (source != null && !"".equals(source)) {
            sourceType = Integer.valueOf(source);
        } else {
            sourceType = 0;
        }
        this.srtId = getIntent().getStringExtra("srtid");
        this.fromId = getIntent().getStringExtra("fromId");
        this.roleIndexId = getIntent().getStringExtra("roleIndexId");
        this.dubType = getIntent().getStringExtra("dub_type");
        L.error(TAG, "接受参数 是否来自求合体：" + sourceType + "字幕id：" + srtId);
    }

    /**
     * 配音初始化
     */
    private void setupPresenter() {
        // Without a network connection only a message is shown; the source load is still
        // attempted.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showMessage(getStringById(R.string.record_string1));
        }
        // The guard keeps repeated calls from creating a second presenter or reloading the source.
        if (this.presenter == null) {
            presenter = new DubPresenter(this);
            presenter.loadDubSource(mid, sourceType, srtId, fromId, roleIndexId, dubType);
        }
        // Gives the player a 16:9 box from the screen width, using integer maths. For example,
        // 1080 * 9 / 16 = 607.
        vg_player.getLayoutParams().height = ScreenUtil.getScreenWidth(RecordActivity.this) * 9 / 16;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        L.error(TAG, "onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        L.error(TAG, "onStart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        L.error(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        L.error(TAG, "onStop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.error(TAG, "onResume");
        // The guide is tied to the first resume only; saving false makes later launches skip it.
        if (firstRun) {
            showGuide();
            PreferenceUtils.putPreference(this, "is_first_in_record", false);
        }
    }

    private void showGuide() {
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the guide overlay. Otherwise the exit confirmation is
        // shown, not an immediate finish.
        if (guideView2.getVisibility() == View.VISIBLE) {
            guideView2.setVisibility(View.GONE);
        } else {
            showExitDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.error(TAG, "onDestroy");
        // Removes the self-repeating progress message, so onRecordProgress is no longer called
        // after destruction.
        uiHandler.removeCallbacksAndMessages(null);
        // The popup is dismissed here only when the activity is not finishing and the popup is
        // still showing.
        if (!isFinishing() && rolePopup != null && rolePopup.isShowing()) {
            rolePopup.dismiss();
            rolePopup = null;
        }
    }

    private void bindListeners() {
        iv_close.setOnClickListener(this);
        iv_music.setOnClickListener(this);
        tv_player_start.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_control.setOnClickListener(this);
        iv_ok.setOnClickListener(this);
        sv_player.setOnClickListener(this);
        iv_load_close.setOnClickListener(this);
        spinner.setOnClickListener(this);
        tv_srt_change.setOnClickListener(this);
        iv_srt_list.setOnClickListener(this);
        iv_shiting.setOnClickListener(this);
        tsv_progress.setScrollListener(this);
        guideView2.setOnClickListener(this);
        // Registering the callback makes surfaceCreated start the player and surfaceDestroyed call
        // presenter.onNext.
        SurfaceHolder holder = sv_player.getHolder();
        if (null != holder) {
            holder.addCallback(this);
        }
        // The offset reported on each subtitle line change is passed straight to
        // presenter.setVolumeLevel.
        srtView.setLisenter(new SrtView.LineListener() {
            @Override
            public void onLineChanged(int offset) {
                presenter.setVolumeLevel(offset);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showMessage(String message) {
        onToast(message);
    }

    @Override
    public void setBgmIcon(boolean checked, boolean visible) {
        // INVISIBLE hides the music icon but keeps its layout space. When visible, checked picks
        // the "on" icon.
        if (!visible) {
            iv_music.setVisibility(View.INVISIBLE);
        } else {
            iv_music.setVisibility(View.VISIBLE);
            iv_music.setImageResource(checked ? R.mipmap.pinyin_icon_bgm_on : R.mipmap.pinyin_icon_bgm);
        }
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        // The play button follows isPlaying directly. The preview button and range strip follow it
        // only once the time scale has a total time above 0.
        if (isPlaying) {
            tv_player_start.setVisibility(View.VISIBLE);
            if (tsv_progress.getTotalTime() > 0) {
                iv_shiting.setVisibility(View.VISIBLE);
                rl_show_progress.setVisibility(View.VISIBLE);
            }
        } else {
            tv_player_start.setVisibility(View.INVISIBLE);
            if (tsv_progress.getTotalTime() > 0) {
                iv_shiting.setVisibility(View.INVISIBLE);
                rl_show_progress.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public void showResult(boolean visible, String simpleName) {
        if (visible) {
            tv_countdown.setVisibility(View.VISIBLE);
            tv_countdown.setText(simpleName);
        } else {
            tv_countdown.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only stores the flag; it takes effect on the next setLoop(false).
        this.backVisible = enabled;
    }

    @Override
    public void showChoice(boolean visible, String simpleName) {
        // Text changes only when visible is true. false leaves both the text and the visibility
        // untouched.
        if (tv_back_num != null) {
            if (visible) {
                tv_back_num.setText(simpleName);
            }
        }

    }

    @Override
    public void setMuted(boolean isMuted) {
        if (isMuted) {
            iv_ok.setVisibility(View.VISIBLE);
        } else {
            iv_ok.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setLoop(boolean loop) {
        // true swaps the control icon and hides the side panels, the counter, back and preview.
        // false restores them, but back only when backVisible is set and preview only when total
        // time is above 0.
        if (loop) {
            iv_control.setImageResource(R.mipmap.icon_suspend2);
            bottom_right.setVisibility(View.INVISIBLE);
            bottom_left.setVisibility(View.INVISIBLE);
            tv_back_num.setVisibility(View.INVISIBLE);
            iv_back.setVisibility(View.INVISIBLE);
            iv_shiting.setVisibility(View.INVISIBLE);
        } else {
            iv_control.setImageResource(R.mipmap.peiyin);
            bottom_right.setVisibility(View.VISIBLE);
            bottom_left.setVisibility(View.VISIBLE);
            tv_back_num.setVisibility(View.VISIBLE);
            if (backVisible) {
                iv_back.setVisibility(View.VISIBLE);
            }
            if (tsv_progress.getTotalTime() > 0) {
                iv_shiting.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void showError(boolean visible, String simpleName) {
        // tv_time is shown only when visible is true. tv_record_time takes any non-empty text
        // whatever visible is.
        if (visible) {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(simpleName);
        }
        if (!TextUtils.isEmpty(simpleName)) {
            tv_record_time.setText(simpleName);
        }
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void bindPlayer(MediaPlayer player) {
        // The player renders into this surface, and the subtitle view gets the same player to
        // follow its playback.
        player.setDisplay(this.sv_player.getHolder());
        srtView.setMediaPlayer(player);
    }

    @Override
    public void setFocus(boolean hasLogo) {
        if (hasLogo) {
            iv_logo.setVisibility(View.VISIBLE);
        } else {
            iv_logo.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setRange(int start, int end) {
        // start becomes the primary bar progress and end the secondary progress.
        pb_play.setProgress(start);
        pb_play.setSecondaryProgress(end);
    }

    @Override
    public void showMessages(String... permissions) {
        // Request code 0 sends the permission result to case 0 of onActivityResult, which reloads
        // the source.
        PermissionsActivity.startForResult(this, 0, permissions);
    }

    @Override
    public void hideLoading() {
        // Each call queues another message. Two calls with no hideProgress between them run two
        // one-second chains, and a single removeMessages(0) stops both.
        uiHandler.sendEmptyMessage(0);
    }

    @Override
    public void hideProgress() {
        uiHandler.removeMessages(0);
    }

    @Override
    public void showSource(String mid, DubSourceBean source) {
        // The result comes back under request code 1. is_need_show_dialog is true only when no
        // role was preset through the intent.
        Intent intent = new Intent(this, AudioAdjustActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("dub_source", source);
        intent.putExtra("hot_activity_id", hotActivityId);
        intent.putExtra("from_opud_id", source.getFrom_vid());
        intent.putExtra("role_index", roleIndexId);
        intent.putExtra("is_need_show_dialog", (selectedRole == 0));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.error(TAG, "界面返回" + requestCode + "返回值" + resultCode);
        // Request codes are 0 for permissions, 1 for audio adjust, 2 for the subtitle list and 3
        // for subtitle edit. Codes 1 to 3 act only on resultCode 1 with extras present.
        switch (requestCode) {
            case 0:
                // The reload ignores resultCode and depends only on presenter.isReady().
                if (presenter.isReady()) {
                    presenter.loadDubSource(mid, sourceType, srtId, fromId, roleIndexId, dubType);
                }
                break;
            case 1:
                // Runs for any return from the audio screen, cancelled or not. The changes below
                // need resultCode 1 with extras.
                tsv_progress.refreshMaxTime();
                if (resultCode == 1 && data != null && data.getExtras() != null) {
                    mid = data.getStringExtra("mid");
                    DubSourceBean source = (DubSourceBean) data.getSerializableExtra("dub_source");
                    // The returned source replaces mid and is passed to setSpeed, and the time
                    // scale is reset. The preview controls stay hidden until the presenter shows
                    // them again.
                    presenter.setSpeed(source);
                    tsv_progress.reset();
                    rl_show_progress.setVisibility(View.INVISIBLE);
                    iv_shiting.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                if (resultCode == 1 && data != null && data.getExtras() != null) {
                    String strId = data.getStringExtra("srtid");
                    String strUrl = data.getStringExtra("srturl");
                    // The chosen subtitle id and URL from the list screen go to the presenter
                    // together.
                    presenter.setFileNames(strId, strUrl);
                }
                break;
            case 3:
                if (resultCode == 1 && data != null && data.getExtras() != null) {
                    String strUrl = data.getStringExtra("srturl");
                    // The edited subtitle URL from the edit screen goes to setVideoPath.
                    presenter.setVideoPath(strUrl);
                }
                break;
        }
    }

    @Override
    public void setProgressPercent(int percent) {
        // For example, 42 is shown as "42%".
        tv_load.setText(percent + "%");
    }

    @Override
    public void setVisibility(boolean visible, boolean hasRoles) {
        // Hiding the loading layer is when role handling starts. It needs roles, names delivered
        // by showItems, and no role applied yet. A preset role (1-based) is applied directly;
        // otherwise the popup opens.
        if (visible) {
            vg_loading_layer.setVisibility(View.VISIBLE);
        } else {
            vg_loading_layer.setVisibility(View.GONE);
            if (hasRoles && this.roleNames != null && !roleSelected) {
                if (selectedRole != 0) {
                    select_bg.setVisibility(View.GONE);
                    spinner.setText(roleNames.get(selectedRole - 1));
                    spinner.setCompoundDrawables(null, null, null, null);
                    presenter.selectRole(selectedRole - 1);
                    roleSelected = true;
                } else {
                    showRolePopup(roleNames);
                }
            }
        }
    }

    @Override
    public void showItems(List<String> names) {
        // Only stores the names. The list appears through setVisibility(false, true) or a spinner
        // click.
        this.roleNames = names;
    }

    @Override
    public void setTitle(String title) {
        // An empty or null title leaves the previous text.
        if (!TextUtils.isEmpty(title)) {
            this.tv_title.setText(title);
        }
    }

    @Override
    public void setHint(String hint) {
        // Overwrites any role name already shown on the spinner.
        this.spinner.setText(hint);
    }

    public void showRolePopup(List<String> roleList) {
        // A null or empty list does nothing, and no dimming happens.
        if (roleList != null && roleList.size() != 0) {
            L.error(TAG, "弹出角色选择框");
            select_bg.setVisibility(View.VISIBLE);
            // Before the user picks, the presenter is given the last role. For example, three
            // roles give selectRole(2). onItemClick replaces it with the actual choice.
            presenter.selectRole(roleList.size() - 1);
            DubSpinnerAdapter adapter = new DubSpinnerAdapter(RecordActivity.this, roleList);
            // -1 until a first pick, after which the last picked position is highlighted.
            adapter.setSelectedPosition(selectedRoleIndex);
            adapter.setOnItemClickListener(RecordActivity.this);
            rolePopup = new SpinnerWindow(this);
            rolePopup.setAdapter(adapter);
            // Outside taps and focus are off. In the shown code the popup closes only in
            // onItemClick or onDestroy.
            rolePopup.setOutsideTouchable(false);
            rolePopup.setTouchable(true);
            rolePopup.setFocusable(false);
            // Restores full window opacity whenever the popup closes, undoing the dimming applied
            // below.
            rolePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getWindow().setAttributes(lp);
                }
            });
            // Dims the whole window to 60% while the popup is shown.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.6f;
            getWindow().setAttributes(lp);
            rolePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            rolePopup.showAsDropDown(spinner);
        }
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        L.error(TAG, "选择角色按钮是否可见 ->>> b : " +enabled);
        // Stores the flag before changing visibility, so onItemClick can tell whether a pick
        // should apply.
        if (enabled) {
            spinnerVisible = enabled;
            spinner.setVisibility(View.VISIBLE);
        } else {
            spinnerVisible = enabled;
            spinner.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showSubtitles(List<SrtBean> srtData) {
        // Hands the parsed subtitle lines to the subtitle view.
        srtView.setLines(srtData);
    }

    @Override
    public void stopSubtitleTimer() {
        // stopSubtitleTimer and showEmpty stop and start the subtitle view's own timer.
        srtView.stopTimer();
    }

    @Override
    public void showEmpty() {
        srtView.startTimer();
    }

    @Override
    public void setSpeed(int index) {
        // index goes to the subtitle view as its position.
        srtView.setPosition(index);
    }

    @Override
    public void showFiles(String mid, String url) {
        // The result returns under request code 3, where only srturl is read.
        Intent intent = new Intent(this, EditSrtActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("srturl", url);
        startActivityForResult(intent, 3);
    }

    @Override
    public void showPair(String mid, String id) {
        // The result returns under request code 2, where srtid and srturl are read.
        Intent intent = new Intent(this, SrtListActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("srtid", id);
        intent.putExtra("dub_type", dubType);
        startActivityForResult(intent, 2);
    }

    @Override
    public void setRecordEnabled(boolean isRecording) {
        // true shows both subtitle buttons and hides back. false hides the subtitle buttons and
        // leaves back as it was.
        if (isRecording) {
            tv_srt_change.setVisibility(View.VISIBLE);
            iv_srt_list.setVisibility(View.VISIBLE);
            iv_back.setVisibility(View.INVISIBLE);
        } else {
            tv_srt_change.setVisibility(View.INVISIBLE);
            iv_srt_list.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void resetView() {
        tsv_progress.reset();
    }

    @Override
    public Context getContext() {
        return RecordActivity.this;
    }

    @Override
    public void setVolume(int volume) {
        // volume is a View visibility constant applied as-is. Only INVISIBLE also cancels the
        // range selection; GONE does not.
        rl_show_progress.setVisibility(volume);
        if (volume == View.INVISIBLE) {
            tsv_progress.cancelRangeSelection();
        }
        iv_shiting.setVisibility(volume);
    }

    @Override
    public void showStatus(boolean playFlag, long position, long markedtime, long duration, String pcmUrl) {

        // While playing, a mark counts only when it is more than 200 ms ahead. For example,
        // position 5000 with mark 5300 gives true, and with 5150 gives false. When stopped, the
        // scale keeps its previous flag.
        boolean isMark = false;
        if (playFlag && markedtime - position > 200) {
            isMark = true;
        } else if (!playFlag) {
            isMark = tsv_progress.getIsReMark();
        }
        // Path, mark flag, total and marked time are set on the scale before the selection and the
        // current time are updated.
        tsv_progress.setPCMPath(pcmUrl);
        tsv_progress.setIsReMark(isMark);
        tsv_progress.setTotalTime(duration);
        tsv_progress.setMarkedTime(markedtime);
        tsv_progress.updateSelection(position, playFlag);
        tsv_progress.setCurTime(position);
        // Both labels show position/duration in the same clock format.
        tv_time.setText(TimeFormatUtil.formatClockLong(position) + "/" + TimeFormatUtil.formatClockLong(duration));
        tv_record_time.setText(TimeFormatUtil.formatClockLong(position) + "/" + TimeFormatUtil.formatClockLong(duration));
    }

    @Override
    public void showDelay(int position) {
        // Moves the scale to the given time with animation rather than jumping.
        tsv_progress.animateToTime(position);
    }

    @Override
    public void finishView() {
        tsv_progress.refreshMaxTime();
    }

    @Override
    public void showSaved() {
        // Closes the dialog opened by showRecording and drops the reference.
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showRecording() {
        // Each call creates a new dialog and overwrites the previous reference.
        loadingDialog = new LoadingDialog(this, R.style.DubDialog);
        loadingDialog.setLoadingText(getStringById(R.string.record_string11));
        loadingDialog.show();
    }

    @Override
    public void setPresenter(VideoContract.VideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_close:
                showExitDialog();
                break;
            case R.id.record_srt_change:
                L.error(TAG, "click edit srt");
                // The subtitle-change button calls presenter.onSave.
                presenter.onSave();
                break;
            case R.id.record_spinner:
                // The spinner opens the role list only until a role is fixed.
                if (!roleSelected) {
                    showRoleList();
                }
                break;
            case R.id.record_surface:
                presenter.pauseScript();
                break;
            case R.id.record_player_control:
                // The player button calls onRecordFinished and then sends a play statistic.
                presenter.onRecordFinished();
                reportVideoPlay();
                break;
            case R.id.record_srt_list:
                // The subtitle-list button is forwarded to presenter.onBackPressed, and the back
                // button below to presenter.onPause.
                presenter.onBackPressed();
                break;
            case R.id.record_back:
                presenter.onPause();
                break;
            case R.id.record_control:
                // Pressing record fixes the role, so later spinner clicks and setVisibility no
                // longer offer role selection.
                roleSelected = true;
                presenter.toggleRecording();
                break;
            case R.id.record_music:
                ToastUtil.toastRemind(this, getString(R.string.record_act_remind_music));
                break;
            case R.id.record_ok:
                presenter.onStart();
                break;
            case R.id.iv_shiting:
                // Toggles the preview state; the presenter's mute flag and the layout both follow
                // the new value.
                paused = !paused;
                presenter.setMuted(paused);
                if (paused) {
                    applyPauseState(true);
                } else {
                    applyPauseState(false);
                }
                break;
            case R.id.record_loading_close:
                // Closing the loading layer asks the presenter to exit.
                presenter.exit();
                break;
            case R.id.guideView2:
                guideView2.setVisibility(View.GONE);
                break;
        }
    }

    private void applyPauseState(boolean paused) {
        // true hides the play, back, confirm and counter controls and starts range selection. It
        // also disables the record control and shows its alternate icon. false reverses all of
        // this and shows back without checking backVisible.
        if (paused) {
            iv_shiting.setImageResource(R.mipmap.peiyin_zanting);
            tv_player_start.setVisibility(View.INVISIBLE);
            iv_back.setVisibility(View.INVISIBLE);
            iv_ok.setVisibility(View.INVISIBLE);
            tv_back_num.setVisibility(View.INVISIBLE);
            tsv_progress.beginRangeSelection();
            iv_control.setEnabled(false);
            iv_control.setClickable(false);
            iv_control.setImageResource(R.mipmap.peiyinluyin2);
        } else {
            iv_shiting.setImageResource(R.mipmap.peiyin_shiting);
            tv_player_start.setVisibility(View.VISIBLE);
            iv_back.setVisibility(View.VISIBLE);
            iv_ok.setVisibility(View.VISIBLE);
            tv_back_num.setVisibility(View.VISIBLE);
            tsv_progress.endRangeSelection();
            iv_control.setEnabled(true);
            iv_control.setClickable(true);
            iv_control.setImageResource(R.mipmap.peiyin);
        }
    }

    private void showExitDialog() {
        CleanCacheDialog cleanDialog = new CleanCacheDialog(this);
        // The left choice does nothing; the right one only calls presenter.stopPlayback.
        cleanDialog.setContent(getStringById(R.string.record_string6), getStringById(R.string.record_string12), new CleanCacheDialog.CleanCacheListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                presenter.stopPlayback();
            }
        });
        cleanDialog.show();
    }

    private void reportVideoPlay() {
        // Builds a "load" event for "video_play" coming from the dub_voice page.
        PageStatParams params = new PageStatParams("video_play");
        params.setEvent("load");
        params.setFromPage("dub_voice");
        // The current id is attached only when mid is non-empty.
        if (!TextUtils.isEmpty(mid)) {
            params.setCurrentId(mid);
        }
        StatReporter.getInstance().report(params);
    }


    public void showRoleList() {
        // Does nothing until showItems has delivered names.
        if (roleNames != null)
            showRolePopup(roleNames);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player is started on every surface creation, including the first.
        presenter.startPlayer();
        // Only later creations restore position. For example, time 30000 of duration 120000 sets
        // progress 30000 * 100 / 120000 = 25. The multiply is done in long before the int cast. A
        // duration of 0 returns early.
        if (surfaceReady) {
            long time = tsv_progress.getCurTime();
            long duration = tsv_progress.getTotalTime();
            if (duration == 0) {
                return;
            }
            presenter.setPosition(time);
            pb_play.setProgress((int) ((time * 100) / duration));
            tv_time.setText(TimeFormatUtil.formatClockLong(time) + "/" + TimeFormatUtil.formatClockLong(duration));
            tv_record_time.setText(TimeFormatUtil.formatClockLong(time) + "/" + TimeFormatUtil.formatClockLong(duration));
        }
        surfaceReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Losing the surface is reported to the presenter as onNext.
        presenter.onNext();
    }

    @Override
    public void onItemClick(int position) {
        // Positions outside roleNames are ignored. A valid pick always closes the popup first,
        // even when the choice is not applied.
        if (position >= 0 && position < roleNames.size()) {
            if (!isFinishing() && rolePopup != null && rolePopup.isShowing()) {
                rolePopup.dismiss();
                rolePopup = null;
            }
            L.error(TAG, "isChoose: " + spinnerVisible + "  当前选择位置: " + position);
            // The choice applies only while the spinner is visible. It removes the spinner arrow,
            // tells the presenter, and records the position for the next popup.
            if (spinnerVisible) {
                select_bg.setVisibility(View.GONE);
                spinner.setText(roleNames.get(position));
                spinner.setCompoundDrawables(null, null, null, null);
                presenter.selectRole(position);
                selectedRoleIndex = position;
                // The second guide overlay appears only on the first role pick ever, and then its
                // preference is set to false.
                firstSelectedRole = (boolean) PreferenceUtils.getPreference(this, "is_first_selected_role", true);
                if (firstSelectedRole) {
                    guideView2.setVisibility(View.VISIBLE);
                    PreferenceUtils.putPreference(this, "is_first_selected_role", false);
                }
            }
        }
    }

    @Override
    public void onScrolling(long time) {
    }

    @Override
    public void onScrollEnd(long time, long duration) {
        // Negative times clamp to 0. For example, -500 with duration 60000 seeks to 0 with 0%
        // progress. A duration of 0 skips seeking entirely.
        if (time < 0) {
            time = 0;
        }
        if (duration > 0) {
            presenter.setPosition(time);
            pb_play.setProgress((int) ((time * 100) / duration));
            tv_time.setText(TimeFormatUtil.formatClockLong(time) + "/" + TimeFormatUtil.formatClockLong(duration));
            tv_record_time.setText(TimeFormatUtil.formatClockLong(time) + "/" + TimeFormatUtil.formatClockLong(duration));
        }
    }

    @Override
    protected String getPageId() {
        // The current dub's mid is the page id.
        return mid;
    }

    @Override
    public long getPosition() {
        // Position is read from the time scale, not from the player.
        return tsv_progress.getCurTime();
    }

    @Override
    public void clearView() {
        // Posted to the UI thread so the view updates run there whatever thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Seeks back to the preview start, updates progress and labels, leaves preview
                // mode and clears paused, so the next preview click starts a new preview.
                presenter.setPosition(tsv_progress.getPreViewStartTime());
                pb_play.setProgress((int) ((tsv_progress.getPreViewStartTime() * 100) / tsv_progress.getTotalTime()));
                tv_time.setText(TimeFormatUtil.formatClockLong(tsv_progress.getPreViewStartTime()) + "/" + TimeFormatUtil.formatClockLong(tsv_progress.getTotalTime()));
                tv_record_time.setText(TimeFormatUtil.formatClockLong(tsv_progress.getPreViewStartTime()) + "/" + TimeFormatUtil.formatClockLong(tsv_progress.getTotalTime()));
                applyPauseState(false);
                tsv_progress.cancelRangeSelection();
                paused = false;
            }
        });
    }

    @Override
    public void setPosition(final long position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Progress is position * 100 / total time. For example, 45000 of 90000 gives 50.
                // The subtitle view receives the position cast to int.
                tsv_progress.updateRangeSelection(position);
                srtView.setPosition((int) position);
                pb_play.setProgress((int) ((position * 100) / tsv_progress.getTotalTime()));
                tv_time.setText(TimeFormatUtil.formatClockLong(position) + "/" + TimeFormatUtil.formatClockLong(tsv_progress.getTotalTime()));
                tv_record_time.setText(TimeFormatUtil.formatClockLong(position) + "/" + TimeFormatUtil.formatClockLong(tsv_progress.getTotalTime()));
            }
        });
    }
}
