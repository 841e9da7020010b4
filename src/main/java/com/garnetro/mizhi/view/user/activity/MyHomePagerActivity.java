package com.garnetro.mizhi.view.user.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.ImageUploadContract;
import com.garnetro.mizhi.cache.MessageContract;
import com.garnetro.mizhi.presenter.NewMessagePresenter;
import com.garnetro.mizhi.presenter.PictureUploadPresenter;
import com.garnetro.mizhi.presenter2.ImagePickView;
import com.garnetro.mizhi.presenter2.MixShareView;
import com.garnetro.mizhi.presenter2.MixToggleView;
import com.garnetro.mizhi.presenter2.ShareMarker;
import com.garnetro.mizhi.presenter.user.PhotoPickPresenter;
import com.garnetro.mizhi.presenter.user.ProfilePresenter;
import com.garnetro.mizhi.presenter.user.UserInfoPresenter;
import com.garnetro.mizhi.presenter.user.UserInfoPresenter2;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.util.ImageBlur;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.ObjectCache;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.model.extra.rongcloud.observer.UnreadMessageObserver;
import com.garnetro.mizhi.model.javabean.BeanUserInfo;
import com.garnetro.mizhi.model.javabean.NewMessageBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.dialog.MessageDispatcher;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.callback.ReportCallback;
import com.garnetro.mizhi.view.common.activity.BaseActivity;
import com.garnetro.mizhi.view.common.activity.VideoCacheActivity;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.user.callback.MarkerView;
import com.garnetro.mizhi.view.user.callback.ProfileView;
import com.garnetro.mizhi.view.user.callback.UploadView;
import com.garnetro.mizhi.view.user.callback.UserInfoView;
import com.garnetro.util.L;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.io.File;

/**
 * 个人主页页面
 */
