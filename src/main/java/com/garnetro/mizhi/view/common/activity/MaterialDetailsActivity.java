/*
 * Runs a material detail screen with a video player on top, a two-page pager for introduction and
 * comments, and bottom buttons to comment, collect, share and dub. onCreate binds the views, reads
 * the intent extras, builds the pager and player, creates the presenter, and asks it for the
 * collect state and the material details. The public callbacks setEnabled, showPair, setShareInfo
 * and loadVideoUrl take that loaded state into the screen. Comment text travels from
 * CommentInputDialog.onSend through commentHandler to presenter.submitComment, and onCommentSent
 * closes the dialog and reloads the comment page. The player's callback methods open the share,
 * report and mobile-data dialogs, and a first-run guide over the dub button depends on a
 * preference keyed by TAG.
 */
package com.garnetro.mizhi.view.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.CommentContract;
import com.garnetro.mizhi.cache.DownloadContract;
import com.garnetro.mizhi.presenter.MaterialCommentPresenter;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.AppLifecycle;
import com.garnetro.mizhi.view.dialog.ActivityStack;
import com.garnetro.mizhi.view.dialog.DialogActions;
import com.garnetro.mizhi.view.dialog.LifecycleRegistry;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.adapter.FragmentListAdapter;
import com.garnetro.mizhi.view.common.dialog.CommentInputDialog;
import com.garnetro.mizhi.view.common.dialog.DataWarningDialog;
import com.garnetro.mizhi.view.common.dialog.InformDialog;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.dialog.ShareDialog;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.fragment.MaterialDetailsCommentFragment;
import com.garnetro.mizhi.view.common.fragment.MaterialDetailsIntroduceFragment;
import com.garnetro.mizhi.view.common.widget.GuideView;
import com.garnetro.mizhi.view.common.widget.VideoPlayer;
import com.garnetro.mizhi.view.dub.activity.RecordActivity;
import com.garnetro.util.L;
import com.garnetro.util.NetworkUtil;
import com.garnetro.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 资源详情界面
 */
public class MaterialDetailsActivity extends BaseActivity implements DialogInterface.OnDismissListener, View.OnClickListener, CommentContract.CommentSubmitListener, DownloadContract.DownloadCallback, LifecycleRegistry.LifecycleListener, CommentInputDialog.CommentInputListener, VideoPlayer.PlayerCallback {
    /**
     * Also used as the preference key for the guide flag, so renaming the class changes which
     * stored value is read.
     */
    private static final String TAG = MaterialDetailsActivity.class.getSimpleName();

    /**
     * Created in initPresenter after the views are ready; onDestroy calls destroy on it without a
     * null check.
     */
    private MaterialCommentPresenter presenter;

    /**
     * 区分作品资源的id
     */
    private String opusId;
    /**
     * 分享标题中显示的名称
     */
    private String commentTarget;
    /**
     * 用户uid
     */
    private String uid;
    /**
     * 资源描述
     */
    private String shareDesc;
    /**
     * 作品标题  分享标题
     */
    private String title;
    /**
     * 作品图片
     */
    private String imageUrl;
    /**
     * 分享链接
     */
    private String shareUrl;
    /**
     * 分享类型
     */
    private String shareType = "1";
    /**
     * readIntentExtras replaces this default with the extra stored under "1", which is null when
     * the extra is absent; the value is passed on unchanged to RecordActivity.
     */
    private String fromMixLibrary = "-1";

    /** # fragments **/
    private MaterialDetailsIntroduceFragment introduceFragment;
    private MaterialDetailsCommentFragment commentFragment;
    /**
     * Counts loadVideoUrl calls so that only the first call feeds the player; onPlayToggle sets it
     * back to 0 so a reload can feed it again.
     */
    private int loadCount = 0;
    /** # fragments end **/

