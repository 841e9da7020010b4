/*
 * Shows one opus and lets the user act on it. onCreate reads the id and other extras from the
 * Intent, asks the detail presenter for the opus and the share presenter for share data, and then
 * waits. The onDetailsLoaded callback stores the bean and the role entities, and bindContent's
 * helpers use them to fill the roles, player, counters, labels and vote box. Clicks and player
 * events go back to the presenter. Its result callbacks (love, follow, comment, vote, share) patch
 * the on-screen numbers from the loaded bean without reloading. Lifecycle methods feed page stats:
 * onResume logs a load event and the resume time, onPause reports stay time, and onStop adds
 * played time and reports it.
 */
package com.garnetro.mizhi.view.common.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.OpusContract;
import com.garnetro.mizhi.cache.ShareContract;
import com.garnetro.mizhi.presenter.OpusDetailPresenter;
import com.garnetro.mizhi.presenter.ShareUrlPresenter;
import com.garnetro.mizhi.model.javabean.OpusDetailsBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.analytics.PageStatParams;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.analytics.StatReporter;
import com.garnetro.mizhi.view.common.dialog.DataWarningDialog;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.download.DownloadListener;
import com.garnetro.mizhi.view.common.download.DownloadManager;
import com.garnetro.mizhi.view.common.widget.NewVideoPlayer;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.common.widget.StrokeTextView;
import com.garnetro.mizhi.view.dialog.DialogActions;
import com.garnetro.mizhi.view.find.activity.HotActivityDetailsActivity;
import com.garnetro.mizhi.view.homenew.activity.TabOpusActivity;
import com.garnetro.mizhi.view.homenew.adapter.HomeWonderfulAdapter;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Opus details screen: video playback, role info display,
 * comment/vote/like interactions, download support and playback stats.
 */