public class MyHomePagerActivity extends BaseActivity implements View.OnClickListener, MessageContract.MessageListener,
    UnreadMessageObserver.UnreadMessageListener, MessageDispatcher.MessageListener, ReportCallback,
    MarkerView, ProfileView, UploadView, UserInfoView {
  private BeanUserInfo userBean;
  private BroadcastReceiver loginReceiver;
  private LoginDialog loginDialog;
  private PermissionChecker appConfig;
  private ProgressDialog progressDialog;
  /**
   * 登录
   */
  @BindView(R.id.bt_mine_login)
  ImageView mLoginButton;
  @BindView(R.id.rl_mine_login_state)
  FrameLayout mLoginInRelativeLayout;
  /**
   * 需要登录
   */
  @BindView(R.id.rl_mine_login_out_state)
  RelativeLayout mLoginOutRelativeLayout;
  /**
   * 我的私信
   */
  @BindView(R.id.rl_mine_my_private_message)
  RelativeLayout mPrivateMessageRelativeLayout;
  @BindView(R.id.rl_mine_my_works)
  RelativeLayout mDubLinearLayout;
  @BindView(R.id.tv_mine_comment_message_counts)
  TextView mCommentMessageCounts;
  @BindView(R.id.rl_mine_my_comment)
  RelativeLayout mCommentLinearLayout;
  /**
   * 我参与的
   */
  @BindView(R.id.rl_mine_my_mix)
  RelativeLayout mMixRelativeLayout;
  /**
   * 我的素材
   */
  @BindView(R.id.rl_mine_my_material)
  RelativeLayout mFodderLinearLayout;
  /**
   * 观看历史
   */
  @BindView(R.id.rl_mine_my_lookhistory)
  RelativeLayout mLookHistoryLinearLayout;
  /**
   * 用户信息
   */
  @BindView(R.id.iv_mine_usericon)
  RoundImageView mUserIconImageView;
  @BindView(R.id.tv_mine_username)
  TextView mUserNameTextView;
  @BindView(R.id.tv_mine_user_grade)
  TextView mUserGradeTextView;
  @BindView(R.id.tv_mine_user_id)
  TextView mUserIDTextView;
  @BindView(R.id.tv_user_home_pager_top1)
  TextView mTopTextView;
  /**
   * 点赞个数
   */
  @BindView(R.id.tv_mine_user_dang_count)
  TextView mZanTextView;
  /**
   * 关注个数
   */
  @BindView(R.id.tv_mine_user_attention_count)
  TextView mAttentionCountTextView;
  /**
   * 粉丝个数
   */
  @BindView(R.id.tv_mine_user_fans_count)
  TextView mFansCountTextView;
  /**
   * 登录前隐藏,登录之后显示的布局
   */
  @BindView(R.id.rl_mine_user_set_show_pager)
  RelativeLayout mUserHomePagerRelativeLayout;
  @BindView(R.id.rl_mine_my_collect)
  RelativeLayout mCollectionRelativeLayout;
  @BindView(R.id.rl_mine_my_sys_message)
  RelativeLayout mSystemMessageLinearLayout;
  /**
   * 关注
   */
  @BindView(R.id.tv_mine_user_attention_layout)
  LinearLayout mAttentionLinearLayout;
  /**
   * 反馈
   */
  @BindView(R.id.rl_mine_my_feedback)
  RelativeLayout mFeedbackLinearLayout;
  /**
   * 设置
   */
  @BindView(R.id.rl_mine_my_ssetting)
  RelativeLayout mSettingLinearLayout;
  /**
   * 粉丝
   */
  @BindView(R.id.tv_mine_user_fans_layout)
  LinearLayout mFansRelativeLayout;
  @BindView(R.id.rl_mine_my_like)
  RelativeLayout mLoveRelativeLayout;
  @BindView(R.id.iv_mine_touxiang_v)
  ImageView mUserVImageView;
  @BindView(R.id.rl_mine_my_cache)
  RelativeLayout mVideoCacheRelativeLayout;
  @BindView(R.id.tv_mine_private_message_counts)
  TextView mSixinMessageCounts;
  @BindView(R.id.tv_mine_system_message_counts)
  TextView mSystemMessageCounts;
  private String localOwnerId;
  private String headPicUrl;
  private String userAlias;
  private String avatarUrl;
  private String sex;
  private String introduce;
  private String followNum;
  private String fansNum;
  private String birthday;
  private String verifyType;
  private String uid;
  private int screenWidth;
  private String loveNum;
  private MessageContract.MessageReadCallback homePresenter;
  private UnreadMessageObserver unreadObserver;
  private Bitmap coverBitmap;
  private ImageUploadContract avatarUploader;
  private MixShareView followPresenter;
  private ObjectCache localCache;
  private MixToggleView mineInfoPresenter;
  private ImagePickView photoPresenter;
  private ShareMarker coverPresenter;
  private NewMessageBean.content userContent;
  /**
   * 返回
   */
  @BindView(R.id.iv_mine_back)
  ImageView iv_back;
  /*滚动View*/
  @BindView(R.id.sv_my_homepager)
  NestedScrollView mScrollView;
  @BindView(R.id.toolbar_user_homepager)
  Toolbar toolbar_user_homepager;
  /*信息布局*/
  @BindView(R.id.rl_my_home_pager_info)
  RelativeLayout mTopInfoRelativeLayout;
  @BindView(R.id.rl_toobar_top)
  RelativeLayout mToobarTopRelativeLayout;
  @BindView(R.id.iv_userhomepager_cover)
  ImageView mUserHomeFoverImageView;
  @BindView(R.id.appbar_user_homerpager)
  AppBarLayout appbar_user_homerpager;

  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Message 8 is posted by the login broadcast and message 9 by the blur thread. Both arrive
      // here so that views are changed on the main thread.
      if (msg.what == 8) {
        mineInfoPresenter.loadUserInfo();
        mLoginInRelativeLayout.setVisibility(View.VISIBLE);
        mLoginOutRelativeLayout.setVisibility(View.GONE);
      } else if (msg.what == 9) {
        if (coverBitmap != null)
          mUserHomeFoverImageView.setImageBitmap(coverBitmap);
      }
    }
  };

  /**
   * Order matters here. Views must be bound before initViews uses them, and presenters must exist
   * before initData registers unreadObserver or the handler calls mineInfoPresenter.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //透明状态栏
    ActivityUtils.setTranslucentStatus(this);
    screenWidth = ActivityUtils.getScreenWidth((Context) this);
    setContentView(R.layout.fragment_user);
    ButterKnife.bind(this);
    initViews();
    initPresenters();
    initData();
  }

  @Override
  protected void onResume() {
    // Messages are marked read and the user info is reloaded on every resume, including the return
    // from each page opened here.
    super.onResume();
    homePresenter.onMessageRead();
    refreshLoginData();
  }

  private void initPresenters() {
    mineInfoPresenter = new UserInfoPresenter2(this);
    photoPresenter = new PhotoPickPresenter(this, this);
    avatarUploader = new PictureUploadPresenter(this);
    followPresenter = new UserInfoPresenter(this);
    appConfig = new PermissionChecker();
    coverPresenter = new ProfilePresenter(this, this);
    homePresenter = new NewMessagePresenter(this);
    progressDialog = new ProgressDialog(this);
    loginDialog = new LoginDialog(this);
    localCache = new ObjectCache<>();
    unreadObserver = new UnreadMessageObserver(this);
  }

  private void initData() {
    pageName = "person_index";
    registerLoginReceiver();
    registerUnreadObserver();
    updateLoginState();
  }

  /**
   * When logged out, the status bar is reset and all three unread badges are hidden.
   */
  private void updateLoginState() {
    if (UserSession.isLoggedIn()) {
      mLoginInRelativeLayout.setVisibility(View.VISIBLE);
      mLoginOutRelativeLayout.setVisibility(View.GONE);
      iv_back.setImageResource(R.mipmap.icon_return1);
    } else {
      ActivityUtils.resetStatusBar(this);
      mLoginInRelativeLayout.setVisibility(View.GONE);
      mLoginOutRelativeLayout.setVisibility(View.VISIBLE);
      mCommentMessageCounts.setVisibility(View.GONE);
      mSystemMessageCounts.setVisibility(View.GONE);
      mSixinMessageCounts.setVisibility(View.GONE);
      iv_back.setImageResource(R.mipmap.fanhui);
    }
  }

  private void refreshLoginData() {
    if (UserSession.isLoggedIn()) {
      mineInfoPresenter.loadUserInfo();
    }
  }

  private void registerLoginReceiver() {
    loginReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // The filter admits only "LoginSuccess", so the action is never null here. Repeated
        // broadcasts collapse into one reload.
        if (intent.getAction().equals("LoginSuccess")) {
          sendDelayedMessage(8, 0);
        }
      }
    };
    IntentFilter filter = new IntentFilter();
    filter.addAction("LoginSuccess");
    BroadcastUtil.register(loginReceiver, filter);
  }

  private void initViews() {
    mFansCountTextView.getPaint().setFakeBoldText(true);
    mAttentionCountTextView.getPaint().setFakeBoldText(true);
    mZanTextView.getPaint().setFakeBoldText(true);
    ActivityUtils.fitStatusBar(mTopTextView);
    setNameBold();
    //当滑动监听
    setupAppBarListener();
    setClickListeners(mDubLinearLayout, mFodderLinearLayout, mLookHistoryLinearLayout, mAttentionLinearLayout,
        mFeedbackLinearLayout, mSettingLinearLayout, mCommentLinearLayout, mSettingLinearLayout,
        mSystemMessageLinearLayout, mLoginButton, mUserHomeFoverImageView, mUserIconImageView, mFansRelativeLayout
        , mMixRelativeLayout, mVideoCacheRelativeLayout, mPrivateMessageRelativeLayout, iv_back, mLoveRelativeLayout, mCollectionRelativeLayout);
  }

  /**
   * 头部信息布局随折叠进度渐隐
   */
  private void setupAppBarListener() {
    appbar_user_homerpager.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // This is the collapse fraction, where i is 0 when fully expanded and goes down to minus
        // the scroll range. For example, with an app bar of 600 and a toolbar of 100, the range is
        // 500, so i = -250 gives (500 - 250) / 500 = 0.5.
        float offset = ((appBarLayout.getHeight() - toolbar_user_homepager.getHeight()) * 1.0f + i * 1.0f) /
            ((appBarLayout.getHeight() - toolbar_user_homepager.getHeight()) * 1.0f);
        // The value is clamped to 0..1 because setAlpha takes only that range and the offset can
        // overshoot it.
        if (offset < 0.0f) {
          offset = 0.0f;
        }
        if (offset > 1) {
          offset = 1.0f;
        }
        mTopInfoRelativeLayout.setAlpha(offset);
      }
    });
  }

  /**
   * @method setNameBold
   * @return void  返回类型
   * @description 设置字体为粗体
   */
  private void setNameBold(){
    mUserNameTextView.getPaint().setFakeBoldText(true);
  }
  private void registerUnreadObserver() {
    RongIM.getInstance().addUnReadMessageCountChangedObserver(unreadObserver, Conversation.ConversationType.PRIVATE);
  }

  private void setClickListeners(View... views) {
    for (View view : views) {
      view.setOnClickListener(this);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the pair requestCode 0 with resultCode 1 is skipped; every other combination reaches
    // the switch.
    if (requestCode != 0 || resultCode != 1) {
      switch (requestCode) {
        // Requests 1 and 2 both put the picked image into the cover view. Intent data can be null
        // when the pick is cancelled.
        case 2:
          if (data != null)
            photoPresenter.handlePickedImage(data, mUserHomeFoverImageView);
          break;
        case 1:
          if (data != null)
            photoPresenter.handlePickedImage(data, mUserHomeFoverImageView);
          break;
        // Request 6 is the return from SetUserInfoActivity. The info is reloaded only if the
        // session is still logged in.
        case 6:
          if (UserSession.isLoggedIn())
            mineInfoPresenter.loadUserInfo();
          break;
      }
    }
  }

  @Override
  public void onClick(View view) {
    // The bundle is built for every click but used only when opening SetUserInfoActivity.
    Bundle bundle = new Bundle();
    bundle.putSerializable("user_bean", userBean);
    switch (view.getId()) {
      // Both back ids close the page.
      case R.id.iv_mine_back: //返回
      case R.id.rl_userhomepager_back:
        finish();
        break;
      case R.id.rl_mine_my_sys_message: //消息中心
        startActivityForResult(new Intent(this, MyMessageActivity.class), 5);
        break;
      case R.id.rl_mine_my_private_message: //私信
        // Private messages need a login. The conversation list opens only if RongIM has an
        // instance.
        if (!UserSession.isLoggedIn()) {
          showToastById(R.string.my_home_pager_string2);
          return;
        }
        if (RongIM.getInstance() != null) {
          RongIM.getInstance().startConversationList(this);
        }
        break;
      case R.id.rl_mine_my_works: //我的作品
        startPageWithLoginCheck(true, MyWorksActivity.class);
        break;
      case R.id.rl_mine_my_mix: //我参与的
        startPageWithLoginCheck(true, MyMixActivity.class);
        break;
      case R.id.rl_mine_my_material: //我的素材
        startPageWithLoginCheck(true, MyMaterialActivity.class);
        break;
      case R.id.rl_mine_my_like:  //点赞
        Intent intent = new Intent(this, MyLoveActivity.class);
        // Likes are listed for the session uid, not for the uid shown on the page.
        intent.putExtra("uid", UserSession.getUid());
        startIntentWithLoginCheck(true, intent);
        break;
      case R.id.rl_mine_my_collect: //收藏
        startPageWithLoginCheck(true, MyCollectActivity.class);
        break;
      case R.id.rl_mine_my_cache: //我的缓存
        startPageWithLoginCheck(false, VideoCacheActivity.class);
        break;
      case R.id.rl_mine_my_lookhistory: //观看历史
        startPageWithLoginCheck(false, LookHistoryActivity.class);
        break;
      case R.id.rl_mine_my_feedback: //反馈
        startPageWithLoginCheck(true, FeedbackActivity.class);
        break;
      case R.id.rl_mine_my_ssetting: //设置
        startPageWithLoginCheck(false, SettingActivity.class);
        break;
      case R.id.iv_mine_usericon://点击设置用户信息
        if (UserSession.isLoggedIn()) {
          Intent intentUserInfo = new Intent(this, SetUserInfoActivity.class);
          intentUserInfo.putExtras(bundle);
          startActivityForResult(intentUserInfo, 6);
        }
        break;
      case R.id.tv_mine_user_attention_layout: //关注列表
        startPageWithLoginCheck(true, MyAttentionActivity.class);
        break;
      case R.id.tv_mine_user_fans_layout: //粉丝
        // The fans list uses the uid from the last bound info. It is still null if no info has
        // loaded, and no login is needed.
        Intent intent1 = new Intent(this, FansActivity.class);
        intent1.putExtra("fans_list_uid", uid);
        startIntentWithLoginCheck(false, intent1);
        break;
      case R.id.bt_mine_login: //点击登录
        loginDialog.show();
        break;
      case R.id.iv_userhomepager_cover: //更换背景图
        if (UserSession.isLoggedIn())
          startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 1);
        break;
    }
  }

  @Override
  public void showUserInfo(BeanUserInfo data) {
    // A null result is ignored and the previously shown info stays.
    if (data != null) {
      userBean = data;
      mLoginInRelativeLayout.setVisibility(View.VISIBLE);
      mLoginOutRelativeLayout.setVisibility(View.GONE);
      saveUserBean();
      bindUserInfo(userBean);
    }
  }

  @Override
  public void showFollowSuccess() {
    // This reads back the bean stored under "user_local_bean" by saveUserBean. A null result
    // leaves the views unchanged.
    localCache.load(MyApplication.appContext, "user_local_bean", new ObjectCache.CacheCallback<BeanUserInfo>() {
      @Override
      public void onLoaded(BeanUserInfo object) {
        userBean = object;
        if (userBean != null) {
          mUserHomePagerRelativeLayout.setVisibility(View.VISIBLE);
          mLoginButton.setVisibility(View.GONE);
          bindUserInfo(userBean);
        }
      }
    });
  }

  private void saveUserBean() {
    localCache.save(this, "user_local_bean", userBean);
  }

  /**
   * Each text view is updated only when its field is non-empty, so an empty field keeps the
   * earlier text.
   */
  private void bindUserInfo(BeanUserInfo userBean) {
    if (userBean != null) {
      iv_back.setImageResource(R.mipmap.icon_return1);
      headPicUrl = userBean.getContent().getHpic();
      userAlias = userBean.getContent().getAlias();
      avatarUrl = userBean.getContent().getSpic();
      sex = userBean.getContent().getSex();
      introduce = userBean.getContent().getIntroduce();
      followNum = userBean.getContent().getFollownum();
      fansNum = userBean.getContent().getFansnum();
      birthday = userBean.getContent().getBirtady();
      verifyType = userBean.getContent().getVerify();
      uid = userBean.getContent().getUid();
      loveNum = userBean.getContent().getLove_num();
      //存入融云
      if (!TextUtils.isEmpty(uid)) {
        UserInfo userInfo = new UserInfo(uid, userAlias, Uri.parse(avatarUrl));
        RongIM.getInstance().setCurrentUserInfo(userInfo);
        RongIM.getInstance().setMessageAttachedUserInfo(true);
      }
      if (!TextUtils.isEmpty(avatarUrl)) {
        ImageLoader2.loadAvatar(mUserIconImageView, avatarUrl);
      }
      // This does nothing when avatarUrl is empty, and the old cover then stays.
      loadAvatarAsync();
      if (!TextUtils.isEmpty(uid)) {
        mUserIDTextView.setText("ID:  " + uid);
      }
      if (!TextUtils.isEmpty(loveNum)) {
        mZanTextView.setText(loveNum);
      }
      if (!TextUtils.isEmpty(followNum)) {
        mAttentionCountTextView.setText(followNum);
      }
      if (!TextUtils.isEmpty(fansNum)) {
        mFansCountTextView.setText(fansNum);
      }
      if (!TextUtils.isEmpty(userAlias)) {
        mUserNameTextView.setText(userAlias);
      }
      // An empty introduction is replaced by a fixed placeholder text.
      if (TextUtils.isEmpty(introduce)) {
        mUserGradeTextView.setText("\u522b\u7740\u6025\uff0cTa\u53bb\u4e70\u5b57\u5178\u4e86\uff0c\u4e00\u4f1a\u7b7e\u540d\u5c31\u5199\u51fa\u6765");
      } else {
        mUserGradeTextView.setText(introduce);
      }
      // Only "0", "1" and "2" are handled; any other value leaves the badge as it was.
      if ("0".equals(verifyType)) {//未认证
        mUserVImageView.setVisibility(View.GONE);
      } else if ("1".equals(verifyType)) {//达人
        mUserVImageView.setImageResource(R.mipmap.icon_daren148);
        mUserVImageView.setVisibility(View.VISIBLE);
      } else if ("2".equals(verifyType)) {//v认证
        mUserVImageView.setImageResource(R.mipmap.icon_v148);
        mUserVImageView.setVisibility(View.VISIBLE);
      }
    }
  }

  private void loadAvatarAsync() {
    if (!TextUtils.isEmpty(avatarUrl)) {
      new Thread(new Runnable() {
        @Override
        public void run() {
          // This runs off the main thread. The bitmap is handed to the cover view through handler
          // message 9, not set here.
          coverBitmap = ImageBlur.loadBlurredBitmap(avatarUrl, 8);
          if (coverBitmap != null)
            handler.sendEmptyMessage(9);
        }
      }).start();
    }
  }

  private void updateMessageCounts(NewMessageBean.content dataBean) {
    // Without data, both counters are hidden. Otherwise only the system counter is updated, from
    // site_allsum read as a number.
    if (dataBean == null) {
      mCommentMessageCounts.setVisibility(View.GONE);
      mSystemMessageCounts.setVisibility(View.GONE);
    } else {
      if (Integer.valueOf(dataBean.site_allsum) > 0) {
        mSystemMessageCounts.setVisibility(View.VISIBLE);
      } else {
        mSystemMessageCounts.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onUnreadCountChanged(int count) {
    // 未读条数变化
    L.error("mine", "---------我的界面未读读消息----------" + count);
    // The private message badge shows only when the user is logged in and the count is non-zero.
    if (UserSession.isLoggedIn()) {
      if (count == 0) {
        mSixinMessageCounts.setVisibility(View.GONE);
      } else {
        mSixinMessageCounts.setVisibility(View.VISIBLE);
      }
    } else {
      mSixinMessageCounts.setVisibility(View.GONE);
    }
  }

  @Override
  public void showFollowFailure() {
    mLoginInRelativeLayout.setVisibility(View.GONE);
    mLoginOutRelativeLayout.setVisibility(View.VISIBLE);
    mCommentMessageCounts.setVisibility(View.GONE);
    mSystemMessageCounts.setVisibility(View.GONE);
    mSixinMessageCounts.setVisibility(View.GONE);
  }

  @Override
  public void showUploaded(File file) {
    avatarUploader.onFileReady(file, "5");
  }

  @Override
  public void showUploadProgress() {
    progressDialog.setMessage(getStringById(R.string.my_home_pager_string4));
    progressDialog.show();
  }

  @Override
  public void hideUploadProgress() {
    progressDialog.dismiss();
  }

  @Override
  public void onReportSubmitted(String entityType, String entityId, String reason) {
    // The id is kept so that showError can reload the cover for it.
    localOwnerId = entityId;
    followPresenter.saveUserField(entityId, 6);
  }

  @Override
  public void onReportFailed(String code, String error) {
    // Code 203 opens the login dialog; any other code shows the error text.
    if ("203".equals(code)) {
      loginDialog.show();
    } else {
      onToast(error);
    }
  }

  @Override
  public void hideLoading() {
  }

  @Override
  public void showLoading() {
    progressDialog.dismiss();
  }

  @Override
  public void showError(String message) {
    ImageLoader2.loadCover(mUserHomeFoverImageView, localOwnerId);
    onToast(message);
  }

  @Override
  public void showSuccess(String message) {
  }

  /**
   * Any pending message with the same what is removed first, so repeated posts leave at most one
   * in the queue.
   */
  private void sendDelayedMessage(int what, int delay) {
    if (handler != null) {
      handler.removeMessages(what);
      handler.sendEmptyMessageDelayed(what, delay);
    }
  }

  @Override
  public void onMessage(NewMessageBean.content dataBean) {
  }

  @Override
  public void onNewMessage(NewMessageBean bean) {
    if (bean != null && bean.content != null) {
      userContent = bean.content;
      updateMessageCounts(userContent);
    }
  }

  @Override
  public void onMessageEvent(String messageType, String messageCount) {
  }

  /**
   * This undoes the receiver and unread observer registered in initData.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    followPresenter.cancelRequests();
    mineInfoPresenter.cancelUserInfo();
    handler.removeMessages(7);
    MessageDispatcher.removeMessageListener(this);
    BroadcastUtil.unregister(loginReceiver);
    RongIM.getInstance().removeUnReadMessageCountChangedObserver(unreadObserver);
  }

  /**
   * @description 带有登陆验证的跳转方法
   */
  private void startPageWithLoginCheck(boolean isNeedLogin, Class<?> destinationClass) {
    Intent intent = new Intent(this, destinationClass);
    startIntentWithLoginCheck(isNeedLogin, intent);
  }

  /**
   * @description 带有登陆验证的跳转方法
   */
  private void startIntentWithLoginCheck(boolean isNeedLogin, Intent intent) {
    // When isNeedLogin is false, the page opens whether or not the user is logged in.
    if (isNeedLogin && !UserSession.isLoggedIn()) {
      showToastById(R.string.my_home_pager_string2);
      return;
    }
    startActivity(intent);
  }
}