    /**
     * 极光推送跳转
     */
    private String jpushWorks;
    /**
     * 评论id
     */
    private String replyId;
    /**
     * 评论标记
     */
    private String commentTag;
    /** # dialogs **/
    private CommentInputDialog commentDialog;
    /** 分享dialog **/
    private ShareDialog shareDialog;
    /** 选项dialog **/
    private InformDialog optionsDialog;
    /** 播放时的dialog **/
    private Dialog playDialog;
    /** # dialogs end **/

    /** # Guide**/
    private GuideView guideView;
    /**
     * Mirrors the stored guide preference; onPause, a back press while the guide shows, and a
     * click on the guide all set it to false.
     */
    private boolean guideEnabled = true;
    /** # Guide end**/

    @BindView(R.id.videoPlayer) VideoPlayer mVideoPlayer;
    @BindView(R.id.tableLayout) TabLayout tableLayout;
    @BindView(R.id.rl_comment) RelativeLayout rl_comment;
    @BindView(R.id.iv_collect) ImageView iv_collect;
    @BindView(R.id.rl_collect) RelativeLayout rl_collect;
    @BindView(R.id.rl_share) RelativeLayout rl_share;
    @BindView(R.id.iv_dub) ImageView iv_dub;
    @BindView(R.id.rl_bottom_operate) RelativeLayout rl_bottom_operate;
    @BindView(R.id.viewPager) ViewPager mViewPager;

