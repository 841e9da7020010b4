/*
 * Main screen: a ViewPager holds five fragments, and a bottom bar of tabs switches between them.
 * currentTab is shared state: it decides each tab's icon and text colour and whether tapping a tab
 * again posts a refresh. Message badges combine three counters. The presenter sets comment and
 * system counts through showNewMessage, and the RongIM unread observer sets the chat count through
 * onUnreadCountChanged. Each change recomputes the badges in updateMessageBadge. onCreate must
 * bind views and create the presenter before setupViewPager, and onResume re-reads the current
 * Intent to open a detail screen at most once per Intent.
 */
package com.garnetro.mizhi.view.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.util.L;
import com.garnetro.util.PreferenceUtils;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.common.MainContract;
import com.garnetro.mizhi.presenter.common.impl.MainPresenter;
import com.garnetro.mizhi.util.AppLifecycle;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.extra.rongcloud.observer.UnreadMessageObserver;
import com.garnetro.mizhi.model.javabean.NewMessageBean;
import com.garnetro.mizhi.view.helper.LoginHelper;
import com.garnetro.mizhi.view.helper.LoadingDialog;
import com.garnetro.mizhi.view.helper.EventRegistry;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.fragment.MaterialLibraryFragment;
import com.garnetro.mizhi.view.common.widget.UnScrollViewPager;
import com.garnetro.mizhi.view.home.fragment.AttentionFragment;
import com.garnetro.mizhi.view.home.fragment.HomePageFragment;
import com.garnetro.mizhi.view.mix.fragment.MixTaskFragment;
import com.garnetro.mizhi.view.user.listener.NeedLoginListener;
import com.garnetro.mizhi.view.user.fragment.UserFragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements MainContract.View, UnreadMessageObserver.Callback, LoginHelper.LoginListener, HomePageFragment.HomeListener, NeedLoginListener {

    private TextView messageBadge;//消息标记
    /**
     * Shown only when the comment and chat counts are both zero and systemMsgCount is positive;
     * otherwise it is hidden.
     */
    private TextView systemBadge;
    private UnScrollViewPager viewPager;
    private RelativeLayout voicePlayTab;//声优
    private RelativeLayout mixTab;//合体
    private RelativeLayout homeTab;//首页
    private ImageView homeIcon;
    private ImageView attentionIcon;
    private ImageView mixIcon;
    private ImageView userIcon;
    private ImageView voicePlayIcon;
    private TextView tabAttentionText;
    private TextView tabHomeText;
    private TextView tabDubText;
    private TextView tabMixText;
    private TextView tabUserText;
    /**
     * Also equals the pager page index, because selectTab always sets both to the same number.
     */
    private int currentTab = 0;// 用于记录上回点的哪一项菜单，0表示首页，1表示关注，2表示配音，3表示合体，4表示“我”
    private View attentionBadge;//关注任务

    private HomePageFragment homeFragment;
    private AttentionFragment attentionFragment;
    private MaterialLibraryFragment materialLibraryFragment;
    private MixTaskFragment mixTaskFragment;
    private UserFragment userFragment;

    private String targetId;//带参数进入的资源ID
    private String targetType;//资源类型
    /**
     * Set by the first back press and cleared by a Timer after 2000 ms; a second press while it is
     * still true exits the app.
     */
    private boolean exitPending = false;//退出程序

    private MainContract.Presenter presenter;
    private boolean showVoiceGuide = false;
    /**
     * Created lazily on the first needLogin call and reused afterwards, so repeated calls never
     * stack dialogs.
     */
    private LoginDialog loginDialog;

    /**
     * Comment count from site_commentnum; a negative or unparseable value becomes 0.
     */
    private int commentCount = 0;

    /**
     * Private-chat unread count from the RongIM observer; needLogin resets it to 0.
     */
    private int chatUnreadCount = 0;

    @Override
    public void onHomeFragmentChanngeTo() {

    }

    private void setMessageBadgeVisibility(int visible) {
        messageBadge.setVisibility(visible);
    }

    private void setSystemBadgeVisibility (int visible){

        systemBadge.setVisibility(visible);
    }

    /**
     * Reset by each readIntentExtras call; only when it is true does openPendingDetail open a
     * detail screen.
     */
    private boolean isFromHome = false;

    /**
     * Runs on every onResume. Writing isFromh back as false means that resuming again with the
     * same Intent does not reopen the detail; onNewIntent's setIntent brings in fresh extras.
     */
    private void readIntentExtras() {
        targetId = getIntent().getStringExtra("hvid");
        targetType = getIntent().getStringExtra("htype");
        isFromHome = getIntent().getBooleanExtra("isFromh", false);
        getIntent().putExtra("isFromh", false);
    }

    /**
     * Must run after setContentView, or every findViewById returns null and later badge and tab
     * updates throw.
     */
    private void bindViews() {
        viewPager = (UnScrollViewPager) findViewById(R.id.viewPager);
        homeIcon = (ImageView) findViewById(R.id.iv_home);
        userIcon = (ImageView) findViewById(R.id.iv_user);
        voicePlayIcon = (ImageView) findViewById(R.id.iv_voicePlay);
        mixIcon = (ImageView) findViewById(R.id.iv_mix);
        attentionIcon = (ImageView) findViewById(R.id.iv_attention);
        messageBadge = (TextView) findViewById(R.id.tv_circle_red);
        systemBadge = (TextView) findViewById(R.id.redCircle_system);
        voicePlayTab = (RelativeLayout) findViewById(R.id.rl_voicePlay);
        mixTab = (RelativeLayout) findViewById(R.id.rl_mix);
        homeTab = (RelativeLayout) findViewById(R.id.rl_home);
        attentionBadge = findViewById(R.id.redCircle_attention);
        tabHomeText = (TextView) findViewById(R.id.tv_home);
        tabAttentionText = (TextView) findViewById(R.id.tv_attention);
        tabDubText = (TextView) findViewById(R.id.tv_dub);
        tabMixText = (TextView) findViewById(R.id.tv_mix);
        tabUserText = (TextView) findViewById(R.id.tv_user);
    }

    /**
     * Must run before setupViewPager: showVoiceGuideIfNeeded returns early on a null presenter,
     * and presenter.start() would throw.
     */
    private void initPresenter() {
        presenter = new MainPresenter(this);
    }

    private void setupViewPager() {
        showVoiceGuideIfNeeded();
        presenter.start();
        // 初始化各个fragment
        homeFragment = new HomePageFragment();
        attentionFragment = new AttentionFragment();
        materialLibraryFragment = new MaterialLibraryFragment();
        mixTaskFragment = new MixTaskFragment();
        userFragment = new UserFragment();
        homeFragment.setHomeListener(this);
        // getItem returns the five instances created above instead of new ones, so the fields keep
        // pointing at the fragments actually shown; an index outside 0 to 4 falls back to home.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int arg0) {
                BaseFragment fragment;
                switch (arg0) {
                    case 0:
                        fragment = homeFragment;
                        break;
                    case 1:
                        fragment = attentionFragment;
                        break;
                    case 2:
                        fragment = materialLibraryFragment;
                        break;
                    case 3:
                        fragment = mixTaskFragment;
                        break;
                    case 4:
                        fragment = userFragment;
                        break;
                    default:
                        fragment = homeFragment;
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // Must match the five cases in getItem.
                return 5;
            }
        };
        viewPager.setAdapter(adapter);
        // With five pages, a limit of 4 keeps every other page alive, so switching tabs never
        // destroys a fragment's view.
        viewPager.setOffscreenPageLimit(4);
        //重置为首页样式
        updateTabStyles();
    }

    private void registerUnreadIfLoggedIn() {
        // Reuses onLoginSuccess so that a user who is already logged in also gets the unread
        // observer.
        if (UserSession.isLoggedIn()) {
            onLoginSuccess();
        }
    }

    @Override
    public void onLoginSuccess() {
        // Counts only private conversations. Each call adds a new observer object, which feeds
        // onUnreadCountChanged.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(new UnreadMessageObserver(this), Conversation.ConversationType.PRIVATE);
    }

    @Override
    public void onUnreadCountChanged(int count) {
        this.chatUnreadCount = count;
        updateMessageBadge();
    }

    /**
     * 初始化底部栏图标样式
     */
    private void updateTabStyles() {
        // Each tab is highlighted only when currentTab equals its index. Example: currentTab 3
        // gives the mix icon icon_heti2 and its text colour base_text_color_ff728f, while the
        // other four get their "1" icons and black_141943.
        homeIcon.setImageResource(currentTab == 0 ? R.mipmap.icon_home2 : R.mipmap.icon_home1);
        voicePlayIcon.setImageResource(currentTab == 2 ? R.mipmap.icon_shengyan2 : R.mipmap.icon_shengyan1);
        attentionIcon.setImageResource(currentTab == 1 ? R.mipmap.icon_follow2 : R.mipmap.icon_follow1);
        mixIcon.setImageResource(currentTab == 3 ? R.mipmap.icon_heti2 : R.mipmap.icon_heti1);
        userIcon.setImageResource(currentTab == 4 ? R.mipmap.icon_me2 : R.mipmap.icon_me1);
        tabHomeText.setTextColor(currentTab == 0 ? getResources().getColor(R.color.base_text_color_ff728f) : getResources().getColor(R.color.black_141943));
        tabAttentionText.setTextColor(currentTab == 1 ? getResources().getColor(R.color.base_text_color_ff728f) : getResources().getColor(R.color.black_141943));
        tabDubText.setTextColor(currentTab == 2 ? getResources().getColor(R.color.base_text_color_ff728f) : getResources().getColor(R.color.black_141943));
        tabMixText.setTextColor(currentTab == 3 ? getResources().getColor(R.color.base_text_color_ff728f) : getResources().getColor(R.color.black_141943));
        tabUserText.setTextColor(currentTab == 4 ? getResources().getColor(R.color.base_text_color_ff728f) : getResources().getColor(R.color.black_141943));
    }

    @Override
    public void showNewMessage(NewMessageBean.content content) {
        // A null content means nothing new: all counters and the attention badge are cleared.
        // needLogin relies on this to reset the badges.
        if (content == null) {
            systemMsgCount = 0;
            commentCount = 0;
            updateMessageBadge();
            attentionBadge.setVisibility(View.GONE);
            return;
        }
        try {
            // Integer.parseInt throws NumberFormatException on null or non-numeric text, which
            // hides the badge. Because || short-circuits, labelnum is parsed only when newnum is
            // not positive, so a bad newnum hides the badge even when labelnum is above 0.
            if (Integer.parseInt(content.newnum) > 0 || Integer.parseInt(content.labelnum) > 0) {
                attentionBadge.setVisibility(View.VISIBLE);
            } else {
                attentionBadge.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            attentionBadge.setVisibility(View.GONE);
        }
        try {
            // Non-positive values collapse to 0: "12" gives 12, "-3" gives 0.
            if (Integer.parseInt(content.site_commentnum) > 0) {
                commentCount = Integer.parseInt(content.site_commentnum);
            } else {
                commentCount = 0;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            commentCount = 0;
        }

        try {
            if (Integer.parseInt(content.site_sysnum) > 0) {
                systemMsgCount = Integer.parseInt(content.site_sysnum);
            } else {
                systemMsgCount = 0;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            systemMsgCount = 0;
        }
        // Called once, after all three counters are set, so the badges reflect one consistent
        // state.
        updateMessageBadge();
    }


    @Override
    public void showError(String message) {

    }

    @Override
    public void needLogin() {
        L.debug("main", " needLogin");
        if (loginDialog == null) {
            loginDialog = new LoginDialog(this);
        }
        if (!loginDialog.isShowing()) {
            loginDialog.show();
        }
        UserSession.logout();
        chatUnreadCount = 0;
        showNewMessage((NewMessageBean.content) null);
        LoadingDialog.setMessage((NewMessageBean.content) null);
        com.garnetro.mizhi.view.dialog.LoadingDialog.onTicketExpired();
    }

    /**
     * Used only when the comment and chat counts add up to zero; it shows the plain system badge
     * and no number.
     */
    private int systemMsgCount = 0;

    public void updateMessageBadge() {

        // Example: 4 comments plus 7 chats gives 11, so the double-width background is used, the
        // text is "11", the message badge shows and the system badge hides. A total of 150
        // displays as "99".
        int count = commentCount + chatUnreadCount;
        if (count > 0) {
            if (count < 10) {
                messageBadge.setBackgroundResource(R.drawable.shape_mine_message);
            }else if (count >= 10) {
                messageBadge.setBackgroundResource(R.drawable.shape_mine_message_double);
            }
            String num = Integer.toString(count > 99 ? 99 : count);
            messageBadge.setText(num);
            setMessageBadgeVisibility(View.VISIBLE);
            setSystemBadgeVisibility(View.INVISIBLE);

        } else if (systemMsgCount > 0){
            
            setMessageBadgeVisibility(View.INVISIBLE);
            setSystemBadgeVisibility(View.VISIBLE);

        }else {

            setMessageBadgeVisibility(View.INVISIBLE);
            setSystemBadgeVisibility(View.INVISIBLE);
        }
    }

    /**
     * 选择tab
     */
    public void selectTab(View v) {
        // refreshIfSelected runs before currentTab is updated, so it compares against the previous
        // tab and posts a refresh only on a repeat tap. The attention tab needs a login; without
        // one, currentTab stays the same and updateTabStyles just reapplies the old highlight.
        switch (v.getId()) {
            case R.id.rl_home:
                viewPager.setCurrentItem(0, false);
                refreshIfSelected(0);
                currentTab = 0;
                break;
            case R.id.rl_voicePlay:
                viewPager.setCurrentItem(2, false);
                refreshIfSelected(2);
                currentTab = 2;
                break;
            case R.id.rl_mix:
                viewPager.setCurrentItem(3, false);
                refreshIfSelected(3);
                currentTab = 3;
                break;
            case R.id.rl_attention:
                if (UserSession.isLoggedIn()) {
                    viewPager.setCurrentItem(1, false);
                    refreshIfSelected(1);
                    currentTab = 1;
                } else {
                    needLogin();
                }
                break;
            case R.id.rl_user:
                viewPager.setCurrentItem(4, false);
                refreshIfSelected(4);
                currentTab = 4;
                break;
            default:
                break;
        }
        updateTabStyles();
    }

    private void openPendingDetail() {
        // Opens a detail screen only when the Intent came flagged isFromh. A missing id or type
        // shows a toast, and a type outside "1" to "4" does nothing.
        if (!isFromHome) {
            return;
        }
        if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(targetType)) {
            ToastUtil.show("资源不存在");
            return;
        }
        Intent intent = new Intent();
        if ("1".equals(targetType)) {
            //声音
            intent.putExtra("mid", targetId);
            intent.setClass(this, MaterialDetailsActivity.class);
            startActivity(intent);
        } else if ("2".equals(targetType)) {
            //视频
            intent.putExtra("opus_id", targetId);
            intent.setClass(this, VideoDetailActivity.class);
            startActivity(intent);
        } else if ("3".equals(targetType)) {
            //合体
            intent.putExtra("mid", targetId);
            intent.setClass(this, MixDetailsActivity.class);
            startActivity(intent);
        } else if ("4".equals(targetType)) {
            //图文
            intent.putExtra("mid", targetId);
            intent.setClass(this, GraphicDetailsActivity.class);
            startActivity(intent);
        }
    }

    // 双击退出

    @Override
    public void onBackPressed() {
        if (!exitPending) {
            ToastUtil.show("再次点击退出程序");
            exitPending = true;
            // A new Timer is started on each first press, and its task clears the flag on the
            // Timer's own thread after 2000 ms.
            new Timer().schedule(new TimerTask() {

                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        } else {
            try {
                // Disconnect errors are printed and ignored, so the app still exits.
                RongIM.getInstance().disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }

            finish();
            // finish alone would leave the process running; System.exit(0) ends it too.
            System.exit(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Status bar style and window flags are applied before super.onCreate and setContentView.
        ActivityUtils.setStatusBarStyle(this);
        ActivityUtils.setWindowFlags(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bindViews();
        initPresenter();
        setupViewPager();
        registerUnreadIfLoggedIn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; presenter.destroy assumes onCreate got far enough to create
        // the presenter.
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(new UnreadMessageObserver(this));
        AppLifecycle.release(this.getApplication());
        presenter.destroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Android calls onResume after onNewIntent, so setIntent lets readIntentExtras in that
        // onResume see the new extras.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregister in onStop, so login callbacks arrive only while the activity is
        // in the foreground.
        LoginHelper.register(this);
        if (presenter != null) {
            presenter.resume();
        }
        readIntentExtras();
        openPendingDetail();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.stop();
        }
        LoginHelper.unregister(this);
    }

    private void showVoiceGuideIfNeeded() {
        if (presenter == null) {
            return;
        }
        // The key defaults to true and is stored as false before the guide is shown, so the guide
        // appears only the first time the key is read as unset.
        showVoiceGuide = (boolean) PreferenceUtils.get(this, "is_show_fragment_voice_guide", true);
        if (showVoiceGuide) {
            PreferenceUtils.put(this, "is_show_fragment_voice_guide", false);
            presenter.showVoiceGuide(this, voicePlayTab, mixTab);
        }

    }

    // 再次点击当前tab时分发刷新
    private void refreshIfSelected(int fragmentNummber) {
        // For indices 0 to 4 this is the same as fragmentNummber == currentTab: a refresh is
        // posted only when the tapped tab is already the current one.
        if (0 == fragmentNummber && currentTab == 0) {
            EventRegistry.postRefresh();
        } else if (1 == fragmentNummber && currentTab == 1) {
            EventRegistry.postRefresh();
        } else if (2 == fragmentNummber && currentTab == 2) {
            EventRegistry.postRefresh();
        } else if (3 == fragmentNummber && currentTab == 3) {
            EventRegistry.postRefresh();
        } else if (4 == fragmentNummber && currentTab == 4) {
            EventRegistry.postRefresh();
        }


    }
}
