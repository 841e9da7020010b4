package com.garnetro.mizhi.view.user.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.util.L;
import com.garnetro.ktvlibrary.sdkhelper.KtvSdkManager;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.common.UploadPresenter;
import com.garnetro.mizhi.presenter.common.impl.UploadPresenterImpl;
import com.garnetro.mizhi.presenter.user.CoverPresenter;
import com.garnetro.mizhi.presenter.user.ImagePickPresenter;
import com.garnetro.mizhi.presenter.user.MessagePresenter;
import com.garnetro.mizhi.presenter.user.impl.CoverPresenterImpl;
import com.garnetro.mizhi.presenter.user.impl.ImagePickPresenterImpl;
import com.garnetro.mizhi.presenter.user.impl.MessagePresenterImpl;
import com.garnetro.mizhi.presenter.user.impl.UserInfoPresenterImpl;
import com.garnetro.mizhi.util.ImageBlur;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.util.ObjectCache;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.extra.rongcloud.observer.UnreadCountObserver;
import com.garnetro.mizhi.model.javabean.BeanUserInfo;
import com.garnetro.mizhi.model.javabean.NewMessageBean;
import com.garnetro.mizhi.view.dialog.LoadingDialog;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.iview.IUploadView;
import com.garnetro.mizhi.view.common.activity.VideoCacheActivity;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.mix.activity.MixUserActivity;
import com.garnetro.mizhi.view.user.iview.IUserInfoView;
import com.garnetro.mizhi.view.user.iview.IImagePickView;
import com.garnetro.mizhi.view.user.iview.ICoverView;
import com.garnetro.mizhi.view.user.iview.IMessageView;
import com.garnetro.mizhi.view.user.activity.CommentMessageActivity;
import com.garnetro.mizhi.view.user.activity.FeedbackActivity;
import com.garnetro.mizhi.view.user.activity.LookHistoryActivity;
import com.garnetro.mizhi.view.user.activity.MyCollectActivity;
import com.garnetro.mizhi.view.user.activity.MyMaterialActivity;
import com.garnetro.mizhi.view.user.activity.MySubscriptionActivity;
import com.garnetro.mizhi.view.user.activity.MyTranspondActivity;
import com.garnetro.mizhi.view.user.activity.MyWorksActivity;
import com.garnetro.mizhi.view.user.activity.SetUserInfoActivity;
import com.garnetro.mizhi.view.user.activity.SettingActivity;
import com.garnetro.mizhi.view.user.activity.SystemMessageActivity;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.io.File;

/**
 * 我的界面
 */
public class UserFragment extends BaseFragment implements View.OnClickListener, UnreadCountObserver.Listener, LoadingDialog.Callback,IUploadView,IUserInfoView,IImagePickView,ICoverView,IMessageView {

    private BeanUserInfo userBean;
    private NewMessageBean.content messageContent;

    private UserInfoPresenterImpl userInfoPresenter;
    private CoverPresenter logoutPresenter;
    private String headPic;
    private String alias;
    private String sex;
    private String introduce;
    private String followCount;
    private String fansCount;
    private String smallPic;
    private String birthday;
    private String verify;
    private String uid;
    private UploadPresenter avatarPresenter;

    private LinearLayout contentLayout;
    private ProgressDialog progressDialog;
    private String defaultAvatarUri = "drawable://2130903195";
    private String uploadPath;//上传背景图路径
    private Bitmap avatarBitmap;
    private RelativeLayout myWorksLayout,myMaterialLayout,lookHistoryLayout,myCollectLayout,feedbackLayout,
            cacheLayout,subscriptionLayout,commentLayout,settingLayout,sysMessageLayout,mixLayout,
            privateMessageLayout,transpondLayout;
    private RelativeLayout showPagerLayout;//用户显示部分
    private FrameLayout loginStateLayout;//已登录
    private RelativeLayout loginOutStateLayout;//未登录
    private RoundImageView userIcon;
    private TextView usernameText;
    private TextView gradeText;//签名
    private TextView commentCountText;//未读评论信息数量
    private TextView attentionCountText;//关注
    private TextView fansCountText;//粉丝
    private TextView userIdText;//用户ID
    private TextView sysCountText;//系统消息数量
    private TextView privateCountText;//私信数量
    private ImageView coverImage;//头 背景图
    private ImageView verifyIcon;//头像v认证
    private ImageView loginButton,shareIcon;//登录
    private BroadcastReceiver loginReceiver;
    private boolean viewCreated = false;