    /**
     * @description 评论handler 提交评论内容
     */
    private Handler commentHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // replyId and commentTag are read when the message is handled, so they carry whatever
            // the last comment-opening path set: empty strings for a new comment, or the values
            // given to openCommentDialog for a reply.
            if(msg.getData() != null && !TextUtils.isEmpty(msg.getData().getString("comment"))){
                presenter.submitComment(msg.getData().getString("comment"), opusId, replyId, commentTag);
            } else {
                restoreSendButton();
            }
        }
    };

    /**
     * @param savedInstanceState
     * @description activity 创建回调方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityUtils.initWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materialdetail);
        // Must run before anything touches the @BindView fields, because setupViewPager and
        // bindListeners use them straight away.
        ButterKnife.bind(this);
        ActivityStack.pushActivity(this);
        // readIntentExtras must come before initPresenter, which hands opusId to the presenter,
        // and loadMaterialData must come last because it needs the presenter.
        readIntentExtras();
        setupViewPager();
        initPresenter();
        bindListeners();
        loadMaterialData();
    }

    /**
     * 检查是否开启动画引导  获取其适用条件下的参数
     */
    private void readIntentExtras() {
        // May be null when "mid" is missing; the click handlers treat null and empty alike through
        // TextUtils.isEmpty and show an error toast.
        this.opusId = getIntent().getStringExtra("mid");
        this.fromMixLibrary = getIntent().getStringExtra("1");
        this.jpushWorks = getIntent().getStringExtra("jpush_my_works");
        // The default of true makes the guide appear on the first launch; the cast expects the
        // stored value to be a Boolean.
        guideEnabled = (boolean) PreferenceUtils.getPreference(this, TAG, true);
    }

    /**
     * @description 配置viewPager
     */
    private void setupViewPager() {
        // Shows the uncollected icon until the collect state arrives through setEnabled.
        setEnabled(false);
        introduceFragment = new MaterialDetailsIntroduceFragment();
        commentFragment = new MaterialDetailsCommentFragment();

        List<BaseFragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        titles.add("  简介  ");
        titles.add("  评论  ");
        fragments.add(introduceFragment);
        fragments.add(commentFragment);

        // The order of the fragments list fixes the tab positions, so 0 is the introduction and 1
        // the comments, as onTabReselected expects.
        mViewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments, titles));
        tableLayout.setupWithViewPager(mViewPager);
        ActivityUtils.setTabIndicatorMargin(tableLayout, getResources().getDimensionPixelOffset(R.dimen.x70),
                0, getResources().getDimensionPixelOffset(R.dimen.x70), 0);

        mVideoPlayer.setScaleType("16:9");
        mVideoPlayer.setTouchEnabled(false);
        mVideoPlayer.setLocked(false);
        mVideoPlayer.handleControlEvent(5);
        mVideoPlayer.setVideoType(1);
    }

    /**
     * @description 初始化presenter
     */
    private void initPresenter() {
        this.presenter = new MaterialCommentPresenter(this);
        this.presenter.setOpusId(opusId);
    }

    /**
     * @description 绑定点击事件  滑动选项卡监听
     */
    private void bindListeners() {
        rl_comment.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        rl_collect.setOnClickListener(this);
        iv_dub.setOnClickListener(this);
        mVideoPlayer.setVideoPlayerCallback(this);
        // Selecting a tab moves the pager explicitly here; reselecting the current tab reloads
        // that page's data.
        tableLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {//当一个tab被选中时调用
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {//当一个tab的选中状态被改变的时候调用

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {//tab再次被选中时调用
                if (tab.getPosition() == 0){
                    introduceFragment.loadData();
                }else if (tab.getPosition() == 1){
                    commentFragment.loadComments();
                }
            }
        });

    }

    /**
     * @description 通过presenter请求到播放视频的url和【收藏】按钮的初始状态
     */
    private void loadMaterialData() {
        // Both requests are sent back to back, and their results arrive independently through the
        // callback methods.
        presenter.loadCollectState(opusId);
        presenter.loadMaterialDetails(opusId);
    }

    /**
     * @param v
     * @description 按钮点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_comment://点击【评论】
                // A comment needs a non-empty opusId and a logged-in session. A new top-level
                // comment clears replyId and commentTag so that a reply target left from an
                // earlier openCommentDialog is not sent again.
                if (!TextUtils.isEmpty(opusId)) {
                    if (UserSession.isLoggedIn()) {
                        this.replyId = "";
                        this.commentTag = "";
                        showCommentDialog(commentTarget);
                    } else {
                        // Without a session, hideAll clears the session and shows the login
                        // dialog.
                        hideAll();
                    }
                } else {
                    onToast("作品资源错误，不能评论");
                }
                break;
            case R.id.rl_collect://点击【收藏】
                if (!TextUtils.isEmpty(opusId)) {
                    // The icon is not changed here; it changes only when setEnabled is called with
                    // the new state.
                    presenter.toggleCollect(this.opusId);
                } else {
                    onToast("作品资源错误，不能收藏该作品");
                }
                break;
            case R.id.rl_share:
                share();
                break;
            case R.id.iv_dub://点击【配音】
                // The dub screen receives the id under "mid", the extra read under "1", and
                // "dub_srt_from" set to "1". With no id, the toast text depends on whether the
                // network is available.
                if (!TextUtils.isEmpty(opusId)) {
                    Intent intent = new Intent(this, RecordActivity.class);
                    intent.putExtra("mid", this.opusId);
                    intent.putExtra("1", fromMixLibrary);
                    intent.putExtra("dub_srt_from", "1");
                    L.error(TAG, "---FROM_MIX_LIBRARY:" + fromMixLibrary);
                    startActivity(intent);
                } else {
                    if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                        onToast("作品资源错误，不能进行配音");
                    } else {
                        onToast("请检查网络状态");
                    }
                }
                break;
        }
    }

    /**
     * @param requestCode
     * @param resultCode
     * @param data
     * @description activity 页面跳转回来后 请求码回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reopens the comment box only if the login finished with an active session.
            case -2://已登录时显示评论框
                if (UserSession.isLoggedIn()) {
                    showCommentDialog(commentTarget);
                }
                break;
            default:
                // Any other request that returns 101 switches shareType to "0", which the next
                // share() passes to ShareDialog.
                if (resultCode == 101) {
                    this.shareType = "0";
                }
                break;
        }
    }

    /**
     * @param newConfig
     * @description 配置改变时 回调
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (presenter != null) {
            presenter.onConfigurationChanged(newConfig);
        }
    }

    /**
     * @description pause生命周期
     */
    @Override
    protected void onPause() {
        super.onPause();
        L.error(TAG, " onPause ");
        // Writing false on the first pause means the guide is not shown again, neither when this
        // screen resumes nor on later launches.
        this.guideEnabled = false;
        PreferenceUtils.putPreference(this, TAG, false);
        // Playback stops on every pause, and onResume calls resume on the player.
        mVideoPlayer.stopPlayback();
    }

    /**
     * @description resume 生命周期
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and removed in onStop.
        LifecycleRegistry.addListener(this);
        mVideoPlayer.resume();
        if (this.guideEnabled) {
            showGuide();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleRegistry.removeListener(this);
        mVideoPlayer.unregisterNetReceiver();
        PreferenceUtils.putPreference(this, TAG, false);
        // Dropping the reference makes showPlayDialog build a new warning dialog the next time one
        // is needed.
        if (this.playDialog != null) {
            this.playDialog.dismiss();
            this.playDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        this.mVideoPlayer.release();
        this.optionsDialog = null;
        ActivityStack.removeActivity(this);
        AppLifecycle.release(getApplication());
    }

    @Override
    public void onBackPressed() {
        // Each back press handles one step. Example: in landscape with the guide still showing,
        // the first press returns to portrait, the second closes the guide and starts playback,
        // and the third leaves the screen.
        if (this.mVideoPlayer != null && !this.mVideoPlayer.isPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (this.guideEnabled && this.guideView != null) {
            this.guideView.hide();
            this.guideEnabled = false;
            this.mVideoPlayer.setIsFirst(false);
            this.mVideoPlayer.autoStart();
            PreferenceUtils.putPreference(this, TAG, false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * @param commentText 未使用
     * @description 显示评论输入框
     */
    private void showCommentDialog(String commentText) {
        // The dialog is built once and reused, so its typed text stays until onCommentSent clears
        // it.
        if (this.commentDialog == null) {
            this.commentDialog = new CommentInputDialog(this);
            this.commentDialog.setListener(this);
            this.commentDialog.setOnDismissListener(this);
        }
        this.commentDialog.setSendEnabled(true);
        this.commentDialog.setCancelable(true);
        // Set back to false only in dismissCommentDialog, not when the dialog is closed some other
        // way.
        MyApplication.devMode = true;
        commentDialog.show();
        commentDialog.setOnDismissListener(this);
    }

    /**
     * @description 配音按钮的动画引导效果实现
     */
    private void showGuide() {
        ImageView commentGuide = new ImageView(this);
        commentGuide.setImageResource(R.mipmap.guide_5);
        commentGuide.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Highlights iv_dub with a circle and shows the image above it. A click hides the guide
        // and starts playback but does not write the preference; onPause or a back press does
        // that.
        guideView = GuideView.Builder.newInstance(this)
                .setTargetView(iv_dub)
                .setCustomGuideView(commentGuide)
                .setDirection(GuideView.Direction.TOP)
                .setShape(GuideView.MyShape.CIRCULAR)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOffset((int) getResources().getDimension(R.dimen.x136), 0)
                .setOnGuideClickListener(new GuideView.OnGuideClickListener() {
                    @Override
                    public void onGuideClicked() {
                        guideView.hide();
                        guideEnabled = false;
                        mVideoPlayer.setIsFirst(false);
                        mVideoPlayer.autoStart();
                    }
                }).build();
        guideView.setRadius((int) getResources().getDimension(R.dimen.x40));
        guideView.show();
    }

    /**
     * @description 隐藏评论dialog
     */
    private void dismissCommentDialog() {
        // Acts only while the dialog is showing, and hides the keyboard before dismissing.
        if (this.commentDialog != null && commentDialog.isShowing()) {
            this.commentDialog.hideKeyboard();
            MyApplication.devMode = false;
            this.commentDialog.dismiss();
        }
    }

    /**
     * @description 自己的分享方法
     */
    private void share() {
        // Example: with an empty commentTarget and title "Demo", the title becomes "分享 听见 Demo".
        String shareTitle = "分享 " + (TextUtils.isEmpty(commentTarget) ? "听见" : commentTarget) + " " + title;
        String shareImgUrl = TextUtils.isEmpty(imageUrl) ? "" : imageUrl;
        String content = TextUtils.isEmpty(shareDesc) ? "" : shareDesc;
        // Sharing needs both opusId and shareUrl. The id is checked first, so when both are
        // missing the material error is shown.
        if (TextUtils.isEmpty(opusId) || TextUtils.isEmpty(shareUrl)) {
            if (TextUtils.isEmpty(opusId)) {
                onToast("素材资源有误，请稍后再试");
            } else {
                onToast("分享地址有误，请稍后再试");
            }
        } else {
            if (shareDialog == null) {
                shareDialog = new ShareDialog(MaterialDetailsActivity.this);
                shareDialog.setOnDismissListener(MaterialDetailsActivity.this);
            }
            shareDialog.setShareData(shareTitle, content, shareUrl, shareImgUrl, opusId, "1", shareType, title, content, MaterialDetailsActivity.this, shareType, "0");
            shareDialog.show();
        }
        // Logged whether or not the dialog opened.
        L.error(TAG, "---share()---mUid:" + this.uid + "---mOpusId:" + opusId + "---mShareUrl:" + shareUrl + "---shareImgUrl:" + shareImgUrl);
    }

    /**
     * @description 网络非wifi提醒将要消费流量播放的dialog
     */
    private void showPlayDialog() {
        // Playback is paused while the user decides whether to use mobile data.
        if (this.mVideoPlayer != null) {
            this.mVideoPlayer.pause();
        }
        if (this.playDialog == null) {
            // Both buttons call onRequestPlay(3), which dismisses the dialog and clears
            // playDialog, so each warning after that builds a new dialog; only the mobile-data
            // flag given to the player differs between the two buttons.
            this.playDialog = DataWarningDialog.showDataWarning(this, new DialogActions.DialogButtonListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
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
        this.playDialog.show();
        // The shared onDismiss hides the soft keyboard when the warning closes.
        this.playDialog.setOnDismissListener(this);
    }

    @Override
    public void onToast(String text) {
        super.onToast(text);
    }

    /**
     * @description 需要用户登录弹出登录框
     */
    @Override
    public void hideAll() {
        // Clears the current session first, so a stale login is dropped before the login dialog
        // appears.
        UserSession.logout();
        new LoginDialog(this).show();
    }

    /**
     * @param visible
     * @description 不可见时隐藏评论框
     */
    @Override
    public void setCommentDialogVisible(boolean visible) {
        if (!visible && this.commentDialog != null && commentDialog.isShowing()) {
            dismissCommentDialog();
        }
    }

    /**
     * @param visibility 界面视频交互按钮统一可显可隐式的方法
     */
    @Override
    public void setTabIndex(int visibility) {
        // Takes a View visibility value and applies it to both the bottom bar and the dub button.
        this.rl_bottom_operate.setVisibility(visibility);
        this.iv_dub.setVisibility(visibility);
    }

    /**
     * @param enabled 根据收藏状态变动收藏图标
     */
    @Override
    public void setEnabled(boolean enabled) {
        // true shows the collected icon and false the uncollected one.
        if (enabled) {
            iv_collect.setBackgroundResource(R.mipmap.icon_shoucang2);
        } else {
            iv_collect.setBackgroundResource(R.mipmap.icon_shoucang);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * @param url
     * @param pair
     * @description 保存分享链接和分享类型
     */
    @Override
    public void showPair(String url, String pair) {
        // share() reads both values later; shareType can also be changed by onActivityResult and
        // onCommentSubmitted.
        this.shareUrl = url;
        this.shareType = pair;
    }

    @Override
    public long getTimestamp() {
        // Reports the player's watch time as the timestamp.
        return mVideoPlayer.getWatchTime();
    }

    /**
     * @description 评论成功后隐藏并清空评论框，刷新评论列表
     */
    @Override
    public void onCommentSent() {
        if (this.commentDialog != null) {
            dismissCommentDialog();
            // The input is cleared after the dismiss so the next showCommentDialog opens empty;
            // the comment list reloads even when no dialog exists.
            this.commentDialog.clearInput();
        }
        commentFragment.loadComments();
    }

    /**
     * @description 恢复评论框的发送按钮
     */
    @Override
    public void restoreSendButton() {
        if (this.commentDialog != null) {
            commentDialog.setSendEnabled(true);
        }
    }

    /**
     * @param opusVideoUrl
     * @description 视频url被加载到播放器执行的方法
     */
    public void loadVideoUrl(String opusVideoUrl) {
        loadCount++;
        // Example: the first call raises loadCount to 1 and loads the URL; a second call raises it
        // to 2 and is ignored until onPlayToggle resets the count. An empty URL shows an error in
        // the player instead.
        if (loadCount <= 1) {
            if (TextUtils.isEmpty(opusVideoUrl)) {
                mVideoPlayer.showErrorAndStop("视频被黑子移走了");
            } else {
                List<String> url = new ArrayList<>();
                url.add(opusVideoUrl);
                // Passes the guide flag to the player; the guide handlers later clear it with
                // setIsFirst(false) and call autoStart.
                this.mVideoPlayer.setIsFirst(this.guideEnabled);
                this.mVideoPlayer.setVideoId(opusId);
                this.mVideoPlayer.setVideoUrl(url);
            }
        }
        // Logged on every call, including the ones the count ignores.
        L.error(TAG, "---scopeUrl is:" + opusVideoUrl);
    }

    /**
     * @param mTitle
     * @param commentTarget
     * @param mImgUrl
     * @param mUid
     * @param mDesc
     * @description 初始化分享内容的初始化方法
     */
    public void setShareInfo(String mTitle, String commentTarget, String mImgUrl, String mUid, String mDesc) {
        // commentTarget is also used in the share title, with "听见" in its place when it is empty.
        this.commentTarget = commentTarget;
        this.title = mTitle;
        this.imageUrl = mImgUrl;
        this.uid = mUid;
        this.shareDesc = mDesc;
        this.mVideoPlayer.setTitle(mTitle);
    }

    /**
     * @param commentTarget
     * @param replyId
     * @param commentTag
     * @description 从评论小界面进去评论弹出框的方法
     */
    public void openCommentDialog(String commentTarget, String replyId, String commentTag) {
        // The ids are stored before the dialog opens so that commentHandler submits the comment as
        // a reply to them; this path does not check the login.
        this.replyId = replyId;
        this.commentTag = commentTag;
        showCommentDialog(commentTarget);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean superD;
        // On ACTION_DOWN the keyboard is hidden when ActivityUtils.shouldHideInput says so, and
        // the event then takes the normal Activity path. Other actions go to the window and then
        // to onTouchEvent, which is what Activity.dispatchTouchEvent does for them anyway.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (ActivityUtils.shouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            superD = super.dispatchTouchEvent(ev);
        } else {
            superD = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }
        return superD;
    }

    /**
     * @param inputText
     * @description 监听评论输入是否为空文本
     */
    @Override
    public void onSend(String inputText) {
        // Empty text re-enables the send button at once. Other text is posted to commentHandler,
        // so the submission runs on a later message-loop pass rather than inside the dialog's
        // callback.
        if (TextUtils.isEmpty(inputText)) {
            onToast("请输入评论内容");
            restoreSendButton();
        } else {
            Message msg = commentHandler.obtainMessage();
            msg.getData().putString("comment", inputText);
            commentHandler.sendMessage(msg);
        }
    }

    /**
     * @description 隐藏评论框的dialog
     */
    @Override
    public void onInputDismissed() {
        dismissCommentDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The comment, share, data-warning and report dialogs all use this listener, so closing
        // any of them hides the soft keyboard.
        ActivityUtils.toggleSoftInput(this, false);
    }

    /**
     * @param commentFrom
     * @description 设置分享类型
     */
    @Override
    public void onCommentSubmitted(String commentFrom) {
        // The argument is ignored; any submitted comment sets shareType to "0".
        this.shareType = "0";
    }

    @Override
    public void onReplySubmitted(String content, String commentTag) {
    }

    @Override
    public void onDownloadClick() {
    }

    /**
     * @description 分享好友沿用的分享方法
     */
    @Override
    public void onBackClick() {
        // The player's back-button callback opens the share dialog.
        share();
    }

    @Override
    public void onLockClick() {
    }

    /**
     * @param command 播放器请求的操作
     */
    @Override
    public void onRequestPlay(int command) {
        // Codes other than 1, 2 and 3 are ignored.
        switch (command) {
            case 1://显示流量提醒dialog
                showPlayDialog();
                break;
            case 2://关闭dialog
                this.playDialog.dismiss();
                break;
            case 3://关闭并释放dialog
                this.playDialog.dismiss();
                this.playDialog = null;
                break;
        }
    }

    /**
     * @description 重新加载素材详情
     */
    @Override
    public void onPlayToggle() {
        // Resetting loadCount lets the next loadVideoUrl call feed the player again. The
        // introduction and details are reloaded, but the collect state is not.
        if (TextUtils.isEmpty(opusId)) {
            onToast("作品资源错误");
        } else {
            loadCount = 0;
            this.introduceFragment.loadData();
            if (presenter != null) {
                presenter.loadMaterialDetails(this.opusId);
            }
        }
    }

    /**
     * @description 关闭页面，从推送进入时先打开主页
     */
    @Override
    public void onNextClick() {
        // When the screen was opened with the "jpush_my_works" extra, MainActivity is started
        // before this screen finishes.
        if (!TextUtils.isEmpty(this.jpushWorks)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * @description 显示举报选项dialog
     */
    @Override
    public void onPrevClick() {
        // Every item closes the dialog and clears the field, so the next call builds a new one.
        // Items two to five send reports of type "1", "3", "2" and "4".
        if (this.optionsDialog == null) {
            optionsDialog = new InformDialog(MaterialDetailsActivity.this);
            optionsDialog.setListener(new InformDialog.InformListener() {
                @Override
                public void onItemOne() {
                    optionsDialog.dismiss();
                    optionsDialog = null;
                }

                @Override
                public void onItemTwo() {
                    presenter.report(MaterialDetailsActivity.this, opusId, "1");
                    optionsDialog.dismiss();
                    optionsDialog = null;
                }

                @Override
                public void onItemThree() {
                    presenter.report(MaterialDetailsActivity.this, opusId, "3");
                    optionsDialog.dismiss();
                    optionsDialog = null;
                }

                @Override
                public void onItemFour() {
                    presenter.report(MaterialDetailsActivity.this, opusId, "2");
                    optionsDialog.dismiss();
                    optionsDialog = null;
                }

                @Override
                public void onItemFive() {
                    presenter.report(MaterialDetailsActivity.this, opusId, "4");
                    optionsDialog.dismiss();
                    optionsDialog = null;
                }

                @Override
                public void onTouchBackground() {
                    optionsDialog.dismiss();
                    optionsDialog = null;
                }
            });
        }
        optionsDialog.show();
        // The dismiss listener is set after show, and the shared onDismiss then hides the soft
        // keyboard.
        optionsDialog.setOnDismissListener(this);
    }
    /**
     * @description 隐藏评论框
     */
    @Override
    public void onTouchScreen() {
        // Touching the screen closes the comment box if it is open.
        if (this.commentDialog != null && commentDialog.isShowing()) {
            dismissCommentDialog();
        }
    }

}