public class OpusDetailsActivity extends BaseActivity implements View.OnClickListener,
        ShareContract.ShareResultListener, OpusContract.OpusPresenterApi, DownloadListener {

    private static final String TAG = OpusDetailsActivity.class.getSimpleName();

    // ── Data ────────────────────────────────────────────

    private OpusDetailsBean opusBean;

    /**
     * Opus id from the "id" extra; it goes into every presenter request and every stat report, and
     * getPageId returns it.
     */
    private String opusId;
    private String commonTitle;
    /**
     * Cover picture URL, set in bindContent and passed to the share dialog as its image.
     */
    private String picUrl;
    /**
     * Set only by the onShareSuccess(url, msg) callback; until that arrives, the share button
     * passes whatever value this currently holds.
     */
    private String shareUrl;
    /**
     * From the "from_h5" extra. While it is "1", the love, comment, load and stay reports use
     * "index" as the from page. Tapping share sets it to "1", and resetFromFlag clears it before
     * navigation to other screens.
     */
    private String fromH5;
    /**
     * The "-1" default is replaced in readIntentExtras, with null if the extra is absent; only the
     * exact value "jpush_my_works" makes back navigation start MainActivity first.
     */
    private String jpushMyWorks = "-1";

    /**
     * When it is "1", onResume sets the inherited statsParam module to "carousel".
     */
    private String loadType;

    // ── Role info ───────────────────────────────────────

    private OpusDetailsBean.ContentEntity.RoleinfoEntity.RoleAEntity roleA;
    private OpusDetailsBean.ContentEntity.RoleinfoEntity.RoleBEntity roleB;
    /**
     * Copied from the role entities in bindRoles; it stays null for an absent role, and the click
     * handlers pass it to the presenter as it is.
     */
    private String roleAUid;
    private String roleBUid;

    // ── Interaction state ───────────────────────────────

    private String noCommentFlag;
    /**
     * Both come from the opus event: "1" disables that button and shows the disabled icon, while
     * "0" or null leaves it enabled.
     */
    private String noLoveFlag;

    /**
     * Whether the current user has loved the opus; a video double-tap sends a like request only
     * while this is false.
     */
    private boolean isLoved = false;

    /**
     * Net count of comments added minus comments deleted on this screen; it is added to the loaded
     * comment_num so the count stays current without a refetch.
     */
    private int commentDelta = 0;
    private int commentPage;

    /**
     * Parsed from love_num in bindContent, then moved by one on each love or unlove success;
     * unlove clamps it at zero.
     */
    private int loveCount = 0;

    // ── Vote ────────────────────────────────────────────

    private StrokeTextView voteTextView;
    /**
     * Both are stored when the vote icon is tapped, so onVoteSuccess knows which view and which
     * event to update.
     */
    private OpusDetailsBean.ContentEntity.Event voteEvent;
    /**
     * Position in HomeWonderfulAdapter.colors during the vote flash; isColorAnimating blocks a
     * second flash while one is running.
     */
    private int colorIndex = 0;
    private boolean isColorAnimating = false;

    // ── Presenters ──────────────────────────────────────

    private OpusContract.OpusPlayerView presenter;
    /**
     * Asked for share data in loadData and given onDismiss in onDestroy.
     */
    private ShareContract.ShareDialogCallback playPresenter;

    // ── Drawables ───────────────────────────────────────

    private Drawable loveDrawable;
    private Drawable commentDrawable;
    private Drawable loveIcon;

    /**
     * Mobile-data warning dialog. showDownloadDialog creates it lazily, and handlePlayerState(3)
     * sets it back to null so the next warning builds a new one.
     */
    private Dialog dialog;

    // ── Playback stats ──────────────────────────────────

    private String previousPage;
    /**
     * Adds the full duration for each completed play plus the current position at onStop, in
     * whatever units the player returns.
     */
    private long totalPlayTime = 0;
    /**
     * uptimeMillis at the last onResume; onPause subtracts it to get the stay time.
     */
    private long resumeTime = 0;

    // ── Butterknife Views ───────────────────────────────

    @BindView(R.id.fenxiang)
    TextView fenxiang;
    @BindView(R.id.flexBox)
    FlexboxLayout flexBox;
    @BindView(R.id.iv_download)
    ImageView iv_down;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.iv_rolea_zan)
    ImageView iv_rolea_zan;
    @BindView(R.id.iv_roleb_zan)
    ImageView iv_roleb_zan;
    @BindView(R.id.iv_toupiao)
    ImageView iv_toupiao;
    @BindView(R.id.iv_video_cover)
    ImageView iv_video_cover;
    @BindView(R.id.rl_title_back)
    RelativeLayout mBackRelativeLayout;
    @BindView(R.id.tv_title_name)
    TextView mTitleTextView;
    @BindView(R.id.material_name)
    TextView material_name;
    @BindView(R.id.peiyin)
    TextView peiyin;
    @BindView(R.id.pinglun)
    TextView pinglun;
    @BindView(R.id.rl_rolea)
    RelativeLayout rl_rolea;
    @BindView(R.id.rl_roleb)
    RelativeLayout rl_roleb;
    @BindView(R.id.rolea_juese_name)
    TextView rolea_juese_name;
    @BindView(R.id.rolea_user_image)
    RoundImageView rolea_user_image;
    @BindView(R.id.rolea_user_name)
    TextView rolea_user_name;
    @BindView(R.id.roleb_juese_name)
    TextView roleb_juese_name;
    @BindView(R.id.roleb_user_image)
    RoundImageView roleb_user_image;
    @BindView(R.id.roleb_user_name)
    TextView roleb_user_name;
    @BindView(R.id.toupiao_container)
    LinearLayout toupiao_container;
    @BindView(R.id.tv_opus_name)
    TextView tv_opus_name;
    @BindView(R.id.tv_toupiao)
    StrokeTextView tv_toupiao;
    @BindView(R.id.videoPlayer)
    NewVideoPlayer videoPlayer;
    @BindView(R.id.xihuan)
    TextView xihuan;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters. Views must be bound before loadData, because presenter callbacks write
        // into them. readIntentExtras must run before loadData, so that opusId is set.
        super.onCreate(savedInstanceState);
        ActivityUtils.prepareActivity(this);
        ActivityUtils.prepareWindow(this);
        setContentView(R.layout.activity_opus_details);
        ButterKnife.bind(this);

        readIntentExtras();
        initPresenters();
        loadData();
        // Shows the title from the extra until bindContent replaces it with the server title.
        initTitle();
        bindListeners();
    }

    private void bindListeners() {
        // Makes this activity the shared DownloadManager's listener, so download success and
        // failure toasts appear here.
        DownloadManager.getInstance(this).setListener(this);
        mBackRelativeLayout.setOnClickListener(this);
        fenxiang.setOnClickListener(this);
        pinglun.setOnClickListener(this);
        xihuan.setOnClickListener(this);
        xihuan.setOnClickListener(this);
        peiyin.setOnClickListener(this);
        rolea_user_image.setOnClickListener(this);
        roleb_user_image.setOnClickListener(this);
        iv_rolea_zan.setOnClickListener(this);
        iv_roleb_zan.setOnClickListener(this);
        material_name.setOnClickListener(this);
    }

    private void readIntentExtras() {
        // Any extra that is missing leaves its field null.
        commonTitle = getIntent().getStringExtra("common_title");
        opusId = getIntent().getStringExtra("id");
        fromH5 = getIntent().getStringExtra("from_h5");
        jpushMyWorks = getIntent().getStringExtra("jpush_my_works");
        loadType = getIntent().getStringExtra("load_type");
    }

    private void initPresenters() {
        presenter = new OpusDetailPresenter(this, this);
        playPresenter = new ShareUrlPresenter(this);
    }

    private void loadData() {
        // Switches off the inherited statsEnabled flag before the requests; "2" matches the value
        // getPageSource returns.
        statsEnabled = false;
        presenter.loadOpusDetail(opusId, "2");
        playPresenter.onShareResult(opusId, "2");
    }

    private void initTitle() {
        if (!TextUtils.isEmpty(commonTitle)) {
            mTitleTextView.setText(commonTitle);
        }
    }

    // ────────────────────────────────────────────────────
    //  OpusContract.OpusPresenterApi callbacks
    // ────────────────────────────────────────────────────

    @Override
    public void onDetailsLoaded(OpusDetailsBean response) {
        // Only a response with content and role info is accepted; otherwise nothing is bound and
        // opusBean keeps its earlier value.
        if (response != null && response.getContent() != null && response.getContent().getRoleinfo() != null) {
            opusBean = response;
            roleA = response.getContent().getRoleinfo().getRoleA();
            roleB = response.getContent().getRoleinfo().getRoleB();
            // The event is optional. If it is missing, both flags stay null, and bindActionIcons
            // treats null as enabled.
            OpusDetailsBean.ContentEntity.Event event = response.getContent().getEvent();
            noCommentFlag = event != null ? event.getIs_no_comment() : null;
            noLoveFlag = event != null ? event.getIs_no_love() : null;

            bindContent(response);
        }
    }

    // ────────────────────────────────────────────────────
    //  Click handlers
    // ────────────────────────────────────────────────────

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rolea_user_image:
                presenter.openUserHome(roleAUid);
                // Clears the share-origin flag before leaving this screen, so later stats stop
                // reporting "index".
                resetFromFlag();
                break;
            case R.id.iv_rolea_zan:
                presenter.followUser(roleAUid);
                break;
            case R.id.roleb_user_image:
                presenter.openUserHome(roleBUid);
                resetFromFlag();
                break;
            case R.id.iv_roleb_zan:
                presenter.followUser(roleBUid);
                break;
            case R.id.material_name:
                if (opusBean != null) {
                    // The material owner's uid; this branch acts only after details have loaded.
                    presenter.openUserHome(opusBean.getContent().getM_uid());
                    resetFromFlag();
                }
                break;
            case R.id.fenxiang:
                // Pauses playback before the share dialog opens; the presenter can restart it
                // through resumePlayback.
                if (videoPlayer != null && videoPlayer.isPlayingNow()) {
                    videoPlayer.pause();
                }
                if (opusBean != null && opusBean.getContent() != null) {
                    // Marks the visit as share-originated, so the following love, comment, load
                    // and stay reports use "index" as the from page until resetFromFlag runs.
                    fromH5 = "1";
                    // Built from the owner alias and the current title. For example, alias "Ann"
                    // and title "Duet" give "分享来自Ann的Duet".
                    String shareText = "分享来自" + opusBean.getContent().getAlias() + "的" + commonTitle;
                    presenter.showShareDialog(commonTitle, shareText, picUrl, shareUrl, opusId);
                }
                break;
            case R.id.pinglun:
                presenter.showVideoShareDialog(opusId, commentPage, videoPlayer);
                break;
            case R.id.xihuan:
                presenter.toggleLike();
                break;
            case R.id.peiyin:
                presenter.showDoubleDub();
                resetFromFlag();
                break;
            case R.id.rl_title_back:
                // Only a launch flagged "jpush_my_works" starts MainActivity before the finish.
                if ("jpush_my_works".equals(jpushMyWorks)) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Clears only the value "1"; any other value is left as it is.
     */
    private void resetFromFlag() {
        if ("1".equals(fromH5)) {
            fromH5 = "";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the hardware back key the same way as the title back button, then still passes
        // the event to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("jpush_my_works".equals(jpushMyWorks)) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    // ────────────────────────────────────────────────────
    //  Content binding
    // ────────────────────────────────────────────────────

    private void bindContent(OpusDetailsBean bean) {
        // Fills the whole screen from one bean. bindRoles reads the roleA and roleB fields rather
        // than the bean, so those fields must be set before this runs.
        if (bean == null) return;
        OpusDetailsBean.ContentEntity content = bean.getContent();
        if (content == null) return;

        picUrl = content.getPic();
        // An empty love_num counts as 0; otherwise the decimal string is parsed, for example "12"
        // gives 12.
        loveCount = TextUtils.isEmpty(content.getLove_num()) ? 0 : Integer.valueOf(content.getLove_num());

        bindRoles();
        bindVideoPlayer(bean);

        // download button is only shown to the opus owner
        if (!TextUtils.isEmpty(UserSession.getUid())) {
            if (UserSession.getUid().equals(content.getUid())) {
                iv_down.setVisibility(View.VISIBLE);
            } else {
                iv_down.setVisibility(View.GONE);
            }
        } else {
            iv_down.setVisibility(View.GONE);
        }

        mTitleTextView.setText(content.getTitle());
        // Overwrites the extra's title, so the share dialog uses the server title.
        commonTitle = content.getTitle();

        // video cover / play button
        iv_play.setVisibility(View.VISIBLE);
        ImageLoader2.load(iv_video_cover, content.getPic());
        iv_video_cover.setVisibility(View.VISIBLE);
        // Playback starts only from a cover tap. Each tap sets the id and URL on the player, then
        // hides the cover and the play icon; the player's onRelease shows them again.
        iv_video_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayer.setVideoId(content.getId());
                videoPlayer.setVideoUrl(content.getScopeurl());
                videoPlayer.start();
                iv_video_cover.setVisibility(View.GONE);
                iv_play.setVisibility(View.GONE);
            }
        });

        // An empty title shows the placeholder "无名"; the material alias below follows the same
        // rule.
        String title = TextUtils.isEmpty(content.getTitle()) ? "无名" : content.getTitle();
        tv_opus_name.setText(title);

        String mAlias = TextUtils.isEmpty(content.getM_alias()) ? "无名" : content.getM_alias();
        material_name.setText(mAlias);

        // share / comment / love counts
        if (TextUtils.isEmpty(content.getShare_num())) {
            // Counts are shown as the raw server strings, with "0" when empty.
            fenxiang.setText("0");
        } else {
            fenxiang.setText(content.getShare_num());
        }
        if (TextUtils.isEmpty(content.getComment_num())) {
            pinglun.setText("0");
        } else {
            pinglun.setText(content.getComment_num());
        }
        if (TextUtils.isEmpty(content.getLove_num())) {
            xihuan.setText("0");
        } else {
            xihuan.setText(content.getLove_num());
        }

        // dubbing button state
        if (TextUtils.isEmpty(content.getM_vid()) || content.getM_vid().equals("0")) {
            // Dubbing is off when m_vid is empty or "0"; alpha, clickable and enabled are all
            // switched together.
            peiyin.setAlpha(0.5f);
            peiyin.setClickable(false);
            peiyin.setEnabled(false);
        } else {
            peiyin.setAlpha(1.0f);
            peiyin.setClickable(true);
            peiyin.setEnabled(true);
        }

        // Icons, labels and vote are bound last, after the counters are set.
        bindActionIcons(bean);
        bindLabels(bean);
        bindVote(bean);
    }

    /**
     * Rebuilds the label chips from scratch on each call. removeAllViews runs before the empty
     * check, so old chips disappear even when the new list is empty.
     */
    private void bindLabels(OpusDetailsBean bean) {
        if (bean == null) return;
        OpusDetailsBean.ContentEntity content = bean.getContent();

        flexBox.removeAllViews();
        if (content.getLabels() == null || content.getLabels().size() <= 0) return;

        for (int i = 0; i < content.getLabels().size(); i++) {
            String label = content.getLabels().get(i).getName();
            String id = content.getLabels().get(i).getId();
            String type = content.getLabels().get(i).getType();

            TextView tv = (TextView) View.inflate(this, R.layout.item_material_category_tab, null);
            // The chip must be added before its layout params are read, because addView gives it
            // FlexboxLayout.LayoutParams; the inflate call had no root to supply any.
            flexBox.addView(tv);
            FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) tv.getLayoutParams();
            // Only a right margin of dimen x26 is set, spacing the chips along a row.
            lp.setMargins(0, 0, (int) getResources().getDimension(R.dimen.x26), 0);
            tv.setLayoutParams(lp);

            if (!TextUtils.isEmpty(label)) {
                tv.setText(label);
            }

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing id shows a toast. Otherwise the flag is cleared, type "1" opens
                    // the tag's opus list and type "4" opens activity details; any other type
                    // starts nothing.
                    if (TextUtils.isEmpty(id)) {
                        OpusDetailsActivity.this.onToast("资源不存在");
                    } else {
                        resetFromFlag();
                        Intent intent = new Intent();
                        if ("1".equals(type)) {
                            intent.setClass(OpusDetailsActivity.this, TabOpusActivity.class);
                            intent.putExtra("tag_opus_id", id);
                            intent.putExtra("tag_opus_name", label);
                            OpusDetailsActivity.this.startActivity(intent);
                        } else if ("4".equals(type)) {
                            intent.setClass(OpusDetailsActivity.this, HotActivityDetailsActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("common_title", label);
                            OpusDetailsActivity.this.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * The vote box appears only when isvote is "1". The icon gets a listener only when vote_num is
     * non-empty, so without a count the box is shown but taps do nothing.
     */
    private void bindVote(OpusDetailsBean bean) {
        final OpusDetailsBean.ContentEntity.Event event =
                bean.getContent().getEvent();
        if (event == null) return;
        if (!TextUtils.isEmpty(event.getIsvote()) && "1".equals(event.getIsvote())) {
            toupiao_container.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(event.getVote_num())) {
                tv_toupiao.setText(event.getVote_num());
                iv_toupiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        voteTextView = tv_toupiao;
                        // Stores the target view and the event, so onVoteSuccess can update them
                        // when the presenter answers.
                        voteEvent = event;
                        presenter.voteOpus(bean.getContent().getId(), event.getEvent_id());
                    }
                });
            }
        }
    }

    private void bindActionIcons(OpusDetailsBean bean) {
        if (bean == null) return;

        // love icon
        if ("1".equals(noLoveFlag)) {
            loveDrawable = getResources().getDrawable(R.mipmap.xihuan_jinyong);
            xihuan.setClickable(false);
        } else if ("0".equals(noLoveFlag)) {
            xihuan.setClickable(true);
            if (!TextUtils.isEmpty(bean.getContent().getIs_love()) &&
                    bean.getContent().getIs_love().equals("1")) {
                loveDrawable = getResources().getDrawable(R.mipmap.xihuan_3);
                isLoved = true;
            } else {
                loveDrawable = getResources().getDrawable(R.mipmap.xihuan);
                isLoved = false;
            }
        } else {
            xihuan.setClickable(true);
            loveDrawable = getResources().getDrawable(R.mipmap.xihuan);
        }

        // setCompoundDrawables draws nothing without explicit bounds, so the drawable's minimum
        // size is used.
        loveDrawable.setBounds(0, 0, loveDrawable.getMinimumWidth(), loveDrawable.getMinimumHeight());
        xihuan.setCompoundDrawables(loveDrawable, null, null, null);

        // comment icon
        if ("1".equals(noCommentFlag)) {
            commentDrawable = getResources().getDrawable(R.mipmap.pinglun_jinyong);
            pinglun.setClickable(false);
        } else if ("0".equals(noCommentFlag)) {
            commentDrawable = getResources().getDrawable(R.mipmap.pinglun);
            pinglun.setClickable(true);
        } else {
            commentDrawable = getResources().getDrawable(R.mipmap.pinglun);
            pinglun.setClickable(true);
        }
        // Same bounds rule as the love icon; both the "0" and the default branches give the normal
        // comment icon.
        commentDrawable.setBounds(0, 0, commentDrawable.getMinimumWidth(), commentDrawable.getMinimumHeight());
        pinglun.setCompoundDrawables(commentDrawable, null, null, null);
    }

    private void bindVideoPlayer(OpusDetailsBean bean) {
        // The player is set up only when both the video URL and the id are present; otherwise no
        // callback is installed.
        if (TextUtils.isEmpty(bean.getContent().getScopeurl()) || TextUtils.isEmpty(bean.getContent().getId())) {
            return;
        }
        videoPlayer.setLandscapeLock(false);
        videoPlayer.setControllerEnabled(true);
        videoPlayer.setDanMuState(6);
        videoPlayer.setVideoType(1);
        videoPlayer.setVideoPlayerCallback(new NewVideoPlayer.VideoPlayerListener() {
            @Override
            public void onNotify(int type) {
                // handlePlayerState maps the types: 1 shows the data warning, 2 dismisses it, and
                // 3 dismisses it and drops the dialog.
                handlePlayerState(type);
            }

            @Override
            public void onPlayStart() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onBack() {
                // Starts a download of this opus's video URL unless the shared manager is already
                // busy; either way the user gets a toast.
                if (!DownloadManager.getInstance(OpusDetailsActivity.this).isDownloading()) {
                    DownloadManager.getInstance(OpusDetailsActivity.this)
                            .download(bean.getContent().getScopeurl());
                    onToast("开始下载视频");
                } else {
                    onToast("已有下载任务，请稍后再试");
                }
            }

            @Override
            public void onRelease() {
                // Brings back the cover and play icon, so the user can start playback again with
                // the cover tap.
                iv_play.setVisibility(View.VISIBLE);
                iv_video_cover.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVideoDoubleTap() {
                // A double-tap only likes and never unlikes: toggleLike is skipped once isLoved is
                // true.
                if (!isLoved) {
                    presenter.toggleLike();
                }
            }

            @Override
            public void onPlayComplete() {
                // Adds one full duration per completed play, so replays add up.
                totalPlayTime = totalPlayTime + videoPlayer.getDuration();
            }
        });
    }

    public void handlePlayerState(int type) {
        switch (type) {
            case 1:
                showDownloadDialog();
                break;
            case 2:
                // Type 2 keeps the dialog object for reuse; type 3 also drops it, so
                // showDownloadDialog builds a new one.
                dialog.dismiss();
                break;
            case 3:
                dialog.dismiss();
                dialog = null;
                break;
        }
    }

    private void showDownloadDialog() {
        if (videoPlayer != null) {
            // Pauses before the warning, so playback waits while the user decides.
            videoPlayer.pause();
        }

        if (dialog == null) {
            // Both buttons dismiss the dialog, call handlePlayerState(3) and set whether mobile
            // data is allowed; confirming also sets the static MyApplication.debugOverride.
            dialog = DataWarningDialog.showDataWarning(this, new DialogActions.DialogButtonListener() {
                @Override
                public void onConfirm(DialogInterface dlg) {
                    dlg.dismiss();
                    handlePlayerState(3);
                    videoPlayer.setMobileDataAllowed(true);
                    MyApplication.debugOverride = true;
                }

                @Override
                public void onCancel(DialogInterface dlg) {
                    dlg.dismiss();
                    handlePlayerState(3);
                    videoPlayer.setMobileDataAllowed(false);
                }
            });
        }
        // Shown on each call, whether the dialog was just built or reused.
        dialog.show();
    }

    private void bindRoles() {
        // Both roles follow the same steps: store the uid, show the avatar (the default image when
        // spic is empty), show the follow icon only when is_follow is "0", and fill the names with
        // the "无名" fallback.
        if (roleA != null) {
            roleAUid = roleA.getUid();
            String spic = roleA.getSpic();
            if (TextUtils.isEmpty(spic)) {
                rolea_user_image.setImageResource(R.mipmap.me);
                rl_rolea.setVisibility(View.VISIBLE);
            } else {
                ImageLoader2.load(rolea_user_image, spic);
                rl_rolea.setVisibility(View.VISIBLE);
            }
            String is_follow = roleA.getIs_follow();
            if (!TextUtils.isEmpty(is_follow)) {
                if (is_follow.equals("0")) {
                    iv_rolea_zan.setImageResource(R.mipmap.guanzhu);
                    iv_rolea_zan.setVisibility(View.VISIBLE);
                } else {
                    iv_rolea_zan.setVisibility(View.GONE);
                }
            } else {
                iv_rolea_zan.setVisibility(View.GONE);
            }
            String alias = TextUtils.isEmpty(roleA.getAlias()) ? "无名" : roleA.getAlias();
            rolea_user_name.setText(alias);
            String rolename = TextUtils.isEmpty(roleA.getRolename()) ? "无名" : roleA.getRolename();
            rolea_juese_name.setText(rolename);
        } else {
            // INVISIBLE keeps the block's space in the layout, and its container listener is
            // cleared.
            rl_rolea.setVisibility(View.INVISIBLE);
            rl_rolea.setOnClickListener(null);
        }

        if (roleB != null) {
            roleBUid = roleB.getUid();
            String spic = roleB.getSpic();
            if (TextUtils.isEmpty(spic)) {
                roleb_user_image.setImageResource(R.mipmap.me);
                rl_roleb.setVisibility(View.VISIBLE);
            } else {
                ImageLoader2.load(roleb_user_image, spic);
                rl_roleb.setVisibility(View.VISIBLE);
            }
            String is_follow = roleB.getIs_follow();
            if (!TextUtils.isEmpty(is_follow)) {
                if (is_follow.equals("0")) {
                    iv_roleb_zan.setImageResource(R.mipmap.guanzhu);
                    iv_roleb_zan.setVisibility(View.VISIBLE);
                } else {
                    iv_roleb_zan.setVisibility(View.GONE);
                }
            } else {
                iv_roleb_zan.setVisibility(View.GONE);
            }
            String alias = TextUtils.isEmpty(roleB.getAlias()) ? "无名" : roleB.getAlias();
            roleb_user_name.setText(alias);
            String rolename = TextUtils.isEmpty(roleB.getRolename()) ? "无名" : roleB.getRolename();
            roleb_juese_name.setText(rolename);
        } else {
            rl_roleb.setVisibility(View.INVISIBLE);
            rl_roleb.setOnClickListener(null);
        }
    }

    // ────────────────────────────────────────────────────
    //  Presenter callbacks
    // ────────────────────────────────────────────────────

    @Override
    public void onReportResult(String msg, String deleteTip) {
        // Shows the delete tip when there is one; msg itself is never shown.
        if (!TextUtils.isEmpty(deleteTip)) {
            onToast(deleteTip);
        } else {
            onToast("视频被黑子移走了");
        }
    }

    @Override
    public void onCommentAdded(String text, String avatarUrl) {
        // Shows the new comment as a danmu at once, then recomputes the count. For example,
        // comment_num "5" with two additions shows 7. The comment stat is reported only once
        // details have loaded.
        videoPlayer.showDanMu(text, true);
        commentDelta++;
        if (opusBean != null && opusBean.getContent() != null) {
            int commentCount = (TextUtils.isEmpty(opusBean.getContent().getComment_num()) ? 0
                    : Integer.valueOf(opusBean.getContent().getComment_num())) + commentDelta;
            pinglun.setText(String.valueOf(commentCount));
            reportCommentStat();
        }
    }

    @Override
    public void onCommentDeleted() {
        // For example, comment_num "5" and one deletion in this visit shows 4.
        commentDelta--;
        if (commentDelta == 0) {
            commentDelta = 0;
        }
        if (opusBean != null && opusBean.getContent() != null) {
            int commentCount = (TextUtils.isEmpty(opusBean.getContent().getComment_num()) ? 0
                    : Integer.valueOf(opusBean.getContent().getComment_num())) + commentDelta;
            pinglun.setText(String.valueOf(commentCount));
        }
    }

    @Override
    public void showGuideDialog() {
        new LoginDialog(this).show();
    }

    @Override
    public void onDanmuLoaded(final Map<String, ArrayList<String>> shuffleLog) {
        // runOnUiThread makes the player update run on the main thread, whatever thread delivers
        // the log.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoPlayer.setDanMuLog(shuffleLog);
            }
        });
    }

    @Override
    public void onUnloveSuccess(String msg) {
        // The icon changes even before details load, but the count changes only after. The clamp
        // keeps a loveCount of 0 at 0 instead of -1.
        isLoved = false;
        onToast(msg);
        loveIcon = getResources().getDrawable(R.mipmap.xihuan);
        loveIcon.setBounds(0, 0, loveIcon.getMinimumWidth(), loveIcon.getMinimumHeight());
        xihuan.setCompoundDrawables(loveIcon, null, null, null);
        if (opusBean != null) {
            loveCount--;
            if (loveCount < 0) {
                loveCount = 0;
            }
            xihuan.setText(String.valueOf(loveCount));
        }
    }

    @Override
    public void onAlreadyLoved(String status, String tip) {
        // Marks the opus as loved locally without touching the icon or the count.
        isLoved = true;
        onToast(tip);
    }

    @Override
    public void onFollowResult(String msg, String uid) {
        onToast(msg);
        // Hides the follow icon of whichever role matches the uid; if both roles share the uid,
        // both icons hide.
        if (roleA != null && roleA.getUid().equals(uid)) {
            iv_rolea_zan.setVisibility(View.GONE);
        }
        if (roleB != null && roleB.getUid().equals(uid)) {
            iv_roleb_zan.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowToast(String msg) {
        onToast(msg);
    }

    @Override
    public void onLoveSuccess(String msg) {
        // Mirrors onUnloveSuccess, except the count is not clamped; the love stat is reported
        // whether or not details have loaded.
        onToast(msg);
        isLoved = true;
        loveIcon = getResources().getDrawable(R.mipmap.xihuan_3);
        loveIcon.setBounds(0, 0, loveIcon.getMinimumWidth(), loveIcon.getMinimumHeight());
        xihuan.setCompoundDrawables(loveIcon, null, null, null);
        if (opusBean != null) {
            loveCount++;
            xihuan.setText(String.valueOf(loveCount));
        }
        reportLoveStat();
    }

    @Override
    public void onLoveFailed(String msg, String tip) {
        // Resets the local state so a later double-tap can try again.
        isLoved = false;
        onToast(tip);
    }

    @Override
    public void resumePlayback() {
        // Resumes only a paused player, so calling this while it plays has no effect.
        if (videoPlayer != null && !videoPlayer.isPlayingNow()) {
            videoPlayer.resume();
        }
    }

    @Override
    public void onShareSuccess(String msg) {
        // Always computed from the loaded share_num plus one; for example, "3" shows 4.
        int shareNum = (TextUtils.isEmpty(opusBean.getContent().getShare_num()) ? 0
                : Integer.valueOf(opusBean.getContent().getShare_num())) + 1;
        fenxiang.setText(String.valueOf(shareNum));
    }

    @Override
    public void onVoteSuccess(String votes, String id) {
        if (voteTextView != null && voteEvent != null) {
            // Also writes the new count into the stored event, so a later bindVote shows it.
            voteTextView.setText(votes);
            flashTextColor(voteTextView);
            voteEvent.setVote_num(votes);
        }
    }

    @Override
    public void onCommentFailed(String tip) {
        onToast(tip);
    }

    @Override
    public void onShareSuccess(String url, String msg) {
        // Stores the URL the share button will pass; msg is ignored.
        shareUrl = url;
    }

    @Override
    public void onShareFailure(String nowItem, String errMsg) {
    }

    // ────────────────────────────────────────────────────
    //  Download callbacks
    // ────────────────────────────────────────────────────

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess() {
        // Reached through the DownloadManager listener set in bindListeners.
        onToast("视频下载完成");
    }

    @Override
    public void onFailure() {
        onToast("视频下载失败");
    }

    @Override
    public void onBusy() {
    }

    // ────────────────────────────────────────────────────
    //  Lifecycle
    // ────────────────────────────────────────────────────

    @Override
    protected void onResume() {
        super.onResume();
        // statsParam is set before reportLoadStat, so the load event carries the "carousel"
        // module.
        if ("1".equals(loadType)) {
            statsParam = "carousel";
        }
        pageName = "video_play";
        // Registers this page with the tracker before the load report reads the previous page.
        PageTracker.getInstance().setCurrentPage(this.pageName);
        L.info("视频统计", "------11---frompage------" + PageTracker.getInstance().getPreviousPage());

        reportLoadStat();
        // Taken after the load report. For example, resuming at 10,000 ms and pausing at 25,500 ms
        // gives 15,500 ms in onPause.
        resumeTime = SystemClock.uptimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        previousPage = PageTracker.getInstance().getPreviousPage();
        L.info("视频统计", "------222---frompage------" + PageTracker.getInstance().getPreviousPage());

        // Measured on the uptime clock, the same clock used in onResume, so the difference is in
        // milliseconds.
        long stayDuration = SystemClock.uptimeMillis() - resumeTime;
        setPosition(stayDuration);

        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoPlayer != null) {
            // Adds the current position on stop to the durations of completed plays, then reports
            // the total.
            totalPlayTime = totalPlayTime + videoPlayer.getCurrentTime();
            reportPlayTime();
        }
        // Clears the module; onResume sets it again only when loadType is "1".
        this.statsParam = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            // Releases the player, then stops the presenters' pending work.
            videoPlayer.release();
        }
        presenter.cancelRequests();
        playPresenter.onDismiss();
    }

    @Override
    protected String getPageId() {
        return opusId;
    }

    @Override
    protected String getPageSource() {
        return "2";
    }

    // ────────────────────────────────────────────────────
    //  Analytics reporting
    // ────────────────────────────────────────────────────

    private void reportLoveStat() {
        // Every report uses page "video_play" and rectype "2". The from page is "index" while
        // fromH5 is "1", and otherwise the tracker's previous page.
        PageStatParams params = new PageStatParams("video_play");
        if ("1".equals(this.fromH5)) {
            params.setFromPage("index");
        } else {
            params.setFromPage(PageTracker.getInstance().getPreviousPage());
        }
        params.setCurrentId(opusId);
        params.setEvent("love");
        params.setModule(this.statsParam);
        params.setCurrentRectype("2");
        StatReporter.getInstance().report(params);
    }

    private void reportCommentStat() {
        PageStatParams params = new PageStatParams("video_play");
        if ("1".equals(this.fromH5)) {
            params.setFromPage("index");
        } else {
            params.setFromPage(PageTracker.getInstance().getPreviousPage());
        }
        params.setCurrentId(opusId);
        params.setCurrentRectype("2");
        params.setEvent("comment");
        params.setModule(this.statsParam);
        StatReporter.getInstance().report(params);
    }

    private void reportPlayTime() {
        // Uses the previousPage snapshot from onPause rather than the tracker or fromH5; slither
        // is fixed at "0".
        PageStatParams params = new PageStatParams("video_play");
        params.setFromPage(this.previousPage);
        params.setCurrentId(opusId);
        params.setCurrentRectype("2");
        params.setEvent("playtime");
        params.setPlayTime(String.valueOf(this.totalPlayTime));
        params.setSlither("0");
        params.setModule(this.statsParam);
        StatReporter.getInstance().report(params);
    }

    private void reportLoadStat() {
        PageStatParams params = new PageStatParams("video_play");
        if ("1".equals(this.fromH5)) {
            params.setFromPage("index");
        } else {
            params.setFromPage(PageTracker.getInstance().getPreviousPage());
        }
        params.setEvent("load");
        params.setCurrentId(opusId);
        params.setModule(this.statsParam);
        params.setCurrentRectype("2");
        StatReporter.getInstance().report(params);
    }

    private void setPosition(long millis) {
        // Integer division truncates, so 15,500 ms becomes 15 and 999 ms becomes 0.
        millis = millis / 1000;
        PageStatParams params = new PageStatParams("video_play");
        if ("1".equals(this.fromH5)) {
            params.setFromPage("index");
        } else {
            params.setFromPage(PageTracker.getInstance().getPreviousPage());
        }
        params.setEvent("staytime");
        params.setStayTime(millis + "");
        params.setCurrentId(opusId);
        params.setCurrentRectype("2");
        params.setModule(this.statsParam);
        StatReporter.getInstance().report(params);
    }

    // ────────────────────────────────────────────────────
    //  Color animation for vote
    // ────────────────────────────────────────────────────

    private void flashTextColor(final StrokeTextView textView) {
        // Ignores a call while a flash is running. A Timer ticks every 70 ms from now, and each
        // tick posts to the UI thread to set the next color from HomeWonderfulAdapter.colors. For
        // example, five colors use five ticks, and the sixth tick ends the flash.
        if (isColorAnimating) return;
        colorIndex = 0;
        isColorAnimating = true;
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (colorIndex >= HomeWonderfulAdapter.colors.length) {
                            isColorAnimating = false;
                            // Inside the Runnable, cancel() is the enclosing TimerTask's method,
                            // so it stops further ticks.
                            cancel();
                        } else {
                            textView.setMInnerColor(Color.parseColor(HomeWonderfulAdapter.colors[colorIndex]));
                            colorIndex++;
                        }
                    }
                });
            }
        }, 0, 70);
    }
}