    private ObjectCache localStore;
    private ImagePickPresenter imagePickPresenter;
    private MessagePresenter messagePresenter;
    private PermissionChecker dialogHelper;
    private LoginDialog loginDialog;
    private View rootView;
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 8) {
                L.d("TAG","-----------登录成功--------啦啦啦啦----------");
                LoadingDialog.register(UserFragment.this);
                userInfoPresenter.loadUserInfo();
                loginStateLayout.setVisibility(View.VISIBLE);
                loginOutStateLayout.setVisibility(View.GONE);
            } else if (msg.what == 9) {
                if (avatarBitmap != null) {
                    coverImage.setImageBitmap(avatarBitmap);
                }
            }
        }
    };

    /**
     * 进入界面更新登录状态
     */
    private void updateLoginState() {
        if (UserSession.isLoggedIn()) { //已登录
            loginStateLayout.setVisibility(View.VISIBLE);
            loginOutStateLayout.setVisibility(View.GONE);
        } else { //未登录
            loginStateLayout.setVisibility(View.GONE);
            loginOutStateLayout.setVisibility(View.VISIBLE);
            commentCountText.setVisibility(View.GONE);
            sysCountText.setVisibility(View.GONE);
            privateCountText.setVisibility(View.GONE);
        }
    }

    private void sendDelayedMessage(int what, int delay) {
        if (uiHandler != null) {
            uiHandler.removeMessages(what);
            uiHandler.sendEmptyMessageDelayed(what, delay);
        }
    }

    /**
     * 初始化views
     *
     * @param view
     */
    private void initViews(View view) {
        showPagerLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_user_set_show_pager);
        loginStateLayout = (FrameLayout) view.findViewById(R.id.rl_mine_login_state);
        loginOutStateLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_login_out_state);
        userIcon = (RoundImageView) view.findViewById(R.id.iv_mine_usericon);
        usernameText = (TextView) view.findViewById(R.id.tv_mine_username);
        gradeText = (TextView) view.findViewById(R.id.tv_mine_user_grade);
        commentCountText = (TextView) view.findViewById(R.id.tv_mine_comment_message_counts);
        attentionCountText = (TextView) view.findViewById(R.id.tv_mine_user_attention_count);
        fansCountText = (TextView) view.findViewById(R.id.tv_mine_user_fans_count);
        userIdText = (TextView) view.findViewById(R.id.tv_mine_user_id);
        sysCountText = (TextView) view.findViewById(R.id.tv_mine_system_message_counts);
        privateCountText = (TextView) view.findViewById(R.id.tv_mine_private_message_counts);
        coverImage = (ImageView) view.findViewById(R.id.iv_userhomepager_cover);
        loginButton = (ImageView) view.findViewById(R.id.bt_mine_login);
        verifyIcon = (ImageView) view.findViewById(R.id.iv_mine_touxiang_v);
        myWorksLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_my_works);
        myMaterialLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_my_material);
        lookHistoryLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_my_lookhistory);
        myCollectLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_my_collect);
        feedbackLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_my_feedback);
        commentLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_my_comment);
        settingLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_my_ssetting);

        sysMessageLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_my_sys_message);
        mixLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_my_mix);
        cacheLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_my_cache);
        privateMessageLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_my_private_message);
        transpondLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_my_transpond);
        subscriptionLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_my_subscription);

        fansCountText.getPaint().setFakeBoldText(true);
        attentionCountText.getPaint().setFakeBoldText(true);
        registerUnreadObserver();
        setClickListeners(myWorksLayout,myMaterialLayout,lookHistoryLayout,contentLayout,myCollectLayout,feedbackLayout,
                settingLayout,commentLayout,settingLayout,sysMessageLayout,loginButton,coverImage,shareIcon,userIcon,mixLayout,
                cacheLayout,privateMessageLayout,transpondLayout,subscriptionLayout);
    }


    @Override
    public void onTicketExpired() {
        L.d("TAG", "-----票过期-----未登录------------");
        loginStateLayout.setVisibility(View.GONE);
        loginOutStateLayout.setVisibility(View.VISIBLE);
        commentCountText.setVisibility(View.GONE);
        sysCountText.setVisibility(View.GONE);
        privateCountText.setVisibility(View.GONE);
    }

    /**
     * 设置控件监听
     */
    private void setClickListeners(View... views) {
        for (View view : views) {
            // 部分控件未在布局中初始化
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * 显示用户信息
     * @param userBean
     */
    private void showUserInfo(BeanUserInfo userBean) {
        if (userBean != null) {
            headPic = userBean.getContent().getHpic();
            alias = userBean.getContent().getAlias();
            smallPic = userBean.getContent().getSpic();
            sex = userBean.getContent().getSex();
            introduce = userBean.getContent().getIntroduce();
            followCount = userBean.getContent().getFollownum();
            fansCount = userBean.getContent().getFansnum();
            birthday = userBean.getContent().getBirtady();
            verify = userBean.getContent().getVerify();
            uid = userBean.getContent().getUid();
            L.d("mine", "-------修改设置了用户信息------");
            if (!TextUtils.isEmpty(uid)) {
                UserSession.setUserInfo(alias, smallPic);
                UserInfo userInfo = new UserInfo(uid, alias, Uri.parse(smallPic));
                RongIM.getInstance().setCurrentUserInfo(userInfo);//设置用户信息，将用户信息提供给融云SDK
                RongIM.getInstance().setMessageAttachedUserInfo(true);     //true 将在发出的消息中携带用户信息。
                KtvSdkManager.getInstance().updateUserName(alias); // KTV账号用服务端的昵称，而非第三方昵称
            }
        } else {
            return;
        }

        if (!TextUtils.isEmpty(smallPic)) {
            ImageLoader2.displayImage(userIcon, smallPic);
        } else {
            ImageLoader2.displayImage(userIcon, defaultAvatarUri);
        }
        loadAvatar();
        if (!TextUtils.isEmpty(uid)) {
            userIdText.setText("ID:  " + uid);
        }
        usernameText.setText(alias);

        if (TextUtils.isEmpty(introduce)) {
            gradeText.setText("别着急，Ta去买字典了，一会签名就写出来");
        } else {
            gradeText.setText(introduce);
        }

        if ("0".equals(verify)) {
            verifyIcon.setVisibility(View.GONE);
        } else if ("1".equals(verify)) {
            verifyIcon.setImageResource(R.mipmap.icon_daren148);
            verifyIcon.setVisibility(View.VISIBLE);
        } else if ("2".equals(verify)) {
            verifyIcon.setImageResource(R.mipmap.icon_v148);
            verifyIcon.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(followCount)) {
            attentionCountText.setText(followCount);
        } 

        if (!TextUtils.isEmpty(fansCount)) {
            fansCountText.setText(fansCount);
        } 
    }

    /**
     * 显示消息数量
     * @param content
     */
    private void showMessageCounts(NewMessageBean.content content) {
        if (content == null) {
            commentCountText.setVisibility(View.GONE);
            sysCountText.setVisibility(View.GONE);
        } else {
            int commentCount = Integer.valueOf(content.site_commentnum);
            int sysCount = Integer.valueOf(content.site_sysnum);

            if (UserSession.isLoggedIn()) {
                if (commentCount > 99) {
                    commentCount = 99;
                }
                if (sysCount > 99) {
                    sysCount = 99;
                }

                if (commentCount < 10) {
                    commentCountText.setBackgroundResource(R.drawable.shape_mine_message);
                } else {
                    commentCountText.setBackgroundResource(R.drawable.shape_mine_message_double);
                }

                if (sysCount < 10) {
                    sysCountText.setBackgroundResource(R.drawable.shape_mine_message);
                } else {
                    sysCountText.setBackgroundResource(R.drawable.shape_mine_message_double);
                }

                if (commentCount > 0) {
                    commentCountText.setVisibility(View.VISIBLE);
                    commentCountText.setText(commentCount + "");
                } else {
                    commentCountText.setVisibility(View.GONE);
                }

                if (sysCount > 0) {
                    sysCountText.setVisibility(View.VISIBLE);
                    sysCountText.setText(sysCount + "");
                } else {
                    sysCountText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 初始化presenters
     */
    private void initPresenters() {
        createHelpers();
        registerLoginReceiver();
    }

    /**
     * 创建helper对象
     */
    private void createHelpers() {
        userInfoPresenter = new UserInfoPresenterImpl(this);
        imagePickPresenter = new ImagePickPresenterImpl(getActivity(), this);
        avatarPresenter = new UploadPresenterImpl(this);
        logoutPresenter = new CoverPresenterImpl(this);
        dialogHelper = new PermissionChecker();
        messagePresenter = new MessagePresenterImpl(context, this);
        progressDialog = new ProgressDialog(context);
        loginDialog = new LoginDialog(context);

    }

    /**
     * 获取用户信息
     */
    private void refreshUserInfo() {
        // 用户已登录 同步用户信息
        if (UserSession.isLoggedIn()) {
            L.d("getUserInfo", "-------getUserInfo--------");
            userInfoPresenter.loadUserInfo();//登陆状态下进入我的主页获取用户信息
            LoadingDialog.register(this);
        }
    }

    /**
     * 注册登陆广播
     */
    private void registerLoginReceiver() {
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("LoginSuccess")) {
                    sendDelayedMessage(8, 0);
                }
            }
        };
        IntentFilter intentFilterDone = new IntentFilter();
        intentFilterDone.addAction("LoginSuccess");
        BroadcastUtil.register(loginReceiver, intentFilterDone);
    }

    /**
     * 注册未读观察者
     */
    private void registerUnreadObserver() {
        RongIM.getInstance().addUnReadMessageCountChangedObserver(new UnreadCountObserver(this),
                Conversation.ConversationType.PRIVATE);
    }

    // 将用户信息保存在本地
    private void saveLocalUser() {
        localStore.save(context, "user_local_bean", userBean);
    }

    private void loadAvatar() {
        if (!TextUtils.isEmpty(smallPic)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    avatarBitmap = ImageBlur.blurFromUrl(smallPic, 8);
                    if (avatarBitmap != null) {
                        uiHandler.sendEmptyMessage(9);
                    }
                }
            }).start();
        } else {
            loadDefaultAvatar();
        }
    }

    private void loadDefaultAvatar() {
        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.defaultbg3);
        //模糊度的值在这里修改
        avatarBitmap = ImageBlur.blur(originalBitmap, 8);
        uiHandler.sendEmptyMessage(9);
    }

    @Override
    public void onUnreadCountChanged(int count) {
        L.d("mine", "---------我的界面未读读消息----------" + count);
        if (UserSession.isLoggedIn()) {
            if (count == 0) {
                privateCountText.setVisibility(View.GONE);
            } else {
                if (count > 99) { //最多显示99
                    count = 99;
                }
                if (count < 10) {
                    privateCountText.setBackgroundResource(R.drawable.shape_mine_message);
                } else {
                    privateCountText.setBackgroundResource(R.drawable.shape_mine_message_double);
                }
                privateCountText.setText(String.valueOf(count));
                privateCountText.setVisibility(View.VISIBLE);
            }
        } else {
            privateCountText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserInfoLoaded(BeanUserInfo userBean) {
        if (userBean != null) {
            registerUnreadObserver();
            messagePresenter.onMessageRead();
            this.userBean = userBean;
            loginStateLayout.setVisibility(View.VISIBLE);
            loginOutStateLayout.setVisibility(View.GONE);
            saveLocalUser();
            showUserInfo(this.userBean);
        }

    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void onLocalUserLoaded() {
        localStore.load(MyApplication.appContext, "user_local_bean", new ObjectCache.LoadCallback<BeanUserInfo>() {
            @Override
            public void onLoaded(BeanUserInfo beanUserInfo) {
                userBean = beanUserInfo;
                if (userBean != null) {
                    showPagerLayout.setVisibility(View.VISIBLE);
                    loginButton.setVisibility(View.GONE);
                    showUserInfo(userBean);
                }
            }
        });
    }


    @Override
    public void onMessageContentLoaded(NewMessageBean.content messageContent) {
        this.messageContent = messageContent;
        showMessageCounts(this.messageContent);
    }

    @Override
    public void onRequestError(String errorCode, String errorMessage) {
        if ("203".equals(errorCode)) {
            loginDialog.show();
        } else if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.show(errorMessage);
        }
    }

    @Override
    public void onUploadStart() {
        progressDialog.setMessage("图片正在上传中...");
        progressDialog.show();
    }

    @Override
    public void onFileSelected(File selectedFile) {
        avatarPresenter.upload(selectedFile, "5");
    }

    @Override
    public void onLoginStart() {

    }

    @Override
    public void onUploadDone() {
        progressDialog.dismiss();
    }

    @Override
    public void onImageReady(String bucketName, String filePath, String realName) {
        uploadPath = filePath;
        logoutPresenter.updateCover(filePath, 6);
    }

    @Override
    public void onUploadSuccess(String successMessage) {
        ImageLoader2.displayCover(coverImage, uploadPath);
        ToastUtil.show(successMessage);
    }

    @Override
    public void onUploadFailed(String errorMessage) {

    }

    /**
     * activity返回值
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 1) {
        } else if (requestCode == 3) {  //消息

        } else if (requestCode == 5) { //系统消息

        } else if (requestCode == 6) { //修改用户信息
            if (UserSession.isLoggedIn()) {
                userInfoPresenter.loadUserInfo();
            }
        } else if (requestCode == 2) { //上传背景图
            if (data != null) {
                imagePickPresenter.handleResult(data, coverImage);
            }
        } else if (requestCode == 1) { //上传背景图
            if (data != null) {
                imagePickPresenter.handleResult(data, coverImage);
            }
        }
    }

    /**
     * 控件点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_bean", userBean);
        switch (v.getId()) {
            case R.id.bt_mine_login:
                loginDialog.show();
                break;
            case R.id.iv_userhomepager_cover: //更换背景图
                if (UserSession.isLoggedIn()) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 1);
                }
                break;
            case R.id.rl_mine_my_works:
                if (UserSession.isLoggedIn()) {
                    startActivity(new Intent(context,MyWorksActivity.class));
                } else {
                    ToastUtil.show("请登录");
                }
                break;
            case R.id.rl_mine_my_mix:
                if (UserSession.isLoggedIn()) {
                    startActivity(new Intent(context,MixUserActivity.class));
                } else {
                    ToastUtil.show("请登录");
                }
                break;
            case R.id.rl_mine_my_material:
                if (UserSession.isLoggedIn()) {
                    startActivity(new Intent(context,MyMaterialActivity.class));
                } else {
                    ToastUtil.show("请登录");
                }
                break;
            case R.id.rl_mine_my_transpond:
                if (UserSession.isLoggedIn()) {
                    startActivity(new Intent(context,MyTranspondActivity.class));
                } else {
                    ToastUtil.show("请登录");
                }
                break;
            case R.id.rl_mine_my_subscription:
                if (UserSession.isLoggedIn()) {
                    startActivity(new Intent(context,MySubscriptionActivity.class));
                } else {
                    ToastUtil.show("请登录");
                }
                break;
            case R.id.rl_mine_my_private_message:
                if (UserSession.isLoggedIn()) {
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().startConversationList(context);//融云集成会话界面
                    }
                } else {
                    ToastUtil.show("请登录");
                }
                break;
            case R.id.rl_mine_my_comment:
                if (UserSession.isLoggedIn()) {
                    Intent intent = new Intent(context, CommentMessageActivity.class);
                    startActivityForResult(intent, 3);
                } else {
                    ToastUtil.show("请登录");
                }

                break;
            case R.id.rl_mine_my_sys_message:
                Intent intent = new Intent(context, SystemMessageActivity.class);
                startActivityForResult(intent, 5);
                break;
            case R.id.rl_mine_my_collect:
                if (UserSession.isLoggedIn()) {
                    startActivity(new Intent(context,MyCollectActivity.class));
                } else {
                    ToastUtil.show("请登录");
                }
                break;
            case R.id.rl_mine_my_cache:
                startActivity(new Intent(context, VideoCacheActivity.class));
                break;
            case R.id.rl_mine_my_lookhistory:
                startActivity(new Intent(context, LookHistoryActivity.class));
                break;
            case R.id.rl_mine_my_feedback:
                if (UserSession.isLoggedIn()) {
                    startActivity(new Intent(context,FeedbackActivity.class));
                } else {
                    ToastUtil.show("请登录");
                }
                break;
            case R.id.rl_mine_my_ssetting:
                startActivity(new Intent(context,SettingActivity.class));
                break;
            case R.id.iv_mine_usericon: //点击头像
                if (UserSession.isLoggedIn()) {
                    Intent mineIntent = new Intent(context, SetUserInfoActivity.class);
                    mineIntent.putExtras(bundle);
                    startActivityForResult(mineIntent, 6);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenters();
        localStore = new ObjectCache<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user, container, false);
        initViews(rootView);
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logoutPresenter.destroy();
        userInfoPresenter.destroy();

        uiHandler.removeMessages(7);
        LoadingDialog.unregister(this);
        BroadcastUtil.unregister(loginReceiver);
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(new UnreadCountObserver(this));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserFragment");
        refreshUserInfo();
        updateLoginState();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewCreated) {
            updateLoginState();
            refreshUserInfo();
        }
    }
}
