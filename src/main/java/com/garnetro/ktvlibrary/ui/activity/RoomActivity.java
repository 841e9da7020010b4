package com.garnetro.ktvlibrary.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnetro.ktvlibrary.HeartBeatService;
import com.garnetro.ktvlibrary.MyLog;
import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.R2;
import com.garnetro.ktvlibrary.RoomMessage;
import com.garnetro.ktvlibrary.UserModel;
import com.garnetro.ktvlibrary.agora.AgoraEventHandler;
import com.garnetro.ktvlibrary.agora.RongMessageListener;
import com.garnetro.ktvlibrary.agora.RongMessageManager;
import com.garnetro.ktvlibrary.agora.XPlayer;
import com.garnetro.ktvlibrary.bean.ApplyMicBean;
import com.garnetro.ktvlibrary.bean.ApplyPrivateChatBean;
import com.garnetro.ktvlibrary.bean.ChangeBanZouBean;
import com.garnetro.ktvlibrary.bean.ChatMessageBean;
import com.garnetro.ktvlibrary.bean.EnterRoomBean;
import com.garnetro.ktvlibrary.bean.ExitRoomBean;
import com.garnetro.ktvlibrary.bean.GiftMessageBean;
import com.garnetro.ktvlibrary.bean.MQueueBean;
import com.garnetro.ktvlibrary.bean.NextMusicRemindBean;
import com.garnetro.ktvlibrary.bean.Preview15sBean;
import com.garnetro.ktvlibrary.bean.PrivateMicBean;
import com.garnetro.ktvlibrary.bean.RoomAgreeUpMicBean;
import com.garnetro.ktvlibrary.bean.RoomInfoBean;
import com.garnetro.ktvlibrary.bean.StartPre10sBean;
import com.garnetro.ktvlibrary.bean.SystemMessageBean;
import com.garnetro.ktvlibrary.bean.UserQuitRoomInfoBean;
import com.garnetro.ktvlibrary.iInterface.AttentionInterface;
import com.garnetro.ktvlibrary.iInterface.RoomInterface;
import com.garnetro.ktvlibrary.iInterface.UserQuitRoomInterface;
import com.garnetro.ktvlibrary.presenter.AttentionPresenter;
import com.garnetro.ktvlibrary.presenter.RoomPresenter;
import com.garnetro.ktvlibrary.presenter.UserQuitRoomPresenter;
import com.garnetro.ktvlibrary.retrofit.response.base.BaseOKResponse;
import com.garnetro.ktvlibrary.sdkhelper.AgoraManager;
import com.garnetro.ktvlibrary.sdkhelper.KtvHelper;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.GetAttentionStateListener;
import com.garnetro.ktvlibrary.ui.adapter.RoomMembersAdapter;
import com.garnetro.ktvlibrary.ui.adapter.RoomMessageAdapter;
import com.garnetro.ktvlibrary.util.BitmapUtil;
import com.garnetro.util.TimeFormatUtil;
import com.garnetro.ktvlibrary.util.IRoomViewListener;
import com.garnetro.ktvlibrary.util.ImageLoadUtils;
import com.garnetro.ktvlibrary.util.RoomAnimationHelper;
import com.garnetro.ktvlibrary.util.RoomInfoControl;
import com.garnetro.ktvlibrary.util.RoomSiliaoListener;
import com.garnetro.ktvlibrary.util.SPUtils;
import com.garnetro.util.ScreenUtil;
import com.garnetro.ktvlibrary.util.ToastUtils;
import com.garnetro.ktvlibrary.util.WrapContentLinearLayoutManager;
import com.garnetro.ktvlibrary.widget.BaseDialog;
import com.garnetro.ktvlibrary.widget.ChatInputDialog;
import com.garnetro.ktvlibrary.widget.FlashRelativeLayout;
import com.garnetro.ktvlibrary.widget.FloatRoomViewManager;
import com.garnetro.ktvlibrary.widget.LoveIconView;
import com.garnetro.ktvlibrary.widget.MarqueeTextView;
import com.garnetro.ktvlibrary.widget.MyLoadingProrgessBar;
import com.garnetro.ktvlibrary.widget.RoomClosePopWindow;
import com.garnetro.ktvlibrary.widget.RoomClosePopWindowTwo;
import com.garnetro.ktvlibrary.widget.RoomDialog;
import com.garnetro.ktvlibrary.widget.RoundImageView;
import com.garnetro.ktvlibrary.widget.SafeNumberSwitchUtils;
import com.garnetro.ktvlibrary.widget.SoftKeyboardStateHelper;
import com.garnetro.ktvlibrary.widget.VerticalDragView;
import com.garnetro.ktvlibrary.widget.VideoViewOutlineProvider;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.AgoraVideoFrame;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RoomActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, RongMessageListener,
        AttentionInterface.IAddAttentionView, RoomInterface.IView, UserQuitRoomInterface.IUserQuitRoomView,
        RoomMembersAdapter.ClickItemListener, RoomMessageAdapter.MessageCallback, IRoomViewListener,
        RoomSiliaoListener.SiLiaoListener {

    /**
     * Intent extra key whose value getIntentData stores in the static mOwnerUid; that id is then
     * passed as the room id to nearly every presenter call, and joinChanne later overwrites it
     * with the rid from the loaded room info.
     */
    public static final String OWNER_UID = "owner_uid";//拥有者的id
    /**
     * Intent extra key read in getIntentData: true sets mCurRole to 1 and gives iv_mai the on-mic
     * image in initView, false (also the default when the extra is absent) sets mCurRole to 4.
     */
    public static final String IS_CREATE = "is_create";//是否是创建的房间

    static {
        // Runs once when the class is loaded, before any instance exists, so the native methods
        // declared at the end of the class can be resolved when init first reaches setCallBack
        // inside initAgora.
        System.loadLibrary("apm-plugin-native-lib");
    }


    @BindView(R2.id.tv_room_name)//房间名称
            TextView tv_room_name;
    @BindView(R2.id.room_user_icon)//房主头像
            RoundImageView room_user_icon;
    @BindView(R2.id.room_user_name)//房主名称
            TextView room_user_name;
    @BindView(R2.id.room_members_num)//房间成员个数
            TextView room_members_num;

    @BindView(R2.id.room_guanzhu)//关注
            ImageView room_guanzhu;
    @BindView(R2.id.iv_close_room)//关闭或者离开房间
            ImageView iv_close_room;
    @BindView(R2.id.iv_room_more)//房间举报或者更多
            ImageView iv_room_more;

    @BindView(R2.id.singer_icon)//滚动的动画单曲图片
            RoundImageView singer_icon;
    @BindView(R2.id.mv_sing_name)//当前单曲跑马灯显示
            MarqueeTextView mv_sing_name;

    /**
     * Besides its image, this view's tag carries a mic status string: changeMicViewStatus writes
     * "1" or "0", changeRoomPublicMicStatusForOwner writes the server status for non-owners, and
     * audiencePopWindow reads the tag to choose which toggle to offer.
     */
    @BindView(R2.id.iv_mai)//上麦
            ImageView iv_mai;
    @BindView(R2.id.sparate)//分割线
    View first_sparate;
    @BindView(R2.id.last_sparate)
    View last_sparate;

    @BindView(R2.id.iv_send_flower)//送花的icon
            ImageView iv_send_flower;
    @BindView(R2.id.iv_ori_singer)//原声伴唱的开关
            ImageView iv_ori_singer;
    @BindView(R2.id.iv_siliao)//私聊
            ImageView iv_siliao;
    @BindView(R2.id.tv_room_unmessage_num)//当前未读消息数量
            TextView tv_room_unmessage_num;

    @BindView(R2.id.tv_change_ori)//换声显示的文字
            TextView tv_change_ori;
    @BindView(R2.id.tv_song_info)    //歌曲信息
            TextView tv_song_info;
    @BindView(R2.id.view_dian_zan)//点赞的动画容器
            LoveIconView view_dian_zan;
    @BindView(R2.id.remind_container)//预告容器
            LinearLayout remind_container;
    @BindView(R2.id.remind_user_icon)//预告
            RoundImageView remind_user_icon;
    @BindView(R2.id.remind_user_name)
    TextView remind_user_name;
    @BindView(R2.id.remind_song_name)
    TextView remind_song_name;
    /**
     * What this bar controls depends on mCurIsBgm: with it true, onStopTrackingTouch sets the
     * Agora mixing volume, otherwise it sets the native background channel of the video, and each
     * mode remembers its own last value.
     */
    @BindView(R2.id.sb_bgm)//伴奏seekbar
            SeekBar sb_bgm;
    @BindView(R2.id.sb_person)//人声seekbar
            SeekBar sb_person;

    /**
     * The singer's bar has max 1000 (set in initView) and is filled from PlayPos in the 103 loop,
     * while the audience bar below is sized in milliseconds by changeRoomMusicView and driven by
     * VideoTimeCountDownRunnable.
     */
    @BindView(R2.id.singer_time)//演唱者的当前剩余时长
            TextView singer_time;
    @BindView(R2.id.singer_progressbar)//演唱者的当前进度
            ProgressBar singer_progressbar;
    @BindView(R2.id.unsinger_time)//观众端当前剩余时长
            TextView unsinger_time;
    @BindView(R2.id.unsinger_progressbar)//观众端的当前进度
            ProgressBar unsinger_progressbar;
    @BindView(R2.id.iv_big_bg)//大背景图片
            ImageView iv_big_bg;

    @BindView(R2.id.members_recyclerview)//房间成员
            RecyclerView mMembersRecyclerview;
    @BindView(R2.id.message_recyclerview)//房间消息界面
            RecyclerView mMessageRecyclerview;

    /**
     * The showXxxView methods switch among control_container, owner_control_view,
     * singing_container, pre_play_container, no_music_container and singer_pause_container,
     * leaving one visible, except that showSingingPauseView shows the pause overlay together with
     * singing_container.
     */
    @BindView(R2.id.control_container)  //演唱者唱歌的时候的容器
            RelativeLayout control_container;
    @BindView(R2.id.owner_control_view)  //房主点着切歌上麦容器
            RelativeLayout owner_control_view;
    @BindView(R2.id.singing_container)  //单曲播放容器
            RelativeLayout singing_container;
    @BindView(R2.id.no_music_container)  //观众点着当前无人演唱及其容器
            RelativeLayout no_music_container;
    @BindView(R2.id.no_music_choose_music)  //点歌
            ImageView no_music_choose_music;
    @BindView(R2.id.tv_no_music_tips)  //没人唱歌的提示
            TextView tv_no_music_tips;

    @BindView(R2.id.pre_play_container)  //预播放容器
            RelativeLayout pre_play_container;
    @BindView(R2.id.pre_singer_name)//上麦未演唱的时候的信息显示
            TextView pre_singer_name;
    @BindView(R2.id.iv_qiege)//切歌
            ImageView iv_qiege;
    @BindView(R2.id.iv_choose_song)//点歌
            ImageView iv_choose_song;
    @BindView(R2.id.iv_countdown_controller)//暂停或继续播放
            ImageView iv_countdown_controller;
    @BindView(R2.id.pre_song_name)
    TextView pre_song_name;


    @BindView(R2.id.fl_player_container)//视频的容器view
            FrameLayout fl_player_container;
    /**
     * Holds at most one renderer: changeAudienceUI puts a remote SurfaceView here and
     * changeAnchorUI a local XPlayer, each after removeAllViews, and changeRoomMusicEmpty empties
     * it.
     */
    @BindView(R2.id.player_container)//播放器view的容器
            FrameLayout mPlayerContainer;

    @BindView(R2.id.singer_pause_container)//暂停播放view
            RelativeLayout singer_pause_container;
    @BindView(R2.id.iv_control)//暂停或继续播放
            ImageView iv_control;
    @BindView(R2.id.iv_owner_qiege)//房主的切歌按钮
            ImageView iv_owner_qiege;
    @BindView(R2.id.message_container)//消息区域容器
            FrameLayout message_container;

    /**
     * The full-size private chat panel; onChangeSmallPrivateChat shrinks it away and replaces it
     * with private_container_small, and onChangeBigPrivateChat reverses that.
     */
    @BindView(R2.id.apply_private_container)//私聊信道
            RelativeLayout apply_private_container;
    @BindView(R2.id.iv_apply_agree)//同意私聊
            ImageView iv_apply_agree;
    @BindView(R2.id.iv_apply_refuse)//拒绝私聊
            ImageView iv_apply_refuse;
    @BindView(R2.id.iv_apply_change_small)//私聊变小
            ImageView iv_apply_change_small;
    @BindView(R2.id.wait_control_container)//等待私聊的时候显示的控制view,不可以同意私聊
            LinearLayout wait_control_container;
    @BindView(R2.id.apply_control_container)//同意私聊或者拒绝私聊
            LinearLayout apply_control_container;
    @BindView(R2.id.tv_private_chat_tips)//私聊提示
            TextView tv_private_chat_tips;
    @BindView(R2.id.private_call_user_icon)//私聊对方的头像
            RoundImageView private_call_user_icon;
    @BindView(R2.id.private_call_user_name)//私聊对方的备注名
            TextView private_call_user_name;
    @BindView(R2.id.private_call_my_icon)//自己的头像
            RoundImageView private_call_my_icon;
    @BindView(R2.id.private_call_my_name)//自己的备注名
            TextView private_call_my_name;
    @BindView(R2.id.tv_chating_tips)//氛围私聊状态下的下方提示
            TextView tv_chating_tips;

    @BindView(R2.id.ll_un_sing_progressbar_view)//观众端播放进度view，只在未演唱时才有的view
            LinearLayout ll_un_sing_progressbar_view;
    @BindView(R2.id.root_view)//布局的根view
            RelativeLayout root_view;

    @BindView(R2.id.mProgressBar)//加载进度
            MyLoadingProrgessBar mMyLoadingProrgessBar;

    /**
     * Created in getIntentData, the first step of init, so it exists before any presenter or
     * message callback can reach setRoomInfo, setData or isExistPreRoom.
     */
    private RoomInfoControl roomInfoControl;//房间内基础信息控制器
    /**
     * Inflated on demand by addSmallChatView and set back to null whenever it is removed from
     * root_view; a translationX of 0 means it is fully slid in, which the 102 handler case checks
     * before closing it.
     */
    private VerticalDragView private_container_small;//私聊状态下切换小窗口控制view

    /**
     * Posted on mHandler when a start order arrives and removed on a pause order, on a new song or
     * when the queue empties; it reschedules itself every 100 ms.
     */
    private VideoTimeCountDownRunnable mVideoTimeCountDownRunnable;//观众端视频倒计时

    private AttentionInterface.IAttentionPresenter mAttentionPresenter;//关注
    private UserQuitRoomInterface.IUserQuitRoomPresenter mUserQuitRoomPresenter;
    private RoomInterface.IPresenter mPresenter;

    /**
     * Null until onGetRoomInfoOk or the float-view restore in init sets it; toRoomMember, the
     * share branch and the owner-icon branch of onClick dereference it directly.
     */
    private RoomInfoBean.ContentBean mRoomInfoBean;//房间或者房主信息

    /**
     * The order matters: checkPermisson tests indices 0, 1 and 2 one by one, and
     * requestPermissions asks for all three together under request code 111.
     */
    private String[] permissoons = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Static, so it survives from one instance to the next; it is overwritten from the intent,
     * from the float-view snapshot and from the room info in joinChanne.
     */
    private static String mOwnerUid;//房主id
    /**
     * Static current queue entry: getIntentData clears it, holdeMicList copies new data into it
     * with setContentBean, and the float-view paths replace the reference outright; many methods
     * read getMusic().getId() from it without null checks.
     */
    private static MQueueBean.ContentBeanX.ContentBean mCurMicBean = new MQueueBean.ContentBeanX.ContentBean();
    /**
     * True means accompaniment mode: changeBanZou then shows the accompaniment icon, calls
     * enableBanZou and sends "2"; startPlay resets it to true for every new song.
     */
    private boolean mIsCurBanZou = true;
    private boolean mIsCreateRoom;//当前用户是否是创建该房间的用户

    /**
     * Set when the room info reports a previous room still open; getQuitRoomInfoOK then leaves the
     * last room id instead of mOwnerUid, and onLeaveRoomOk passes it to leaveChannel; the first
     * join success and a confirmed close both clear it.
     */
    private boolean isAbnormalExitRoom = false;

    /**
     * Starts at -1, becomes 1 or 4 in getIntentData and is later replaced by the server role
     * through changeRoomCurUserRole; role 2 gets the singer controls and native audio, role 4
     * applies for the mic rather than leaving it.
     */
    private int mCurRole = -1;
    private RoomMessageAdapter mMessageAdapter;
    private RoomMembersAdapter mRoomMemAdapter;

    private ChatInputDialog chatDialog;

    /**
     * Marks that the pending quit-info request came from the exit item, so getQuitRoomInfoOK shows
     * the confirm dialog instead of leaving at once; it is cleared after use, on error and when
     * the server closes the room.
     */
    private boolean isUserClickCloseRooms = false;
    /**
     * Set once the user confirms leaving: onLeaveRoomOk then finishes the activity, and
     * onGetRoomClose and getQuitRoomInfoOK ignore later room-close traffic; onLeaveRoomError
     * clears it so exit can be retried.
     */
    private boolean isUserClickQuitRooms = false;

    /**
     * Shared by three jobs: the pre-play countdown from startCountTime, the pause-frame pusher
     * from onClickPausePlayer and the paused-countdown pusher from onClickCountDownController;
     * each start cancels the previous timer, so only one runs.
     */
    private Timer mCountTimer;
    private TimerTask mCountTask;
    private boolean mIsCountTimeStart;

    private RoomClosePopWindow closeRoomPop;
    private RoomClosePopWindowTwo audiencePop;
    /**
     * Starts as an empty string so the equals calls in updateRoomAudio and the 102 case cannot hit
     * null; it holds the other party of the current or requested private chat.
     */
    private String mCurPrivateChatUserId = "";
    private String mCurPrivateChatUserIcon;
    private String mCurPrivateChatUserName;

    private String mSDKSource;
    /**
     * Per instance, so the first flower tap after each entry only shows the tip dialog and later
     * taps send the gift.
     */
    private boolean mIsShowSendFlowerTips;//是否已显示送花提示
    private Random mFlowerRandom;
    private boolean mIsInPrivateChat;//是否处于私聊状态

    private boolean mIsPlayerStart;//是否开始播放
    /**
     * From the intent; when false, back presses are swallowed and the exit menu hides its
     * collapse-to-float item.
     */
    private boolean mIsNeedFloatWindow;
    private RoomDialog mCloceRoomDialog;

    /**
     * Unread count shown on tv_room_unmessage_num; scrollToMessagePosition caps it at 99 and
     * reaching the list bottom resets it to 0.
     */
    private int unMessageNum = 0;
    private RoomDialog mLeaveRoomDialog;
    private RoomDialog mUpMicRoomDialog;
    private RoomDialog mClickUpMicdialog;
    /**
     * Last chosen volumes in the 0 to 1 range for the mixing track and for the video's background
     * channel; toggling tv_change_ori restores the one for the new mode and moves sb_bgm to it, so
     * 0.6 shows as progress 60.
     */
    private double mLastBgmVolume = 0.6;
    private double mLastVideoVolume = 0.6;
    /**
     * Static guard that makes onVideoComplete send at most one automatic change-song request per
     * second; onCreate resets it because a static value can survive a previous instance.
     */
    private static boolean isChangingMusic;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void handleMessage(Message msg) {
            // Two message codes: 102 tears down a private chat (arg1 selects the follow-up
            // request, obj carries a target uid), and 103 is the singer's progress tick that
            // re-posts itself every 100 ms.
            switch (msg.what) {
                case 102:
                    // A 102 arriving when no private chat is active does nothing, so a 20-second
                    // timeout that fires after the chat has already ended is dropped here.
                    if (!mIsInPrivateChat) {
                        return;
                    }
                    int caseType = msg.arg1;
                    String toUserId = (String) msg.obj;
                    // Every type sends "2" if the call had connected and "1" if it was still
                    // pending; type 11 only closes, while 12, 13 and 14 set the first, second or
                    // third boolean plus, for 14, the target uid, matching the order in which
                    // onClosePrivateChatOk receives needApplyMai, needUpMic and needPrivateApply.
                    if (caseType == 11) {
                        mPresenter.closePrivateChat(mIsPrivateChatStart ? "2" : "1", mOwnerUid, mCurPrivateChatUserId,
                                unique_id, false, false, false, "");
                    } else if (caseType == 12) {
                        mPresenter.closePrivateChat(mIsPrivateChatStart ? "2" : "1", mOwnerUid, mCurPrivateChatUserId,
                                unique_id, true, false, false, "");
                    } else if (caseType == 13) {
                        mPresenter.closePrivateChat(mIsPrivateChatStart ? "2" : "1", mOwnerUid, mCurPrivateChatUserId,
                                unique_id, false, true, false, "");
                    } else if (caseType == 14) {
                        if (!TextUtils.isEmpty(toUserId)) {
                            mPresenter.closePrivateChat(mIsPrivateChatStart ? "2" : "1", mOwnerUid, mCurPrivateChatUserId,
                                    unique_id, false, false, true, toUserId);
                        }
                    }
                    // Runs for every type, including arg1 0 from sendEmptyMessage(102), where no
                    // close request is sent at all; the views are hidden before unique_id and the
                    // peer id are cleared below because onPrivateApplyerClose returns early when
                    // either is empty.
                    if (apply_private_container.getVisibility() == View.VISIBLE) {//大窗口
                        onPrivateApplyerClose();
                    } else if (private_container_small != null && private_container_small.getTranslationX() == 0) {//小窗口
                        onClosePrivateChatSmallView();
                    }
                    // Mutes the peer only if audio had been opened for the call and the peer is
                    // not the current singer, whose audio must stay audible to the room.
                    if (mIsPrivateChatStart && !TextUtils.isEmpty(mCurPrivateChatUserId) && !mCurPrivateChatUserId.equals(mCurMicBean.getMusic().getUid())) {
                        AgoraManager.getInstance().closeUserAudio(mCurPrivateChatUserId);
                    }
                    // Resets all private chat state so a new request or invitation starts clean;
                    // the peer name is left as it is and is overwritten by the next onClickSiLiao.
                    unique_id = "";
                    mCurPrivateChatUserIcon = "";
                    mCurPrivateChatUserId = "";
                    mIsPrivateChatStart = false;
                    mIsPrivateChatApplyer = false;
                    mIsInPrivateChat = false;
                    break;
                case 103:
                    // PlayPos returns a fraction of the song; for example 0.5 of a 240000 ms song
                    // gives progress 500 of 1000 and a remaining time of 120000 ms, shown as a
                    // negative countdown.
                    double position = PlayPos();
                    singer_progressbar.setProgress((int) (position * 1000));
                    int remain_time = (int) ((1 - position) * mMvTotalTime);
                    singer_time.setText("-" + TimeFormatUtil.getFormatTime(remain_time));
                    // Sent once per song and only when no channel is set, as soon as 120000 ms
                    // have been played; startPlay resets mIsSendUpdateSongStatus so each song
                    // reports again.
                    if (TextUtils.isEmpty(UserModel.mChannel)
                            && !mIsSendUpdateSongStatus
                            && mMvTotalTime * position >= 120000) {
                        mPresenter.updateSongStatus(mOwnerUid, mCurMicBean.getMusic().getId());
                        mIsSendUpdateSongStatus = true;
                    }

                    // Sent once when 15 seconds or less remain, for example at remain_time 14900;
                    // startPlay resets the flag for the next song.
                    if (!mIsSend15sTips
                            && remain_time <= 15 * 1000) {
                        mPresenter.send15sTips(mOwnerUid, mCurMicBean.getMusic().getId());
                        mIsSend15sTips = true;
                    }

                    controlAudienceSingProgressView(true);
                    // In mixing mode the Agora track is pulled back in step with the video when
                    // they drift more than 200 ms apart: at position 0.5 of 240000 the target is
                    // 120000, so a mixing position of 119700 (300 ms off) is reset while 119900 is
                    // left alone.
                    if (mCurIsBgm) {
                        double currentPosition = AgoraManager.getInstance().getAudioMixingCurrentPosition();
                        double temp_position = position * mMvTotalTime;
                        if (Math.abs(currentPosition - temp_position) > 200) {
                            AgoraManager.getInstance().setAudioMixingPosition((int) temp_position);
                        }
                    }
                    // Keeps the loop alive; it stops only when something removes message 103, as
                    // changeRoomMusicEmpty, startPlay before restarting and removeHandlerMessage
                    // do.
                    mHandler.sendEmptyMessageDelayed(103, 100);
                    break;
            }
        }
    };


    /**
     * 申请权限
     */
    private void checkPermisson() {
        // With all three permissions already granted the first-entry guide may show at once;
        // otherwise the request result arrives in onRequestPermissionsResult under code 111, which
        // finishes the screen if any is denied.
        if (ContextCompat.checkSelfPermission(this, permissoons[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, permissoons[1]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, permissoons[2]) == PackageManager.PERMISSION_GRANTED) {
            checkAndShowGuide();
        } else {
            ActivityCompat.requestPermissions(this, permissoons, 111);
        }
    }


    /**
     * Copies the view's drawing cache with createBitmap before disabling the cache, because
     * disabling it releases the cached bitmap; the copy is turned into an outgoing video frame by
     * the timer tasks every 100 or 500 ms.
     */
    private static Bitmap getBitmapFromRootView(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        if (null != b) {
            return b;
        } else {
            return null;
        }
    }

    @Override
    protected View initContainerView() {
        return getContainerView(R.layout.activity_room_sdk_ktv);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Keeps the screen on for the whole room session; these window settings are applied before
        // the base onCreate runs.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Resets the static song-change guard, which could otherwise stay true from a previous
        // instance and block the first automatic change request.
        isChangingMusic = false;
    }

    @Override
    protected void init() {
        // The order matters: getIntentData sets mCurRole, mOwnerUid, the float flags and
        // roomInfoControl, which initAgora, initPresenter, initView and initRoomChatView read in
        // turn.
        getIntentData();
        initAgora();//初始化声网
        initPresenter();
        initData();
        initView();
        initListener();

        // Reopening from the floating window without an immediate song restores the room from the
        // static snapshot in FloatRoomViewManager; if either part is gone the screen shows a toast
        // and closes.
        if (mIsFromFloatView && !mIsNeedSong) {//小窗口过来的
            if (FloatRoomViewManager.mRoomInfoContent == null || FloatRoomViewManager.mMicBean == null) {
                ToastUtils.showToast("信息丢失~~~");
                finish();
                return;
            }
            mRoomInfoBean = FloatRoomViewManager.mRoomInfoContent;
            // Replaces the static queue entry with the snapshot's object, so later edits through
            // setContentBean also change the snapshot.
            mCurMicBean = FloatRoomViewManager.mMicBean.getContent().getContent();
            roomInfoControl.setRoomInfo(mRoomInfoBean);
            roomInfoControl.setData(mCurMicBean);

            mOwnerUid = mRoomInfoBean.getRid();
            startRotateSingerIcon(mCurMicBean.getMusic().getSpic());
            // The follow button shows only when no channel is set and the room info reports "0"
            // for isFollow; in every other case it is hidden.
            if (TextUtils.isEmpty(UserModel.mChannel)) {
                if ("0".equals(mRoomInfoBean.getIsFollow())) {
                    room_guanzhu.setVisibility(View.VISIBLE);
                } else {
                    room_guanzhu.setVisibility(View.GONE);
                }
            } else {
                room_guanzhu.setVisibility(View.GONE);
            }
            ImageLoadUtils.loadImageViewWithDefault(this, mRoomInfoBean.getTopicbg(), iv_big_bg, R.mipmap.icon_bg_room_default);
            ImageLoadUtils.loadImageView(this, mRoomInfoBean.getSpic(), room_user_icon);

            mCurOwnerIcon = mRoomInfoBean.getSpic();

            room_user_name.setText(mRoomInfoBean.getAlias());
            tv_room_name.setText(mRoomInfoBean.getName());

            MQueueBean mMicBean = FloatRoomViewManager.mMicBean;
            // Only when the snapshot has a song id does the singing view appear: the singer gets
            // the local XPlayer, everyone else the singer's remote video, whose uid must parse as
            // an int or Integer.valueOf throws.
            if (mMicBean != null
                    && mMicBean.getContent() != null
                    && mMicBean.getContent().getContent() != null
                    && mMicBean.getContent().getContent().getMusic() != null
                    && !TextUtils.isEmpty(mMicBean.getContent().getContent().getMusic().getId())) {
                showSingingView();
                if (UserModel.getUid().equals(mMicBean.getContent().getContent().getMusic().getUid())) {
                    changeAnchorUI();
                } else {
                    setupRemoteVideo(Integer.valueOf(mMicBean.getContent().getContent().getMusic().getUid()));
                }
            }

            // Then fetches the live queue for this room, so the answer reaching onGetMicList can
            // replace the restored entry.
            mPresenter.requestMQueue("", mOwnerUid);
        }

        // Registers this activity for RoomInfoControl's view callbacks after both float restores
        // have fed it data, just before the immediate-sing branch feeds it the same snapshot.
        roomInfoControl.setmRoomViewListener(this);

        // The immediate-sing path restores the same snapshot but shows no singing view or video
        // here; it leaves the screen to the queue answer from requestMQueue.
        if (mIsFromFloatView && mIsNeedSong
                && FloatRoomViewManager.mRoomInfoContent != null
                && FloatRoomViewManager.mMicBean != null) {
            mRoomInfoBean = FloatRoomViewManager.mRoomInfoContent;
            mCurMicBean = FloatRoomViewManager.mMicBean.getContent().getContent();
            roomInfoControl.setRoomInfo(mRoomInfoBean);
            roomInfoControl.setData(mCurMicBean);

            mOwnerUid = mRoomInfoBean.getRid();
            if (TextUtils.isEmpty(UserModel.mChannel)) {
                if ("0".equals(mRoomInfoBean.getIsFollow())) {
                    room_guanzhu.setVisibility(View.VISIBLE);
                } else {
                    room_guanzhu.setVisibility(View.GONE);
                }
            } else {
                room_guanzhu.setVisibility(View.GONE);
            }
            ImageLoadUtils.loadImageViewWithDefault(this, mRoomInfoBean.getTopicbg(), iv_big_bg, R.mipmap.icon_bg_room_default);
            ImageLoadUtils.loadImageView(this, mRoomInfoBean.getSpic(), room_user_icon);
            mCurOwnerIcon = mRoomInfoBean.getSpic();
            room_user_name.setText(mRoomInfoBean.getAlias());
            tv_room_name.setText(mRoomInfoBean.getName());

            mPresenter.requestMQueue("", mOwnerUid);
        }
        // Runs last, so the guide can only appear once the room views and data are in place.
        checkPermisson();
    }

    private void initListener() {
        RoomSiliaoListener.registerRoomSiLiaoListener(this);
        // When the soft keyboard closes, an open chat input dialog is closed with it, so the
        // dialog never stays up without its keyboard.
        new SoftKeyboardStateHelper(root_view).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            }

            @Override
            public void onSoftKeyboardClosed() {
                if (chatDialog != null && chatDialog.isShowing()) {
                    chatDialog.hideSoft();
                    chatDialog.dismiss();
                }
            }
        });
    }

    private void initRoomMemView() {
        // Horizontal member strip; item taps come back through onClickItem and onClickToMember.
        mRoomMemAdapter = new RoomMembersAdapter(this);
        mRoomMemAdapter.setClickItemListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMembersRecyclerview.setLayoutManager(manager);
        mMembersRecyclerview.setAdapter(mRoomMemAdapter);
    }

    private void initRoomChatView() {
        // The adapter receives mOwnerUid, which getIntentData has already set; its callbacks reach
        // this activity through MessageCallback.
        mMessageAdapter = new RoomMessageAdapter(this, mOwnerUid);
        mMessageAdapter.setMessageAdapterCallback(this);
        final WrapContentLinearLayoutManager mMessageLinearLayoutManager = new WrapContentLinearLayoutManager(this);
        mMessageLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMessageLinearLayoutManager.setStackFromEnd(false);
        mMessageLinearLayoutManager.setReverseLayout(false);
        mMessageRecyclerview.setLayoutManager(mMessageLinearLayoutManager);
        //聊天消息，禁用闪烁动画
        mMessageRecyclerview.setItemAnimator(null);
        mMessageRecyclerview.setAdapter(mMessageAdapter);
        mMessageRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int findLastVisibleItemPosition = mMessageLinearLayoutManager.findLastVisibleItemPosition();
                int childCount = mMessageRecyclerview.getChildCount();
                // Decides whether new messages should auto-scroll: with 50 items and 8 children
                // attached, a last visible position of 40 is below 42 so following stops, while 45
                // restores it, clears the unread count and hides the unread tag.
                if (findLastVisibleItemPosition < mMessageAdapter.getItemCount() - childCount) {
                    isCanScrollMessage = false;
                } else {
                    isCanScrollMessage = true;
                    unMessageNum = 0;
                    hideUnMessageView();
                }
            }
        });
    }

    private void initData() {
        // Registers for room messages before the first network answer can arrive; onDestroy, the
        // leave dialog and onLeaveRoomOk unregister it.
        RongMessageManager.getInstance().registerListener(this);
        // The five heart images that showSendZanAnim picks from at random for each floating icon.
        mZanAnimImageId = new int[]{R.mipmap.icon_xin1, R.mipmap.icon_xin2, R.mipmap.icon_xin3, R.mipmap.icon_xin4, R.mipmap.icon_xin5};
        mFlowerRandom = new Random();
        mVideoTimeCountDownRunnable = new VideoTimeCountDownRunnable();
    }


    private void initView() {
        // Shows a member count of 0 until RoomInfoControl reports the real number through
        // changeRoomPersons.
        changeRoomPersons(0);
        initRoomMemView();
        initRoomChatView();
        resetSeekProgress();//初始化音量
        // When any channel is set, the flower, more, original-voice and private chat buttons and
        // their separators are hidden for that channel.
        if (!TextUtils.isEmpty(UserModel.mChannel)) {
            iv_send_flower.setVisibility(View.GONE);
            last_sparate.setVisibility(View.GONE);
            iv_room_more.setVisibility(View.GONE);
            iv_ori_singer.setVisibility(View.GONE);
            iv_siliao.setVisibility(View.GONE);
            first_sparate.setVisibility(View.GONE);
        }
        // One specific channel value swaps the empty-queue tip and the choose, change and
        // owner-change icons for alternative images.
        if (!TextUtils.isEmpty(UserModel.mChannel) && UserModel.mChannel.equals("10001")) {
            tv_no_music_tips.setText("暂无人选素");
            no_music_choose_music.setImageResource(R.mipmap.icon_xuansu1);
            iv_choose_song.setImageResource(R.mipmap.icon_xuansu2);
            iv_qiege.setImageResource(R.mipmap.icon_qiesu);
            iv_owner_qiege.setImageResource(R.mipmap.icon_qiesu);
        }
        if (mIsCreateRoom) {
            iv_mai.setImageResource(R.mipmap.icon_yishangmai);
        } else {
            iv_mai.setImageResource(R.mipmap.icon_mai);
        }
        sb_person.setOnSeekBarChangeListener(this);
        sb_bgm.setOnSeekBarChangeListener(this);
        // The singer bar works in thousandths because the 103 loop sets progress to PlayPos times
        // 1000.
        singer_progressbar.setMax(1000);
        singer_progressbar.setProgress(0);
        root_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fl_player_container.getLayoutParams();
                // Forces the player area to 16:9 from its measured width, for example 1080 px wide
                // gives 1080 * 9 / 16 = 607 px tall; the listener then removes itself so it runs
                // on the first layout only.
                layoutParams.height = fl_player_container.getMeasuredWidth() * 9 / 16;
                fl_player_container.requestLayout();
                // removeOnGlobalLayoutListener exists only from API 16, so older systems use the
                // older removeGlobalOnLayoutListener name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    root_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    root_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });
    }

    /**
     * The accompaniment track path, set by startPlay from the song's bgm field and started as
     * Agora audio mixing when tv_change_ori switches mixing on.
     */
    private String mAudioPath = "";

    /**
     * 获取传值过来
     */
    private void getIntentData() {
        // Missing boolean extras default to false and missing string extras come back null, so a
        // bare intent enters as a non-creator with role 4.
        if (getIntent() != null) {
            mOwnerUid = getIntent().getStringExtra(OWNER_UID);
            mIsCreateRoom = getIntent().getBooleanExtra(IS_CREATE, false);
            mIsFromFloatView = getIntent().getBooleanExtra("is_form_float", false);
            mIsNeedSong = getIntent().getBooleanExtra("is_immediate_sing", false);
            mSDKSource = getIntent().getStringExtra("cur_sdk_mode");
            mIsNeedFloatWindow = getIntent().getBooleanExtra("is_need_floatwindow", false);
            if (mIsCreateRoom) {
                mCurRole = 1;
            } else {
                mCurRole = 4;
            }
        }
        // Must exist before init continues, since the float-view restore and all later callbacks
        // call into it.
        roomInfoControl = new RoomInfoControl();
        // The queue entry is static, so it is cleared here to keep a song from a previous instance
        // out of the new room.
        mCurMicBean.clear();
    }

    /**
     * True when opened from the floating window; initPresenter then skips the room info request
     * and init restores from FloatRoomViewManager instead.
     */
    private boolean mIsFromFloatView;

    /**
     * Per-song one-shot flags for the 103 loop: the song status update after two minutes and the
     * 15-second notice; startPlay resets both.
     */
    private boolean mIsSendUpdateSongStatus;
    private boolean mIsSend15sTips;
    /**
     * From the intent; chooses which float restore branch in init runs.
     */
    private boolean mIsNeedSong;


    private void initPresenter() {
        mAttentionPresenter = new AttentionPresenter();
        mPresenter = new RoomPresenter(this);
        mUserQuitRoomPresenter = new UserQuitRoomPresenter(this);

        // A fresh entry loads the room info, and onGetRoomInfoOk then joins the channel; float
        // entries already hold the info and only refresh the queue.
        if (!mIsFromFloatView) {
            mPresenter.getRoomInfo(mOwnerUid);
        }
    }

    private void initAgora() {
        // Registers the native callback first, then sets up the engine and the event handler; only
        // role 4 is switched to audience here, role 1 keeps the engine's starting role.
        setCallBack();

        AgoraManager.getInstance().init();


        AgoraManager.getInstance().regiestEventHandler(mEventHandler);
        if (mCurRole == 4) {
            AgoraManager.getInstance().changeRoleAudience();
        }
    }


    /**
     * Creates a new Agora renderer for each call and binds it to the given remote uid after
     * changeAudienceUI has put it into the player container.
     */
    private void setupRemoteVideo(int uid) {
        MyLog.i("setupRemoteVideo: ----- uid -- " + uid);
        SurfaceView surfaceView = RtcEngine.CreateRendererView(getBaseContext());
        changeAudienceUI(surfaceView);
        AgoraManager.getInstance().setupRemoteVideo(surfaceView, uid);
    }


    /**
     * 切换观众UI
     */
    private void changeAudienceUI(SurfaceView renderView) {
        MyLog.i("changeAudienceUI: 切换观众UI -------");
        // Rounded clipping uses the outline APIs, which exist only from Lollipop, so older systems
        // show a square video.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            renderView.setOutlineProvider(new VideoViewOutlineProvider(getSafeDimen(R.dimen.x16)));
            renderView.setClipToOutline(true);
        }
        mPlayerContainer.removeAllViews();
        mPlayerContainer.addView(renderView);
        // Switching to the audience renderer also brings back the singing layout, since a remote
        // stream means someone is singing.
        showSingingView();
    }

    /**
     * 切换主播UI
     */
    private void changeAnchorUI() {
        mPlayerContainer.removeAllViews();
        XPlayer renderView = new XPlayer(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            renderView.setOutlineProvider(new VideoViewOutlineProvider(getSafeDimen(R.dimen.x16)));
            renderView.setClipToOutline(true);
        }
        // Added at index 0 with full-size layout params so any overlay children of the container
        // stay above the video.
        mPlayerContainer.addView(renderView, 0, layoutParams);
    }


    /**
     * Compared in changeRoomMusicLoopView so the marquee text is only replaced when the content
     * actually changes.
     */
    private String mCurSongTips = "";

    /**
     * True while the message list is at its bottom; scrollToMessagePosition then follows new
     * messages, otherwise it counts them as unread.
     */
    private boolean isCanScrollMessage = true;
    /**
     * True when the unread tag is hidden; showUnMessageView and hideUnMessageView flip it so each
     * slide animation runs once per change.
     */
    private boolean isShowUnMessageAnimate = true;


    @OnClick({2131493096, 2131492994, 2131493013, 2131493005, 2131493136, 2131493001, 2131493017, 2131492999,
            2131493018, 2131492993, 2131493231, 2131493141, 2131493197, 2131492995, 2131493008, 2131492996, 2131492997,
            2131493045, 2131493007, 2131493055, 2131492920, 2131493054, 2131493101, 2131493102, 2131493137, 2131492990,
            2131492991, 2131492989, 2131493020, 2131493019, 2131493230})
    public void onClick(View v) {
        // Dispatches on the clicked id, comparing against R.id constants, so one handler serves
        // every button bound by the annotation above.
        if (v.getId() == R.id.room_guanzhu) {//关注
            mAttentionPresenter.addAttention(mOwnerUid, 0, this);
        } else if (v.getId() == R.id.iv_close_room) {//关闭或收起房间
            onClickCloseRoom();
        } else if (v.getId() == R.id.iv_room_more) {//更多
            onClickMore();
        } else if (v.getId() == R.id.singer_icon) {
            // Opens the singer's info card only when a song with a singer uid is loaded.
            if (mCurMicBean != null && mCurMicBean.getMusic() != null && !TextUtils.isEmpty(mCurMicBean.getMusic().getUid())) {
                clickUserSpic(mCurMicBean.getMusic().getUid(), mCurMicBean.getMusic().getCoopuid());
            }
        } else if (v.getId() == R.id.iv_mai) {
            onClickMai();
        } else if (v.getId() == R.id.iv_send_flower) {
            onClickSendFlower();
        } else if (v.getId() == R.id.iv_dian_zan) {
            if (mCurMicBean != null && mCurMicBean.getMusic() != null && !TextUtils.isEmpty(mCurMicBean.getMusic().getUid())) {
                // Sends gift id "2000" to the singer; the same id arriving in onGetSendGift plays
                // the floating-hearts animation.
                mPresenter.sendGift(mOwnerUid, mCurMicBean.getMusic().getUid(), "2000", "1");
            }
        } else if (v.getId() == R.id.iv_siliao) {
            toRoomMember();
        } else if (v.getId() == R.id.tv_room_unmessage_num) {
            isCanScrollMessage = true;
            scrollToMessagePosition();
        } else if (v.getId() == R.id.iv_choose_song || v.getId() == R.id.no_music_choose_music) {
            if (!KtvHelper.isOverrideClickChooseSong(mOwnerUid)) {
                Intent intent = new Intent(this, SongInfoActivity.class);
                intent.putExtra("rid", mOwnerUid);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.tv_say) {
            clickInputMessage();
        } else if (v.getId() == R.id.singer_pause_container) {
            // Tapping the pause overlay resumes both the native video and the Agora mixing track,
            // and marks the player as running so iv_control pauses on its next tap.
            mIsPlayerStart = true;
            onClickStartPlayer();
            AgoraManager.getInstance().resumeAudioMixing();
        } else if (v.getId() == R.id.singing_container) {
            // Tapping the singing area opens the singer controls for role 2, or the owner controls
            // for the room creator; other users get nothing.
            if (mCurRole == 2) {
                showSingerControlView();
            } else if (mIsCreateRoom) {
                showOwnerControlView();
            }
        } else if (v.getId() == R.id.tv_change_ori) {
            MyLog.e("mAudioPath -- " + mAudioPath);
            // Toggles mixing mode: turning it on mutes the video's background channel and plays
            // mAudioPath through Agora at the last mixing volume, turning it off stops mixing and
            // restores the last video volume; sb_bgm moves to match.
            mCurIsBgm = !mCurIsBgm;
            if (mCurIsBgm) {
                musicBgVoiceSeek(0);
                AgoraManager.getInstance().startAudioMixing(mAudioPath);
                AgoraManager.getInstance().adjustAudioMixingVolume((int) (mLastBgmVolume * 100));
                tv_change_ori.setText("配音");
                sb_bgm.setProgress((int) (mLastBgmVolume * 100));
            } else {
                AgoraManager.getInstance().stopAudioMixing();
                musicBgVoiceSeek(mLastVideoVolume);
                tv_change_ori.setText("原声");
                sb_bgm.setProgress((int) (mLastVideoVolume * 100));
            }
        } else if (v.getId() == R.id.iv_ori_singer) {
            if (mCurRole == 2) {
                // Only the singer can switch between original voice and accompaniment;
                // changeBanZou also tells the server so listeners' icons follow through
                // onGetChangeBanZou.
                mIsCurBanZou = !mIsCurBanZou;
                changeBanZou();
            }
        } else if (v.getId() == R.id.control_container || v.getId() == R.id.iv_close_view) {
            showSingingView();
        } else if (v.getId() == R.id.iv_qiege || v.getId() == R.id.iv_owner_qiege) {
            if (v.getId() == R.id.iv_owner_qiege) {
                showSingingView();
            }
            // Both change-song buttons are disabled for 300 ms after a request so a double tap
            // sends one request; onChangeMusicOk also re-enables them.
            if (!TextUtils.isEmpty(mCurMicBean.getMusic().getId())) {
                mPresenter.changeMusic("1", mOwnerUid, mCurMicBean.getMusic().getId());
                iv_owner_qiege.setEnabled(false);
                iv_qiege.setEnabled(false);
                iv_owner_qiege.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_owner_qiege.setEnabled(true);
                        iv_qiege.setEnabled(true);
                    }
                }, 300);
            }
        } else if (v.getId() == R.id.iv_control) {
            // Toggles the singer's playback; both directions also broadcast the position through
            // preStartOrPause, and pausing starts pushing the overlay as the outgoing video.
            mIsPlayerStart = !mIsPlayerStart;
            if (mIsPlayerStart) {
                onClickStartPlayer();
                AgoraManager.getInstance().resumeAudioMixing();
            } else {
                onClickPausePlayer();
                AgoraManager.getInstance().pauseAudioMixing();
            }
        } else if (v.getId() == R.id.iv_countdown_controller) {
            onClickCountDownController();
        } else if (v.getId() == R.id.owner_control_view || v.getId() == R.id.owner_close_view) {
            showSingingView();
        } else if (v.getId() == R.id.room_share) {
            // Sharing goes to KtvHelper first and falls back to the local share dialog only when
            // the helper does not handle it.
            if (!KtvHelper.isOverrideClickShare(mOwnerUid, mRoomInfoBean.getName(), this)) {
                showShareDialog();
            }
        } else if (v.getId() == R.id.room_user_icon) {
            clickUserSpic(mRoomInfoBean.getRid(), mRoomInfoBean.getCoopuid());
        } else if (v.getId() == R.id.iv_apply_refuse || v.getId() == R.id.iv_wait_refuse) {
            // Refusing or cancelling drops the pending 20-second timeout and closes at once with
            // case type 11; the buttons are only disabled for the receiving side, and
            // onClosePrivateChatOk or its error re-enables them.
            if (!mIsPrivateChatApplyer) {
                iv_apply_refuse.setEnabled(false);
                iv_apply_agree.setEnabled(false);
            }
            mHandler.removeMessages(102);
            mHandler.sendMessage(RoomMessage.getMessage(102, 11));
        } else if (v.getId() == R.id.iv_apply_agree) {
            // Removes the pending 20-second timeout so it cannot close the chat while the agree
            // request is under way; the agree callbacks or the confirm dialog's cancel re-enable
            // the buttons.
            iv_apply_refuse.setEnabled(false);
            iv_apply_agree.setEnabled(false);
            onClickAgreePrivateChat();
            mHandler.removeMessages(102);
        } else if (v.getId() == R.id.iv_wait_change_small || v.getId() == R.id.iv_apply_change_small) {
            onChangeSmallPrivateChat();
        }
    }

    private void onClickStartPlayer() {
        // Stops whichever frame pusher is running before playback resumes, so no paused-screen
        // frame is pushed over the live video.
        if (mCountTimer != null) {
            mCountTimer.cancel();
            mCountTimer = null;
        }
        if (mCountTask != null) {
            mCountTask = null;
        }
        iv_control.setImageResource(R.mipmap.icon_player_pause);
        StartPlayer();
        showSingingView();
        sendStartPlayMessageToNet();
    }

    private void sendStartPlayMessageToNet() {
        // Sends the play position in whole seconds: PlayPos 0.25 of a 200000 ms song gives 50000 /
        // 1000 = 50; act "3" marks a start and "4" in the pause variant below.
        int position = (int) (PlayPos() * mMvTotalTime / 1000);
        mPresenter.preStartOrPause("3", mOwnerUid, mCurMicBean.getMusic().getId(), "", String.valueOf(position));
    }

    private void sendPausePlayMessageToNet() {
        int position = (int) (PlayPos() * mMvTotalTime / 1000);
        MyLog.e("视频当前进度：" + position);
        mPresenter.preStartOrPause("4", mOwnerUid, mCurMicBean.getMusic().getId(), "", String.valueOf(position));
    }

    private void onClickPausePlayer() {
        // After pausing, a new timer pushes a snapshot of the pause overlay as the outgoing video
        // frame every 500 ms, starting at once; TimerTask runs off the UI thread, so the snapshot
        // is taken inside runOnUiThread.
        iv_control.setImageResource(R.mipmap.icon_player_start);
        PausePlayer();
        showSingingPauseView();
        sendPausePlayMessageToNet();
        if (mCountTimer != null) {
            mCountTimer.cancel();
            mCountTimer = null;
        }
        if (mCountTask != null) {
            mCountTask = null;
        }
        mCountTimer = new Timer();
        mCountTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = getBitmapFromRootView(singer_pause_container);
                        renderVideoWaitFrame(bitmap);
                    }
                });
            }
        };
        mCountTimer.schedule(mCountTask, 0, 500);
    }

    private void onClickSendFlower() {
        // Nothing happens without a current singer; otherwise the first tap in this instance only
        // shows the tip dialog, and later taps send gift id "1000", which onGetSendGift turns into
        // the flower animation.
        if (mCurMicBean == null || mCurMicBean.getMusic() == null || TextUtils.isEmpty(mCurMicBean.getMusic().getUid())) {
            return;
        }
        if (!mIsShowSendFlowerTips) {
            final RoomDialog dialog = new RoomDialog(RoomActivity.this);
            dialog.setShowType(RoomDialog.RoomDialogType.DIALOG_NORMAL_ONE_BUTTON);
            dialog.setCancelable(true);
            dialog.setLeftText("知道了");
            dialog.setShowContent(getSafeString(R.string.room_send_flower_tips));
            dialog.setCallback(new BaseDialog.BaseDialogCallback() {
                @Override
                public void clickLeftButton(String text) {
                    dialog.dismiss();
                }

                @Override
                public void clickRightButton(String text) {
                }

                @Override
                public void clickThreeButton(String text) {
                }
            });
            showRoomDialog(dialog);
            mIsShowSendFlowerTips = true;
        } else {
            mPresenter.sendGift(mOwnerUid, mCurMicBean.getMusic().getUid(), "1000", "1");
        }
    }

    /**
     * Slides the small bubble off to the right while fading the message list out, then removes the
     * bubble and returns the big panel to its normal alpha, scale, position and rotation.
     */
    private void onChangeBigPrivateChat() {
        private_container_small.animate().setDuration(300)
                .translationX(private_container_small.getWidth())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        hideUnMessageView();
                        mMessageRecyclerview.animate().alpha(0f).setDuration(300).start();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        root_view.removeView(private_container_small);
                        private_container_small = null;

                        apply_private_container.animate().alpha(1).scaleX(1).scaleY(1).translationX(0).translationY(0).rotation(0).setDuration(300)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        apply_private_container.setVisibility(View.VISIBLE);
                                    }
                                }).start();
                    }
                }).start();
    }

    /**
     * Shrinks the big panel to a fifth, rotates it 30 degrees and moves it toward the top right,
     * for example 400 px right and 150 px up for a 700 x 350 panel; when that ends, a fresh small
     * bubble slides in and the message list fades back.
     */
    private void onChangeSmallPrivateChat() {
        apply_private_container.animate().alpha(0).scaleX(0.2f).scaleY(0.2f)
                .translationX(apply_private_container.getWidth() * 4 / 7).translationY(-apply_private_container.getHeight() * 3 / 7).rotation(30)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        addSmallChatView();

                        private_container_small.animate().translationX(0).setDuration(300)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        // The bubble is pushed off-screen by its own width when
                                        // the slide starts, so it slides in from the right edge to
                                        // translationX 0.
                                        private_container_small.setTranslationX(private_container_small.getWidth());
                                        private_container_small.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        apply_private_container.setVisibility(View.GONE);
                                    }
                                }).start();

                        mMessageRecyclerview.animate().alpha(1).setDuration(300).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                mMessageRecyclerview.setAlpha(0);
                                mMessageRecyclerview.setVisibility(View.VISIBLE);
                            }
                        }).start();
                    }
                }).start();

    }

    private void addSmallChatView() {
        // Any previous bubble still attached is removed first, so root_view never holds two.
        if (private_container_small != null && private_container_small.getParent() != null) {
            root_view.removeView(private_container_small);
            private_container_small = null;
        }
        private_container_small = (VerticalDragView) LayoutInflater.from(this).inflate(R.layout.view_small_private_chat_sdk_ktv, null);
        RoundImageView private_small_user_icon = (RoundImageView) private_container_small.findViewById(R.id.private_small_user_icon);
        TextView tv_private_small_tips = (TextView) private_container_small.findViewById(R.id.tv_private_small_tips);
        // The bubble label depends on whether the call has connected or is still waiting.
        if (mIsPrivateChatStart) {
            tv_private_small_tips.setText("通话中");
        } else {
            tv_private_small_tips.setText("等待中");
        }
        ImageLoadUtils.loadImageView(this, mCurPrivateChatUserIcon, private_small_user_icon);
        private_container_small.setClickListener(new VerticalDragView.ClickListener() {
            @Override
            public void onClick() {
                onChangeBigPrivateChat();
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.root_view);
        // Anchored to the right edge of root_view, a fixed dimension below the top of the message
        // container, at a fixed bubble size taken from dimension resources.
        layoutParams.topMargin = (int) (message_container.getTop() + getSafeDimen(R.dimen.x51));
        layoutParams.width = (int) getSafeDimen(R.dimen.x94);
        layoutParams.height = (int) getSafeDimen(R.dimen.x111);

        root_view.addView(private_container_small, layoutParams);
    }

    private void onClosePrivateChatSmallView() {
        // Disabled and stripped of running animations so a tap during the 300 ms slide-out cannot
        // reopen the big panel.
        private_container_small.setEnabled(false);
        private_container_small.clearAnimation();
        private_container_small.animate().translationX(private_container_small.getWidth()).setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        root_view.removeView(private_container_small);
                        private_container_small = null;
                        apply_private_container.setVisibility(View.GONE);
                    }
                }).start();
    }

    private void onPrivateApplyerClose() {
        // Returns without touching the panel when the chat id or peer id is already empty, which
        // is why the 102 case calls this before clearing them.
        if (TextUtils.isEmpty(unique_id) || TextUtils.isEmpty(mCurPrivateChatUserId)) {
            return;
        }
        iv_apply_agree.setEnabled(false);
        iv_apply_refuse.setEnabled(false);
        iv_apply_change_small.setEnabled(false);
        apply_private_container.clearAnimation();
        // All three panel buttons are disabled, then the panel fades out and the message list
        // fades back in; resetPrivateContainer re-enables the buttons the next time the panel
        // opens.
        apply_private_container.animate().alpha(0f).setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        apply_private_container.setVisibility(View.GONE);
                        mMessageRecyclerview.animate().alpha(1f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                mMessageRecyclerview.setAlpha(0);
                                mMessageRecyclerview.setVisibility(View.VISIBLE);
                            }
                        }).start();
                    }
                }).start();
    }


    private void onClickMore() {
        // A new popup is built for every tap, with share as the first item and a toast as the
        // second.
        if (closeRoomPop != null) {
            closeRoomPop = null;
        }
        closeRoomPop = new RoomClosePopWindow(this);
        closeRoomPop.setFirstImageId(R.mipmap.icon_fenxiang);
        closeRoomPop.setFirstText("分享");
        closeRoomPop.setSecondImageId(R.mipmap.icon_jubao);
        closeRoomPop.setSecondText("举报");
        closeRoomPop.setClickListener(new RoomClosePopWindow.ClickListener() {

            @Override
            public void onClickFirst() {
                showShareDialog();
            }

            @Override
            public void onClickSecond() {
                showToast("举报");
            }
        });

        // Positions the popup under the more button with its right edge aligned to the button's
        // right edge and a small vertical gap from a dimension resource.
        closeRoomPop.showAsDropDown(iv_room_more,
                iv_room_more.getWidth() - closeRoomPop.getWidth(),
                (int) getSafeDimen(R.dimen.x7));
    }

    private void onClickAgreePrivateChat() {
        // A role 3 user must first leave the mic: after confirmation,
        // downMicBeforeApplyPrivateChat runs with isNeedApply false, and
        // onDownMicBeforeApplyPrivateOk then sends agreePrivateChat with the stored chat id; other
        // roles agree at once.
        if (mCurRole == 3) {
            final RoomDialog applyChatDialog = new RoomDialog(RoomActivity.this);
            applyChatDialog.setShowType(RoomDialog.RoomDialogType.DIALOG_NORMAL_TWO_BUTTON);
            applyChatDialog.setShowContent(getSafeString(R.string.room_agree_private_chat_content));
            applyChatDialog.setLeftText(getSafeString(R.string.cancel));
            applyChatDialog.setRightText(getSafeString(R.string.ensure));
            applyChatDialog.setCallback(new BaseDialog.BaseDialogCallback() {
                @Override
                public void clickLeftButton(String text) {
                    applyChatDialog.dismiss();
                    iv_apply_refuse.setEnabled(true);
                    iv_apply_agree.setEnabled(true);
                }

                @Override
                public void clickRightButton(String text) {
                    mPresenter.downMicBeforeApplyPrivateChat(mOwnerUid, UserModel.getUid(), mCurPrivateChatUserId, false, unique_id);
                    applyChatDialog.dismiss();
                }

                @Override
                public void clickThreeButton(String text) {
                }
            });
            showRoomDialog(applyChatDialog);
        } else {
            mPresenter.agreePrivateChat(mOwnerUid, mCurPrivateChatUserId, unique_id);
        }
    }


    private void toRoomMember() {
        Intent intent = new Intent();
        intent.setClass(this, RoomMemberActivity.class);
        intent.putExtra("rid", mOwnerUid);
        // Passes the room background matching the channel mode so the member screen can use it.
        if (TextUtils.isEmpty(UserModel.mChannel)) {
            intent.putExtra("room_bg", mRoomInfoBean.getTopicbg());
        } else {
            intent.putExtra("room_bg", mRoomInfoBean.getChannelTopicbg());
        }
        startActivity(intent);
    }

    private void onClickCloseRoom() {
        if (closeRoomPop != null) {
            closeRoomPop = null;
        }
        closeRoomPop = new RoomClosePopWindow(this);
        closeRoomPop.setFirstImageId(R.mipmap.icon_pop_shouqi);
        closeRoomPop.setFirstText("收起房间");
        closeRoomPop.setSecondImageId(R.mipmap.icon_pop_close);
        closeRoomPop.setSecondText("退出房间");
        closeRoomPop.setClickListener(new RoomClosePopWindow.ClickListener() {

            @Override
            public void onClickFirst() {
                // Collapsing to a floating window needs the overlay permission; without it, a
                // dialog can open the system overlay settings for this package instead.
                if (FloatRoomViewManager.isCanShowFloatView()) {
                    // Collapsing also needs the owner icon and the room info; if either is missing
                    // the tap does nothing.
                    if (!TextUtils.isEmpty(mCurOwnerIcon) && mRoomInfoBean != null) {
                        FloatRoomViewManager.showFloatView(mCurOwnerIcon);
                        finish();
                    }
                } else {
                    final RoomDialog entrueDialog = new RoomDialog(RoomActivity.this);
                    entrueDialog.setShowType(RoomDialog.RoomDialogType.DIALOG_NORMAL_TWO_BUTTON);
                    entrueDialog.setShowContent(getSafeString(R.string.room_drawoverlays_permission_tips));
                    entrueDialog.setLeftText(getSafeString(R.string.cancel));
                    entrueDialog.setRightText(getSafeString(R.string.ensure));
                    entrueDialog.setCallback(new BaseDialog.BaseDialogCallback() {
                        @Override
                        public void clickLeftButton(String text) {
                            entrueDialog.dismiss();
                        }

                        @Override
                        public void clickRightButton(String text) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, 1);
                            entrueDialog.dismiss();
                        }

                        @Override
                        public void clickThreeButton(String text) {
                        }
                    });
                    showRoomDialog(entrueDialog);
                }
            }

            @Override
            public void onClickSecond() {
                closeRoom();
            }
        });
        // When the float window is not allowed, only the exit item stays in the popup.
        if (!mIsNeedFloatWindow) {
            closeRoomPop.setFirstItemInvisible();
        }
        closeRoomPop.showAsDropDown(iv_close_room,
                iv_close_room.getWidth() - closeRoomPop.getWidth(),
                (int) getSafeDimen(R.dimen.x7));
    }

    private void removeHandlerMessage() {
        if (mHandler != null) {
            MyLog.e("-----消息移除-------removeHandlerMessage-------内存地址" + mHandler);
            // A null token removes every pending message and Runnable on this handler: private
            // chat timeouts, the 103 loop, the audience countdown and any delayed posts.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void closeRoom() {
        // Starts the exit flow: the flag makes getQuitRoomInfoOK show the confirm dialog rather
        // than leave the room straight away.
        isUserClickCloseRooms = true;
        mUserQuitRoomPresenter.getQuitRoomInfo(mOwnerUid);
    }

    private void onClickCountDownController() {
        // Toggles the pre-play countdown; resuming restarts it from the remaining
        // mCountRemainTime, and pausing swaps the timer for one that pushes the paused countdown
        // panel as the outgoing video every 500 ms.
        mIsCountTimeStart = !mIsCountTimeStart;
        if (mIsCountTimeStart) {
            startCountTime(mCurMicBean.getMusic(), mCurRole);
            iv_countdown_controller.setImageResource(R.mipmap.icon_xiao_pause);
            sendStartPlayMessageToNet();
        } else {
            if (mCountTimer != null) {
                mCountTimer.cancel();
                mCountTimer = null;
            }
            if (mCountTask != null) {
                mCountTask = null;
            }
            pre_song_name.setText("暂停中：" + mCurMicBean.getMusic().getTitle() + " - " + mCurMicBean.getMusic().getSinger());
            iv_countdown_controller.setImageResource(R.mipmap.icon_xiao_start);
            mCountTimer = new Timer();
            mCountTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = getBitmapFromRootView(pre_play_container);
                            renderVideoWaitFrame(bitmap);
                        }
                    });
                }
            };
            mCountTimer.schedule(mCountTask, 0, 500);
        }
    }

    private void changeBanZou() {
        // The server receives "2" for accompaniment and "1" for original voice, the same values
        // onGetChangeBanZou maps back to icons for other members.
        if (mIsCurBanZou) {
            iv_ori_singer.setImageResource(R.mipmap.icon_banzou);
            enableBanZou();
            mPresenter.changeBanZou(mOwnerUid, "2", mCurMicBean.getMusic().getId());
        } else {
            iv_ori_singer.setImageResource(R.mipmap.icon_ori_singer);
            enableYuanChang();
            mPresenter.changeBanZou(mOwnerUid, "1", mCurMicBean.getMusic().getId());
        }
    }

    private void showSingingPauseView() {
        singer_pause_container.setVisibility(View.VISIBLE);
        control_container.setVisibility(View.GONE);
        singing_container.setVisibility(View.VISIBLE);
        pre_play_container.setVisibility(View.GONE);
        no_music_container.setVisibility(View.GONE);
        owner_control_view.setVisibility(View.GONE);
        // The singing area stops taking clicks so a tap reaches the pause overlay, which resumes
        // playback.
        singing_container.setClickable(false);
    }

    private void showSingingView() {
        singing_container.setClickable(true);
        control_container.setVisibility(View.GONE);
        singing_container.setVisibility(View.VISIBLE);
        pre_play_container.setVisibility(View.GONE);
        no_music_container.setVisibility(View.GONE);
        owner_control_view.setVisibility(View.GONE);
        singer_pause_container.setVisibility(View.GONE);
    }

    private void showSingerControlView() {
        singing_container.setVisibility(View.GONE);
        control_container.setVisibility(View.VISIBLE);
        pre_play_container.setVisibility(View.GONE);
        no_music_container.setVisibility(View.GONE);
        owner_control_view.setVisibility(View.GONE);
        singer_pause_container.setVisibility(View.GONE);
    }

    private void showPreControlView() {
        singing_container.setVisibility(View.GONE);
        control_container.setVisibility(View.GONE);
        pre_play_container.setVisibility(View.VISIBLE);
        no_music_container.setVisibility(View.GONE);
        owner_control_view.setVisibility(View.GONE);
        singer_pause_container.setVisibility(View.GONE);
    }

    private void showNoMusicView() {
        singing_container.setVisibility(View.GONE);
        control_container.setVisibility(View.GONE);
        pre_play_container.setVisibility(View.GONE);
        no_music_container.setVisibility(View.VISIBLE);
        owner_control_view.setVisibility(View.GONE);
        singer_pause_container.setVisibility(View.GONE);
    }

    private void showOwnerControlView() {
        singing_container.setVisibility(View.GONE);
        control_container.setVisibility(View.GONE);
        pre_play_container.setVisibility(View.GONE);
        no_music_container.setVisibility(View.GONE);
        owner_control_view.setVisibility(View.VISIBLE);
        singer_pause_container.setVisibility(View.GONE);
    }

    private void clickInputMessage() {
        chatDialog = new ChatInputDialog(this);
        chatDialog.setClickListener(new ChatInputDialog.onClickListener() {
            @Override
            public void onClickSend(String content) {
                // An empty message is refused with a toast and leaves the dialog open; on success
                // the dialog is closed and dropped.
                if (TextUtils.isEmpty(content)) {
                    showToast("内容不能为空喔~");
                    return;
                }
                mPresenter.sendChatMessage(mOwnerUid, content);
                chatDialog.hideSoft();
                chatDialog.dismiss();
                chatDialog = null;
            }
        });
        chatDialog.show();
    }


    private void onClickMai() {
        // During a private chat, asking for the mic first ends the chat with case type 12, whose
        // close callback then asks for the mic.
        if (mIsInPrivateChat) {
            final RoomDialog dialog = new RoomDialog(RoomActivity.this);
            dialog.setShowType(RoomDialog.RoomDialogType.DIALOG_NORMAL_TWO_BUTTON);
            dialog.setShowContent(getSafeString(R.string.room_apply_mic_when_private_chating));
            dialog.setLeftText("取消");
            dialog.setRightText("确定");
            dialog.setCallback(new BaseDialog.BaseDialogCallback() {
                @Override
                public void clickLeftButton(String text) {
                    dialog.dismiss();
                }

                @Override
                public void clickRightButton(String text) {
                    mHandler.removeMessages(102);
                    mHandler.sendMessage(RoomMessage.getMessage(102, 12));
                    dialog.dismiss();
                }

                @Override
                public void clickThreeButton(String text) {
                }
            });
            dialog.show();
        } else if (mCurRole == 4) {
            if (UserModel.getUid().equals(mOwnerUid)) {
                mPresenter.userEditorMic("1", mOwnerUid, UserModel.getUid());
            } else {
                mPresenter.applyMai(mOwnerUid, UserModel.getUid());
            }
        } else if (mCurRole == 2) {
            showToast("您正在唱歌喔~");
        } else {
            // Everyone else is already on the mic: the owner only gets a confirm dialog for
            // leaving it, and other users get the mute and leave popup.
            if (UserModel.getUid().equals(mOwnerUid)) {
                // Any open leave-mic dialog is closed before a new one is built, so two never
                // stack.
                if (mClickUpMicdialog != null && mClickUpMicdialog.isShowing()) {
                    mClickUpMicdialog.dismiss();
                    mClickUpMicdialog = null;
                }
                mClickUpMicdialog = new RoomDialog(RoomActivity.this);
                mClickUpMicdialog.setShowType(RoomDialog.RoomDialogType.DIALOG_NORMAL_TWO_BUTTON);
                mClickUpMicdialog.setShowContent("是否下麦");
                mClickUpMicdialog.setLeftText("取消");
                mClickUpMicdialog.setRightText("确定");
                mClickUpMicdialog.setCallback(new BaseDialog.BaseDialogCallback() {
                    @Override
                    public void clickLeftButton(String text) {
                        mClickUpMicdialog.dismiss();
                    }

                    @Override
                    public void clickRightButton(String text) {
                        mPresenter.userEditorMic("3", mOwnerUid, UserModel.getUid());
                        mClickUpMicdialog.dismiss();
                    }

                    @Override
                    public void clickThreeButton(String text) {
                    }
                });
                mClickUpMicdialog.show();
            } else {
                audiencePopWindow();
            }
        }
    }

    private void audiencePopWindow() {
        // The tag decides the toggle: "1" sends status "2" and "2" sends status "1"; any other
        // tag, such as "0" or an unset tag, sends an empty status.
        final String tag = (String) iv_mai.getTag();
        if (audiencePop != null) {
            audiencePop = null;
        }
        audiencePop = new RoomClosePopWindowTwo(this);
        if ("2".equals(tag)) {
            audiencePop.setFirstText("开麦");
        } else {
            audiencePop.setFirstText("闭麦");
        }
        audiencePop.setSecondText("下麦");
        audiencePop.setClickListener(new RoomClosePopWindowTwo.ClickListener() {
            @Override
            public void onClickFirst() {
                String status = "";
                if ("1".equals(tag)) {
                    status = "2";
                } else if ("2".equals(tag)) {
                    status = "1";
                }
                mPresenter.pauseMic(mOwnerUid, UserModel.getUid(), status);
            }

            @Override
            public void onClickSecond() {
                if (mClickUpMicdialog != null && mClickUpMicdialog.isShowing()) {
                    mClickUpMicdialog.dismiss();
                    mClickUpMicdialog = null;
                }
                mClickUpMicdialog = new RoomDialog(RoomActivity.this);
                mClickUpMicdialog.setShowType(RoomDialog.RoomDialogType.DIALOG_NORMAL_TWO_BUTTON);
                mClickUpMicdialog.setShowContent("是否下麦");
                mClickUpMicdialog.setLeftText("取消");
                mClickUpMicdialog.setRightText("确定");
                mClickUpMicdialog.setCallback(new BaseDialog.BaseDialogCallback() {
                    @Override
                    public void clickLeftButton(String text) {
                        mClickUpMicdialog.dismiss();
                    }

                    @Override
                    public void clickRightButton(String text) {
                        mPresenter.userEditorMic("3", mOwnerUid, UserModel.getUid());
                        mClickUpMicdialog.dismiss();
                    }

                    @Override
                    public void clickThreeButton(String text) {
                    }
                });
                mClickUpMicdialog.show();
            }
        });
        int[] loc_int = new int[2];
        iv_mai.getLocationOnScreen(loc_int);
        // Shows the popup above the mic button at its screen x, lifted by the popup's height plus
        // a small gap.
        audiencePop.showAtLocation(iv_mai, Gravity.NO_GRAVITY,
                loc_int[0],
                loc_int[1] - audiencePop.getHeight() - (int) getSafeDimen(R.dimen.x7));
    }

    @Override
    public void onGetRoomInfoOk(RoomInfoBean bean) {
        // Nothing happens when the room info has no content, so the screen keeps its empty header.
        if (bean.getContent() == null) {
            return;
        }
        roomInfoControl.setRoomInfo(bean.getContent());
        mRoomInfoBean = bean.getContent();
        // The info is also stored in FloatRoomViewManager so a later floating window and a reopen
        // from it can restore the room.
        FloatRoomViewManager.mRoomInfoContent = mRoomInfoBean;
        // If a previous room is still open, that room is left first (abnormal exit) and joining
        // waits for onLeaveRoomOk; otherwise the channel is joined at once.
        if (!roomInfoControl.isExistPreRoom()) {
            if (mIsCreateRoom) {
                showShareDialog();//创建房间的人，自动弹出分享
            }
            joinChanne();
        } else {
            isAbnormalExitRoom = true;
            mUserQuitRoomPresenter.getQuitRoomInfo(roomInfoControl.getLastRoomId());
        }
    }

    private void joinChanne() {
        // Joins with the room's channel and chat room ids and the user's uid, which must parse as
        // an int; the header, follow button and background are then filled from the same info.
        if (mRoomInfoBean != null) {
            RoomInfoBean.ContentBean contentBean = mRoomInfoBean;
            mOwnerUid = contentBean.getRid();
            AgoraManager.getInstance().joinChannel(contentBean.getChannelid(), contentBean.getChatroom(), Integer.valueOf(UserModel.getUid()));
            if (TextUtils.isEmpty(UserModel.mChannel)) {
                if ("0".equals(contentBean.getIsFollow())) {
                    room_guanzhu.setVisibility(View.VISIBLE);
                } else {
                    room_guanzhu.setVisibility(View.GONE);
                }
            } else {
                room_guanzhu.setVisibility(View.GONE);
            }
            ImageLoadUtils.loadImageViewWithDefault(this, contentBean.getTopicbg(), iv_big_bg, R.mipmap.icon_bg_room_default);
            ImageLoadUtils.loadImageView(this, contentBean.getSpic(), room_user_icon);
            mCurOwnerIcon = contentBean.getSpic();
            room_user_name.setText(contentBean.getAlias());
            tv_room_name.setText(contentBean.getName());
        }
    }

    @Override
    public void onGetRoomInfoError(String msg) {
        showToast(msg);
        // Without room info the screen cannot work, so it shows the message and closes.
        finish();
    }

    @Override
    public void onSendJoinChannelError(String msg) {
        showToast(msg);
    }

    @Override
    public void onJoinChannelSuccess() {
        // Once the server confirms the join, a heartbeat service is started with this room's owner
        // id; onLeaveRoomOk stops it.
        startHeartBeatService();
    }

    @Override
    public void onSend15sTipsOk(String msg) {

    }

    @Override
    public void onSend15sTipsError(String msg) {
        showToast(msg);
    }

    @Override
    public void onChangeBanZouError(String msg) {
        showToast(msg);
    }


    @Override
    public void onUpdateSongStatusOk(String msg) {

    }

    @Override
    public void onUpdateSongStatusError(String msg) {
        showToast(msg);
    }

    @Override
    public void onLeaveRoomOk(BaseOKResponse response) {
        if (mRoomInfoBean != null) {
            // Leaves the Agora channel with the chat room and last room ids and the abnormal flag;
            // the heartbeat is stopped in every case.
            AgoraManager.getInstance().leaveChannel(mRoomInfoBean.getChatroom(), mRoomInfoBean.getLastChatRid(), isAbnormalExitRoom);
        }
        stopHeartBeatService();//关闭心跳
        // A user-confirmed exit closes the screen; a finished abnormal exit rejoins this room
        // unless the previous room was the user's own; remaining cases show the leave dialog built
        // in showLeaveRoomDialog.
        if (isUserClickQuitRooms) {
            mMyLoadingProrgessBar.setVisibility(View.GONE);
            RongMessageManager.getInstance().unRegisterListener(this);
            finish();
        } else if (roomInfoControl.isExistPreRoom()) {
            if (!roomInfoControl.isOwnerPreRoom()) {
                joinChanne();
            } else {
                showRoomDialog(mLeaveRoomDialog);
            }
        } else {
            showRoomDialog(mLeaveRoomDialog);
        }
    }

    @Override
    public void onLeaveRoomError(String msg) {
        // Clears the confirmed-exit flag and hides the progress view so the user can try leaving
        // again.
        isUserClickQuitRooms = false;
        mMyLoadingProrgessBar.setVisibility(View.GONE);
        showToast(msg);
    }

    @Override
    public void onApplyMaiOk(String msg) {
        showToast(msg);
    }

    @Override
    public void onApplyMaiError(String msg) {
        showToast(msg);
    }

    @Override
    public void onSendChatMessageOk(String msg) {

    }

    @Override
    public void onSendChatMessageError(String msg) {
        showToast(msg);
    }


    @Override
    public void onChangeMusicOk(String msg) {
        // Re-enables both change buttons; the 300 ms delay in onClick usually has done it already.
        iv_owner_qiege.setEnabled(true);
        iv_qiege.setEnabled(true);
    }

    @Override
    public void onChangeMusicError(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void upDowmMicOK(String type, String uid, boolean isAgree, int position) {
        // Passes the result back to the message adapter with the item position so the matching
        // request row can update.
        mMessageAdapter.setUpDownMic(type, uid, isAgree, position);
    }

    @Override
    public void upDowmMicError(String msg, boolean isAgree, int position) {
        showToast(msg);
        mMessageAdapter.setUpDownMicError(position);
    }

    @Override
    public void userEditorMicOK(String msg, String type) {
        // Type "1" puts the engine in anchor role, while "2" and "3" return it to audience role.
        if ("1".equals(type)) {
            AgoraManager.getInstance().changeRoleAnchor();
        } else if ("2".equals(type)) {
            AgoraManager.getInstance().changeRoleAudience();
        } else if ("3".equals(type)) {
            AgoraManager.getInstance().changeRoleAudience();
        }
    }

    @Override
    public void userEditorMicError(String msg, String type) {
        showToast(msg);
    }

    private String unique_id;

    @Override
    public void onApplyPrivateChatOk(ApplyPrivateChatBean bean) {
        if (bean == null
                || bean.getContent() == null) {
            return;
        }
        // This user is the requester here; the server's chat id is stored for later close and
        // agree calls and the waiting panel opens with its 20-second timeout.
        mIsPrivateChatApplyer = true;
        unique_id = bean.getContent().getUniqueId();
        showPrivateChatWaitView();
    }

    @Override
    public void onApplyPrivateChatError(String msg) {
        showToast(msg);
    }

    @Override
    public void onClosePrivateChatOk(String msg, boolean needApplyMai, boolean needUpMic, boolean needPrivateApply, String targetUid) {
        // The panel buttons come back and the singer and mic sound state is reset first; then at
        // most one follow-up runs: apply for or take the mic, take the mic, or send a new chat
        // request to targetUid.
        iv_apply_refuse.setEnabled(true);
        iv_apply_agree.setEnabled(true);
        roomInfoControl.changeSingerAndMicSound(false);
        if (needApplyMai) {
            if (UserModel.getUid().equals(mOwnerUid)) {
                mPresenter.userEditorMic("1", mOwnerUid, UserModel.getUid());
            } else {
                mPresenter.applyMai(mOwnerUid, UserModel.getUid());
            }
        } else if (needUpMic) {
            mPresenter.userEditorMic("1", mOwnerUid, UserModel.getUid());
        } else if (needPrivateApply) {
            mCurPrivateChatUserId = targetUid;
            mPresenter.applyPrivateChat(mOwnerUid, targetUid);
        }
    }

    @Override
    public void onClosePrivateChatError(String msg) {
        showToast(msg);
        iv_apply_refuse.setEnabled(true);
        iv_apply_agree.setEnabled(true);
    }

    @Override
    public void onAgreePrivateOk(String msg) {
        iv_apply_refuse.setEnabled(true);
        iv_apply_agree.setEnabled(true);
        // Marks the call as connected, switches the engine to anchor role so this user can be
        // heard, opens the peer's audio and animates the two avatars apart.
        mIsPrivateChatStart = true;
        AgoraManager.getInstance().changeRoleAnchor();
        AgoraManager.getInstance().openUserAudio(mCurPrivateChatUserId);
        roomInfoControl.changeSingerAndMicSound(true);
        changePrivateChatingView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void changePrivateChatingView() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(600);
        private_call_my_icon.setVisibility(View.VISIBLE);
        private_call_my_name.setVisibility(View.VISIBLE);
        // Moves each avatar from the centre so that icon, tip text and icon sit with four equal
        // gaps: a 600 px panel, 100 px icons and 120 px text give (600 - 100) / 2 - (600 - 200 -
        // 120) / 4 = 250 - 70 = 180 px.
        int translateX = (apply_private_container.getWidth() - private_call_user_icon.getWidth()) / 2 - (apply_private_container.getWidth() - 2 * private_call_user_icon.getWidth() - tv_chating_tips.getWidth()) / 4;
        ObjectAnimator alpha = ObjectAnimator.ofFloat(tv_chating_tips, "alpha", 0, 1);
        ObjectAnimator picTranslateToLeft = ObjectAnimator.ofFloat(private_call_user_icon, "translationX", 0, -translateX);
        ObjectAnimator nameTranslateToLeft = ObjectAnimator.ofFloat(private_call_user_name, "translationX", 0, -translateX);
        ObjectAnimator picTranslateToRight = ObjectAnimator.ofFloat(private_call_my_icon, "translationX", 0, translateX);
        ObjectAnimator nameTranslateToRight = ObjectAnimator.ofFloat(private_call_my_name, "translationX", 0, translateX);
        // For the receiver the agree button disappears and the refuse button slides right, (600 -
        // 100) / 2 - (600 - 200) / 4 = 150 px for 100 px buttons, while the shrink button shifts a
        // quarter of its width.
        if (!mIsPrivateChatApplyer) {
            iv_apply_agree.setVisibility(View.INVISIBLE);

            ObjectAnimator changeSmallIconAnimator = ObjectAnimator.ofFloat(iv_apply_change_small, "translationX", 0, iv_apply_change_small.getWidth() / 4);
            int refuseTranslate = (apply_private_container.getWidth() - iv_apply_refuse.getWidth()) / 2 - (apply_private_container.getWidth() - 2 * iv_apply_refuse.getWidth()) / 4;
            ObjectAnimator refuseAnimator = ObjectAnimator.ofFloat(iv_apply_refuse, "translationX", 0, refuseTranslate);
            animatorSet.playTogether(alpha, picTranslateToLeft, nameTranslateToLeft, picTranslateToRight, nameTranslateToRight, changeSmallIconAnimator, refuseAnimator);
        } else {
            animatorSet.playTogether(alpha, picTranslateToLeft, nameTranslateToLeft, picTranslateToRight, nameTranslateToRight);
        }
        animatorSet.start();
    }

    @Override
    public void onAgreePrivateError(String msg) {
        showToast(msg);
        iv_apply_refuse.setEnabled(true);
        iv_apply_agree.setEnabled(true);
    }

    @Override
    public void onDownMicBeforeApplyPrivateOk(String targetUid, boolean isNeedApply, String uniqueId) {
        // An empty target uid ends the flow; otherwise a pending application is sent or an
        // incoming invitation is accepted with the given chat id.
        if (TextUtils.isEmpty(targetUid)) {
            return;
        }
        if (isNeedApply) {
            mPresenter.applyPrivateChat(mOwnerUid, targetUid);
        } else {
            mPresenter.agreePrivateChat(mOwnerUid, targetUid, uniqueId);
        }
    }

    @Override
    public void onDownMicBeforeApplyPrivateError(String msg) {
        showToast(msg);
    }


    @Override
    public void onSendGiftOk(String msg) {

    }

    @Override
    public void onSendGiftError(String msg) {

    }

    @Override
    public void onRquestMQueueOk(String msg) {
    }

    @Override
    public void onRquestMQueueError(String msg) {

    }

    @Override
    public void onPreStartOrPauseOk(String msg) {
    }

    @Override
    public void onPreStartOrPauseError(String msg) {

    }

    @Override
    public void onChangeBanZouOk(String msg) {

    }

    private void showToast(String msg) {
        ToastUtils.showToast(msg);
    }


    public void renderVideoWaitFrame(Bitmap bitmap) {
        // Wraps the bitmap as an RGBA frame stamped with the current time and pushes it as
        // external video; the stride is the width in pixels.
        AgoraVideoFrame agoraVideoFrame = new AgoraVideoFrame();
        agoraVideoFrame.format = AgoraVideoFrame.FORMAT_RGBA;
        agoraVideoFrame.timeStamp = System.currentTimeMillis();
        agoraVideoFrame.buf = BitmapUtil.bitmap2RGB(bitmap);
        agoraVideoFrame.stride = bitmap.getWidth();
        agoraVideoFrame.height = bitmap.getHeight();
        AgoraManager.getInstance().pushExternalVideoFrame(agoraVideoFrame);
    }

    public void renderVideoFrame(byte[] data, int imageWidth, int imageHeight) {
        // Pushes an I420 buffer supplied by the caller unchanged, with the given width as stride
        // and the given height.
        AgoraVideoFrame agoraVideoFrame = new AgoraVideoFrame();
        agoraVideoFrame.format = AgoraVideoFrame.FORMAT_I420;
        agoraVideoFrame.timeStamp = System.currentTimeMillis();
        agoraVideoFrame.buf = data;
        agoraVideoFrame.stride = imageWidth;
        agoraVideoFrame.height = imageHeight;
        AgoraManager.getInstance().pushExternalVideoFrame(agoraVideoFrame);
    }

    /**
     * Static song timing in milliseconds: mMvTotalTime is set only by totalMSCallBack and used by
     * the 103 loop, mMvDurationTime comes from the queue duration in seconds times 1000, and
     * mCurrentMvDurationTime is the audience's remaining time.
     */
    private static int mCurrentMvDurationTime;
    private static int mMvDurationTime;
    private static int mMvTotalTime;

    public void totalMSCallBack(int allMs) {
        mMvTotalTime = allMs;
        MyLog.i("totalMSCallBack: mMvTotalTime -- " + mMvTotalTime);
    }

    @Override
    public void onGetMicList(final MQueueBean bean) {
        // Checks run on the calling thread; only a complete answer, down to a non-null mic list,
        // is posted to the UI thread.
        if (isFinishing()) {
            return;
        }
        if (bean == null
                || bean.getContent() == null
                || bean.getContent().getContent() == null
                || bean.getContent().getContent().getMicList() == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                holdeMicList(bean.getContent().getContent());
            }
        });
    }

    private void holdeMicList(MQueueBean.ContentBeanX.ContentBean bean) {
        MyLog.e("-000--处理麦序-------holdeMicList--------------");
        // Without a logged-in uid the room cannot work, so the screen closes.
        if (TextUtils.isEmpty(UserModel.getUid())) {
            finish();
            return;
        }

        // The music, mic list and next-song parts must all be present; otherwise a toast is shown
        // and the previous entry stays.
        if (bean == null
                || bean.getMusic() == null
                || bean.getMicList() == null
                || bean.getNextMusic() == null) {
            showToast("数据有问题~");
            MyLog.e("-000--处理麦序-------数据有问题--------------");
            return;
        }
        // Copies the data into the shared static entry before RoomInfoControl receives it, so its
        // callbacks see the same current song.
        mCurMicBean.setContentBean(bean);
        roomInfoControl.setData(bean);
    }

    private boolean isGetCountTimeOrder;

    private synchronized void startCountTime(final MQueueBean.ContentBeanX.ContentBean.MusicBean bean, final int curRole) {
        // Replaces any running countdown or frame pusher, since all three share mCountTimer.
        if (mCountTimer != null) {
            mCountTimer.cancel();
            mCountTimer = null;
        }
        if (mCountTask != null) {
            mCountTask = null;
        }
        iv_countdown_controller.setVisibility(View.VISIBLE);
        mCountTimer = new Timer();
        mCountTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every 100 ms tick removes 100 ms; the label shows whole seconds rounded
                        // up, so 9900 shows "10", 5000 shows "06" and 100 shows "01", and reaching
                        // 0 or less ends the countdown.
                        mCountRemainTime = mCountRemainTime - 100;
                        if (mCountRemainTime <= 0) {
                            onTimeCountOver(bean, curRole);
                        } else {
                            int remain = mCountRemainTime / 1000 + 1;
                            String timeFormat;
                            if (remain == 10) {
                                timeFormat = "10";
                            } else {
                                timeFormat = "0" + remain;
                            }
                            pre_song_name.setText(timeFormat + "s开始播放：" + bean.getTitle() + " - " + bean.getSinger());
                            // Each tick also pushes a snapshot of the countdown panel as the
                            // outgoing video, so listeners see the countdown before the song
                            // starts.
                            Bitmap bitmap = getBitmapFromRootView(pre_play_container);
                            renderVideoWaitFrame(bitmap);
                        }
                    }
                });
            }
        };
        mCountTimer.schedule(mCountTask, 0, 100);
        mIsCountTimeStart = true;
    }

    private int mCountRemainTime;

    private void onTimeCountOver(MQueueBean.ContentBeanX.ContentBean.MusicBean bean, int curRole) {
        if (mCountTimer != null) {
            mCountTimer.cancel();
            mCountTimer = null;
        }
        if (mCountTask != null) {
            mCountTask = null;
        }
        // The start position is sent half a second later, once playback below has begun.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendStartPlayMessageToNet();
            }
        }, 500);

        controlAudienceSingProgressView(true);
        mIsCountTimeStart = false;
        iv_countdown_controller.setVisibility(View.GONE);
        showSingingView();

        // The singer's local player view replaces any remote renderer before the song opens.
        changeAnchorUI();

        startPlay(bean);
        resetSeekProgress();
    }

    private void startRotateSingerIcon(String spic) {
        ImageLoadUtils.loadImageView(this, spic, singer_icon);
        RoomAnimationHelper.rotate(singer_icon);
    }


    private void startPlay(MQueueBean.ContentBeanX.ContentBean.MusicBean bean) {
        // For one specific channel value the song URL is switched from https to http before
        // opening.
        String url = bean.getUrl();
        mAudioPath = bean.getBgm();
        MyLog.e("mAudioPath -- " + mAudioPath);
        MyLog.e("startPlay: oldurl --- " + url);
        if (!TextUtils.isEmpty(UserModel.mChannel) && UserModel.mChannel.equals("10001")) {
            url = url.replace("https", "http");
        }
        MyLog.e("startPlay: newurl --- " + url);
        Open(url);
        StartPlayer();
        // Each song starts in accompaniment mode; changeBanZou also sends that to the server.
        mIsCurBanZou = true;
        changeBanZou();
        mIsPlayerStart = true;
        mIsSend15sTips = false;
        mIsSendUpdateSongStatus = false;
        // Restarts the progress loop from scratch, so at most one 103 message is pending.
        remove_Handler_Message(103);
        send_Handler_Message(103);
    }


    @Override
    public void onEnterRoom(EnterRoomBean bean) {
        if (isFinishing()) {
            return;
        }
        if (bean == null
                || bean.getContent() == null
                || bean.getContent().getContent() == null
                || bean.getContent().getContent().getUser() == null) {
            return;
        }

        final EnterRoomBean.ContentBeanX.ContentBean contentBean = bean.getContent().getContent();
        // The entry is added to the message list before the banner is built.
        mMessageAdapter.setEnterRoomData(bean);

        // A second after someone enters, a singing user re-sends the current position, which gives
        // the newcomer a start point to sync to.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCurRole == 2) {
                    sendStartPlayMessageToNet();
                }
            }
        }, 1000);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final FlashRelativeLayout enterRoomContainer = (FlashRelativeLayout) LayoutInflater.from(RoomActivity.this).inflate(R.layout.view_enter_room_sdk_ktv,
                        root_view, false);
                TextView tv_enter_name = (TextView) enterRoomContainer.findViewById(R.id.tv_enter_name);
                RoundImageView enter_icon = (RoundImageView) enterRoomContainer.findViewById(R.id.enter_icon);
                ImageLoadUtils.loadImageView(RoomActivity.this, contentBean.getUser().getSpic(), enter_icon);
                tv_enter_name.setText(contentBean.getUser().getAlias() + contentBean.getContent());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = message_container.getTop();
                layoutParams.leftMargin = (int) getSafeDimen(R.dimen.x8);
                layoutParams.width = (int) getSafeDimen(R.dimen.x487);
                layoutParams.height = (int) getSafeDimen(R.dimen.x80);
                root_view.addView(enterRoomContainer, layoutParams);
                // The banner starts one screen width to the right, slides in over 800 ms, plays
                // its own animation, fades out over 800 ms after 3 seconds and is then removed
                // from root_view; each stage returns early if the screen is finishing.
                enterRoomContainer.setTranslationX(ScreenUtil.getScreenWidth());
                enterRoomContainer.setVisibility(View.VISIBLE);
                enterRoomContainer.animate().translationX(0f).setDuration(800)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (isFinishing()) {
                                    return;
                                }
                                enterRoomContainer.startAnimation();
                                enterRoomContainer.animate().alpha(0f).setDuration(800)
                                        .setStartDelay(3000)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {
                                                if (isFinishing()) {
                                                    return;
                                                }
                                                enterRoomContainer.stopAnimation();
                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                if (isFinishing()) {
                                                    return;
                                                }
                                                if (root_view != null) {
                                                    root_view.removeView(enterRoomContainer);
                                                }
                                            }
                                        }).start();
                            }
                        }).start();
            }
        });


    }

    /**
     * 是否同意上麦
     */
    @Override
    public void agreeUpMic(String uid, boolean isAgree, int position) {
        // The adapter's accept and reject both go through upDowmMic with type "1" or "2";
        // upDowmMicOK or upDowmMicError then updates the row at the given position.
        mPresenter.upDowmMic("1", uid, mOwnerUid, isAgree, position);
    }

    @Override
    public void jujueUpMic(String uid, boolean isAgree, int position) {
        mPresenter.upDowmMic("2", uid, mOwnerUid, isAgree, position);
    }

    @Override
    public void clickUserSpic(final String uid, final String coopId) {
        MyLog.e("clickUserSpic: uid -- " + uid + " -- coopId -- " + coopId);
        // Without a coop id the card shows with an empty follow state; otherwise KtvHelper looks
        // up the follow state first and the card opens from its callback.
        if (TextUtils.isEmpty(coopId)) {
            showUserInfoCard(uid, coopId, "");
        } else {
            KtvHelper.isOverrideGetAttentionState(coopId, new GetAttentionStateListener() {
                @Override
                public void onGetAttentionState(String state) {
                    MyLog.e("onGetAttentionState: state -- " + state);
                    showUserInfoCard(uid, coopId, state);
                }
            });
        }
    }

    private void showUserInfoCard(final String uid, final String coopId, String attentionState) {
        final RoomDialog mUserInfoRoomDialog = new RoomDialog(RoomActivity.this);
        mUserInfoRoomDialog.setShowType(RoomDialog.RoomDialogType.DIALOG_USER_INFO);
        mUserInfoRoomDialog.setLeftText(getResources().getString(R.string.attention));
        mUserInfoRoomDialog.setRightText(getResources().getString(R.string.private_chat));
        mUserInfoRoomDialog.setRoomUid(mOwnerUid);
        mUserInfoRoomDialog.setUid(uid);
        mUserInfoRoomDialog.setCoopId(coopId);
        mUserInfoRoomDialog.setAttentionState(attentionState);
        mUserInfoRoomDialog.setAttentionCallback(new RoomDialog.AttentionCallback() {

            @Override
            public void addAttentionOkFromDialog(String uid) {
                // Following or unfollowing the owner from the card keeps the header follow button
                // in step.
                if (!TextUtils.isEmpty(uid) && uid.equals(mOwnerUid)) {
                    room_guanzhu.setVisibility(View.GONE);
                }
            }

            @Override
            public void cancleAttentionOkFromDialog(String uid) {
                if (!TextUtils.isEmpty(uid) && uid.equals(mOwnerUid)) {
                    room_guanzhu.setVisibility(View.VISIBLE);
                }
            }
        });
        mUserInfoRoomDialog.setCallback(new BaseDialog.BaseDialogCallback() {
            @Override
            public void clickLeftButton(String text) {
                // The left button does nothing on the user's own card; with text "1" it removes
                // the shown user from the mic through userEditorMic "3".
                if (UserModel.getUid().equals(uid)) {
                    return;
                }
                if ("1".equals(text)) {
                    mPresenter.userEditorMic("3", mOwnerUid, uid);
                    mUserInfoRoomDialog.dismiss();
                }
            }

            @Override
            public void clickRightButton(String text) {
            }

            @Override
            public void clickThreeButton(String text) {
            }
        });
        showRoomDialog(mUserInfoRoomDialog);
    }

    @Override
    public void sendChatMessage(String content) {
        mPresenter.sendChatMessage(mOwnerUid, content);
    }


    @Override
    public void onApplyMic(ApplyMicBean bean) {
        if (isFinishing()) {
            return;
        }

        // Each room message handler drops the message once the screen is finishing or when any
        // level down to the user is null, then hands it to the adapter.
        if (bean == null
                || bean.getContent() == null
                || bean.getContent().getContent() == null
                || bean.getContent().getContent().getUser() == null) {
            return;
        }
        mMessageAdapter.setApplyMicData(bean);
    }

    @Override
    public void onGetChatMessage(ChatMessageBean bean) {
        if (isFinishing()) {
            return;
        }
        if (bean == null
                || bean.getContent() == null
                || bean.getContent().getContent() == null
                || bean.getContent().getContent().getUser() == null) {
            return;
        }
        mMessageAdapter.setChatMessageData(bean);
    }

    @Override
    public void onGetSystemMessage(SystemMessageBean bean) {
        if (isFinishing()) {
            return;
        }

        if (bean == null
                || bean.getContent() == null
                || bean.getContent().getContent() == null
                || bean.getContent().getContent().getUser() == null) {
            return;
        }
        mMessageAdapter.setSystemMessageData(bean);
    }


    @Override
    public void onGetCountTimeOrder(final StartPre10sBean bean) {
        if (bean == null
                || bean.getContent() == null
                || bean.getContent().getContent() == null) {
            return;
        }
        // The remaining audience time is the song length minus the position sent by the singer,
        // for example 240000 - 30 * 1000 = 210000 ms.
        mCurrentMvDurationTime = mMvDurationTime - SafeNumberSwitchUtils.switchIntValue(bean.getContent().getContent().getMvsecond()) * 1000;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String act = bean.getContent().getContent().getAct();
                // Orders within one second of the previous one are ignored; act "3" restarts the
                // audience countdown and "4" stops it, the same codes the singer sends through
                // preStartOrPause.
                if (!isGetCountTimeOrder) {
                    MyLog.i("224消息  10秒倒计时命令   onGetCountTimeOrder  视频当前进度：" + mCurrentMvDurationTime);
                    isGetCountTimeOrder = true;
                    if ("3".equals(act)) {
                        mHandler.removeCallbacks(mVideoTimeCountDownRunnable);
                        mHandler.post(mVideoTimeCountDownRunnable);
                    } else if ("4".equals(act)) {
                        mHandler.removeCallbacks(mVideoTimeCountDownRunnable);
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isGetCountTimeOrder = false;
                        }
                    }, 1000);
                }
            }
        });
    }

    private void remove_Handler_Message(int message) {
        mHandler.removeMessages(message);
    }

    private void send_Handler_Message(int message) {
        mHandler.sendEmptyMessage(message);
    }


    @Override
    public void onAgreeMic(final RoomAgreeUpMicBean bean) {
        if (isFinishing()) {
            return;
        }

        if (bean == null
                || bean.getContent() == null
                || bean.getContent().getContent() == null
                || bean.getContent().getContent().getUser() == null) {
            return;
        }

        // Only the user named in the message gets the on-mic dialog.
        if (!UserModel.getUid().equals(bean.getContent().getContent().getUser().getUid())) {
            return;
        }
        showUpMicDialog(bean.getContent().getContent().getContent());
    }

    @Override
    public void onGetSendGift(final GiftMessageBean bean) {
        if (isFinishing()) {
            return;
        }
        if (bean == null
                || bean.getContent() == null
                || bean.getContent().getContent() == null) {
            return;
        }

        final GiftMessageBean.ContentBeanX.ContentBean contentBean = bean.getContent().getContent();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Gift id "1000" plays the flower animation and adds a list entry, "2000" only
                // floats hearts; other ids are ignored.
                if ("1000".equals(contentBean.getGift().getId())) {
                    showSendFlowerAnim(contentBean);
                    mMessageAdapter.setGiftMessageData(bean);
                } else if ("2000".equals(contentBean.getGift().getId())) {
                    showSendZanAnim();
                }
            }
        });
    }

    @Override
    public void onGetPrivateChat(final PrivateMicBean bean) {
        if (isFinishing()) {
            return;
        }
        // Any pending 102 timeout is removed before the message is checked, so every private chat
        // message addressed elsewhere still cancels it.
        remove_Handler_Message(102);
        if (bean == null
                || bean.getContent() == null
                || bean.getContent().getContent() == null
                || bean.getContent().getContent().getTo() == null
                || !UserModel.getUid().equals(bean.getContent().getContent().getTo().getUid())) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PrivateMicBean.ContentBeanX.ContentBean contentBean = bean.getContent().getContent();
                String act = contentBean.getAct();
                // Act "1" opens the invitation only if this user is not singing and not already in
                // a chat; a singer receiving act "2" closes the chat at once instead.
                if ("1".equals(act)) {
                    if (mCurRole != 2
                            && !mIsInPrivateChat) {
                        onGetApplyPrivateMessage(contentBean);
                    }
                } else if ("2".equals(act)) {
                    if (mCurRole != 2) {//观众收到 对方同意的话，
                        onGetAgreePrivateMessage(contentBean);
                        roomInfoControl.changeSingerAndMicSound(true);
                        showToast("对方同意私聊");
                    } else {
                        mPresenter.closePrivateChat("2", mOwnerUid, mCurPrivateChatUserId,
                                unique_id, false, false, false, "");
                    }
                } else if ("3".equals(act)) {//拒绝私聊
                    if (mCurRole != 2) {
                        // An empty 102 has case type 0, so these branches only clear the local
                        // chat state and send no close request.
                        mHandler.sendEmptyMessage(102);
                        showToast("对方已拒绝私聊");
                    }
                } else if ("4".equals(act)) {//结束私聊
                    if (mCurRole != 2) {
                        roomInfoControl.changeSingerAndMicSound(false);
                        mHandler.sendEmptyMessage(102);
                        showToast("对方已挂断私聊");
                    }
                }
            }
        });
    }

    private void onGetAgreePrivateMessage(PrivateMicBean.ContentBeanX.ContentBean bean) {
        // Marks the call connected on the requester's side, switches to anchor role and opens the
        // peer's audio.
        mIsPrivateChatStart = true;
        AgoraManager.getInstance().changeRoleAnchor();
        AgoraManager.getInstance().openUserAudio(mCurPrivateChatUserId);
        private_call_my_name.setText(bean.getTo().getAlias());
        ImageLoadUtils.loadImageView(this, bean.getTo().getSpic(), private_call_my_icon);
        changePrivateChatingView();
    }

    /**
     * mIsPrivateChatApplyer is true when this user sent the request, mIsPrivateChatStart once the
     * call has connected; mIsInPrivateChat covers the whole time from request or invitation until
     * the 102 teardown.
     */
    private boolean mIsPrivateChatApplyer;
    private boolean mIsPrivateChatStart;

    /**
     * 处理私聊邀请
     */
    private void onGetApplyPrivateMessage(final PrivateMicBean.ContentBeanX.ContentBean bean) {
        // The invitation must name this user as receiver and carry a chat id; otherwise it is
        // ignored.
        if (bean == null
                || bean.getTo() == null
                || bean.getFrom() == null
                || TextUtils.isEmpty(bean.getTo().getUid())
                || !bean.getTo().getUid().equals(UserModel.getUid())
                || TextUtils.isEmpty(bean.getUniqueid())) {
            return;
        }
        mCurPrivateChatUserId = bean.getFrom().getUid();
        mCurPrivateChatUserIcon = bean.getFrom().getSpic();
        unique_id = bean.getUniqueid();
        mIsPrivateChatApplyer = false;
        mIsPrivateChatStart = false;
        mIsInPrivateChat = true;

        // Fades the message list out, then fades in the panel with the receiver's agree and refuse
        // buttons after resetting leftovers from an earlier chat.
        mMessageRecyclerview.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hideUnMessageView();
                mMessageRecyclerview.setVisibility(View.GONE);
                apply_private_container.animate().setDuration(300).alpha(1f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        resetPrivateContainer();
                        ImageLoadUtils.loadImageView(RoomActivity.this, bean.getFrom().getSpic(), private_call_user_icon);
                        ImageLoadUtils.loadImageView(RoomActivity.this, bean.getTo().getSpic(), private_call_my_icon);
                        private_call_my_name.setText(bean.getTo().getAlias());
                        private_call_user_name.setText(bean.getFrom().getAlias());
                        apply_private_container.setAlpha(0f);
                        apply_private_container.setVisibility(View.VISIBLE);
                        iv_apply_agree.setVisibility(View.VISIBLE);
                        wait_control_container.setVisibility(View.GONE);
                        apply_control_container.setVisibility(View.VISIBLE);
                        tv_chating_tips.animate().alpha(1).setDuration(300).start();
                    }
                }).start();
            }
        }).start();
        // Auto-closes an unanswered invitation after 20 seconds with case type 11.
        mHandler.sendMessageDelayed(RoomMessage.getMessage(102, 11), 20 * 1000);
    }

    private void resetPrivateContainer() {
        // Undoes everything the shrink and connect animations leave on the panel: transforms,
        // alphas, x offsets and disabled buttons, so each chat starts from the same layout.
        apply_private_container.clearAnimation();
        apply_private_container.setTranslationX(0);
        apply_private_container.setTranslationY(0);
        apply_private_container.setRotation(0);
        apply_private_container.setScaleX(1);
        apply_private_container.setScaleY(1);
        tv_chating_tips.clearAnimation();
        tv_chating_tips.setAlpha(0);
        RoomAnimationHelper.clearAnimationAndX0(private_call_user_icon, private_call_user_name, iv_apply_change_small,
                private_call_my_icon, private_call_my_name, iv_apply_agree, iv_apply_refuse);
        tv_private_chat_tips.setVisibility(View.INVISIBLE);
        private_call_my_icon.setVisibility(View.GONE);
        private_call_my_name.setVisibility(View.GONE);
        iv_apply_agree.setEnabled(true);
        iv_apply_refuse.setEnabled(true);
        iv_apply_change_small.setEnabled(true);
    }

    @Override
    public void onGetPre15sMessage(final Preview15sBean bean) {
        if (isFinishing()) {
            return;
        }
        if (bean == null || bean.getContent() == null || bean.getContent().getContent() == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Preview15sBean.ContentBeanX.ContentBean contentBean = bean.getContent().getContent();
                remind_song_name.setText("下一首：" + contentBean.getMusic().getTitle());
                ImageLoadUtils.loadImageView(RoomActivity.this, contentBean.getSinger().getSpic(), remind_user_icon);
                remind_user_name.setText(contentBean.getSinger().getAlias() + "请准备");
                // The notice unfolds from its top edge over 300 ms, stays for 5 seconds, then
                // folds away and hides.
                remind_container.setPivotY(0);
                remind_container.setAlpha(0.4f);
                remind_container.setScaleY(0.1f);
                remind_container.setVisibility(View.VISIBLE);
                remind_container.animate().setDuration(300).alpha(1).scaleY(1).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (remind_container != null) {
                            remind_container.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (remind_container != null) {
                                                remind_container.animate().scaleY(0.1f).alpha(0.4f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        remind_container.setVisibility(View.GONE);
                                                    }
                                                }).start();
                                            }
                                        }
                                    });
                                }
                            }, 5000);
                        }
                    }
                }).start();

            }
        });

    }

    @Override
    public void onGetChangeBanZou(final ChangeBanZouBean bean) {
        if (isFinishing()) {
            return;
        }
        if (bean == null || bean.getContent() == null || bean.getContent().getContent() == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String id = bean.getContent().getContent().getId();
                String act = bean.getContent().getContent().getAct();
                // Only changes for the current song id update the original-voice icon; an empty id
                // or act is ignored.
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(act) || !id.equals(mCurMicBean.getMusic().getId())) {
                    return;
                }
                if ("1".equals(act)) {
                    iv_ori_singer.setImageResource(R.mipmap.icon_ori_singer);
                } else if ("2".equals(act)) {
                    iv_ori_singer.setImageResource(R.mipmap.icon_banzou);
                }
            }
        });

    }

    @Override
    public void onGetNextMusicRemind(final NextMusicRemindBean bean) {
        if (isFinishing()) {
            return;
        }
        if (bean == null
                || bean.getContent() == null
                || bean.getContent().getContent() == null
                || bean.getContent().getContent().getUser() == null
                || bean.getContent().getContent().getMusic() == null) {
            return;
        }
        // Only shown to the user named for the next song, and only while that user is in a private
        // chat.
        if (!UserModel.getUid().equals(bean.getContent().getContent().getUser().getUid())) {
            return;
        }
        if (!mIsInPrivateChat) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final RoomDialog dialog = new RoomDialog(RoomActivity.this);
                dialog.setShowType(RoomDialog.RoomDialogType.DIALOG_NORMAL_ONE_BUTTON);
                dialog.setCancelable(true);
                dialog.setLeftText("知道了");
                dialog.setShowContent(getResources().getString(R.string.room_next_song_tips, bean.getContent().getContent().getMusic().getTitle()));
                dialog.setCallback(new BaseDialog.BaseDialogCallback() {
                    @Override
                    public void clickLeftButton(String text) {
                        dialog.dismiss();
                    }

                    @Override
                    public void clickRightButton(String text) {
                    }

                    @Override
                    public void clickThreeButton(String text) {
                    }
                });
                showRoomDialog(dialog);
            }
        });
    }

    private Timer animTimer;
    private int[] mZanAnimImageId;

    /**
     * 发送赞
     */
    private void showSendZanAnim() {
        // Any running burst is cancelled first; the new timer adds a random heart every 150 ms and
        // stops itself after 20, about 2.85 seconds.
        if (animTimer != null) {
            animTimer.cancel();
            animTimer = null;
        }
        animTimer = new Timer();
        animTimer.schedule(new TimerTask() {

            int count = 0;

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view_dian_zan != null) {
                            view_dian_zan.addLoveIcon(mZanAnimImageId[new Random().nextInt(mZanAnimImageId.length)]);
                        }
                        count += 1;
                        if (count >= 20) {
                            if (animTimer != null) {
                                animTimer.cancel();
                                animTimer = null;
                            }
                        }
                    }
                });
            }
        }, 0, 150);
    }

    /**
     * 发送花
     */
    private void showSendFlowerAnim(GiftMessageBean.ContentBeanX.ContentBean bean) {
        View container = LayoutInflater.from(this).inflate(R.layout.view_room_send_flower_sdk_ktv, singing_container, false);
        RoundImageView flower_sender_icon = (RoundImageView) container.findViewById(R.id.flower_sender_icon);
        ImageLoadUtils.loadImageView(this, bean.getFrom().getSpic(), flower_sender_icon);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        int x_margin = (int) getSafeDimen(R.dimen.x130);
        // Drops the flower at a random point: top margin of x59 plus up to x200, left margin of
        // x130 plus up to x260, all from dimension resources.
        layoutParams.topMargin = (int) getSafeDimen(R.dimen.x59) + mFlowerRandom.nextInt((int) getSafeDimen(R.dimen.x200));
        layoutParams.leftMargin = x_margin + mFlowerRandom.nextInt((int) getSafeDimen(R.dimen.x260));
        RoomAnimationHelper.showSendFlowerAnim(container, singing_container, layoutParams);
    }


    private void showUpMicDialog(final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUpMicRoomDialog = new RoomDialog(RoomActivity.this);
                mUpMicRoomDialog.setShowType(RoomDialog.RoomDialogType.DIALOG_NORMAL_TWO_BUTTON);
                mUpMicRoomDialog.setLeftText(getResources().getString(R.string.jujue_up_mic));
                mUpMicRoomDialog.setRightText(getResources().getString(R.string.agree_up_mic));
                // During a private chat the dialog warns about it, and accepting closes the chat
                // with case type 13, whose callback then takes the mic.
                mUpMicRoomDialog.setShowContent(mIsInPrivateChat ? getSafeString(R.string.room_agree_mic_when_private_chating) : content);
                mUpMicRoomDialog.setCallback(new BaseDialog.BaseDialogCallback() {
                    @Override
                    public void clickLeftButton(String text) {
                        // Declining sends userEditorMic "2", which userEditorMicOK answers by
                        // keeping the engine in audience role.
                        mPresenter.userEditorMic("2", mOwnerUid, UserModel.getUid());
                        mUpMicRoomDialog.dismiss();
                    }

                    @Override
                    public void clickRightButton(String text) {
                        if (mIsInPrivateChat) {
                            mHandler.removeMessages(102);
                            mHandler.sendMessage(RoomMessage.getMessage(102, 13));
                        } else {
                            mPresenter.userEditorMic("1", mOwnerUid, UserModel.getUid());
                        }
                        mUpMicRoomDialog.dismiss();
                    }

                    @Override
                    public void clickThreeButton(String text) {
                    }
                });

                mUpMicRoomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mUpMicRoomDialog = null;
                    }
                });
                showRoomDialog(mUpMicRoomDialog);
            }
        });
    }


    private void showRoomDialog(RoomDialog dialog) {
        // Shows a dialog only while the screen is live and the dialog exists and is not already
        // showing, so repeated calls cannot stack the same dialog.
        if (isFinishing()) {
            return;
        }
        if (dialog == null
                || dialog.isShowing()) {
            return;
        }
        dialog.show();
    }


    @Override
    public void scrollToMessagePosition() {
        // Following the bottom scrolls to the newest item; otherwise each new message increments
        // the unread tag, which stops counting at 99.
        if (isCanScrollMessage) {
            hideUnMessageView();
            unMessageNum = 0;
            mMessageRecyclerview.scrollToPosition(mMessageAdapter.getItemCount() - 1);
        } else {
            unMessageNum += 1;
            if (unMessageNum > 99) {//最多显示99
                unMessageNum = 99;
            }
            tv_room_unmessage_num.setText(unMessageNum + getResources().getString(R.string.unmessage));
            showUnMessageView();
        }
    }


    private void showUnMessageView() {
        // The tag slides in from its own width only when it was hidden, so repeated messages do
        // not restart the animation.
        if (isShowUnMessageAnimate) {
            isShowUnMessageAnimate = false;
            tv_room_unmessage_num.setVisibility(View.VISIBLE);
            tv_room_unmessage_num.setTranslationX(tv_room_unmessage_num.getWidth());
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tv_room_unmessage_num, "translationX", 0);
            objectAnimator.setDuration(400);
            objectAnimator.start();
        }
    }

    private void hideUnMessageView() {
        if (!isShowUnMessageAnimate) {
            isShowUnMessageAnimate = true;
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tv_room_unmessage_num, "translationX", tv_room_unmessage_num.getWidth());
            objectAnimator.setDuration(400);
            objectAnimator.start();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the full screen removes any floating window.
        FloatRoomViewManager.closeFloatView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.e("-------onDestroy-----------");
        // Stops native playback, releases its buffers and removes every listener, the count timer
        // and every pending handler message so nothing calls back into the destroyed screen.
        PausePlayer();
        destroyAudioBuf();
        unRegiesteListener();
        RongMessageManager.getInstance().unRegisterListener(this);
        AgoraManager.getInstance().unregiestEventHandler(mEventHandler);
        RoomSiliaoListener.removeRoomSiLiaoListener(this);
        if (singer_icon != null) {
            singer_icon.clearAnimation();
        }
        if (mCountTimer != null) {
            mCountTimer.cancel();
            mCountTimer = null;
        }
        if (mCountTask != null) {
            mCountTask = null;
        }
        removeHandlerMessage();
    }

    private String mCurOwnerIcon;

    @Override
    public void onBackPressed() {
        if (closeRoomPop != null && closeRoomPop.isShowing()) {
            closeRoomPop.dismiss();
            return;
        }
        // Without float window support the back key is swallowed, so the user must leave through
        // the exit menu.
        if (!mIsNeedFloatWindow) {
            return;
        }
        // Back collapses the room into a floating window when the overlay permission and room data
        // allow it, and otherwise offers the overlay settings.
        if (FloatRoomViewManager.isCanShowFloatView()) {
            if (!TextUtils.isEmpty(mCurOwnerIcon) && mRoomInfoBean != null) {
                FloatRoomViewManager.showFloatView(mCurOwnerIcon);
                super.onBackPressed();
            }
        } else {
            final RoomDialog entrueDialog = new RoomDialog(RoomActivity.this);
            entrueDialog.setShowType(RoomDialog.RoomDialogType.DIALOG_NORMAL_TWO_BUTTON);
            entrueDialog.setShowContent(getSafeString(R.string.room_drawoverlays_permission_tips));
            entrueDialog.setLeftText(getSafeString(R.string.cancel));
            entrueDialog.setRightText(getSafeString(R.string.ensure));
            entrueDialog.setCallback(new BaseDialog.BaseDialogCallback() {
                @Override
                public void clickLeftButton(String text) {
                    entrueDialog.dismiss();
                }

                @Override
                public void clickRightButton(String text) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 1);
                    entrueDialog.dismiss();
                }

                @Override
                public void clickThreeButton(String text) {
                }
            });
            showRoomDialog(entrueDialog);
        }
    }

    @Override
    public void onClickItem(String uid, String coopUid) {
        clickUserSpic(uid, coopUid);
    }

    @Override
    public void onClickToMember() {
        toRoomMember();
    }

    @Override
    public void addAttentionOK(String uid, int position) {
        room_guanzhu.setVisibility(View.GONE);
    }

    @Override
    public void addAttentionError(String msg) {
        showToast(msg);
    }

    private boolean mCurIsBgm;

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // Volumes change only when the thumb is released; the fraction is progress over max, so 45
        // of 100 gives 0.45 and a mixing volume of 45.
        if (bar == null) {
            return;
        }
        if (bar.equals(sb_person)) {
            personVoiceSeek((double) bar.getProgress() / bar.getMax());
        } else if (bar.equals(sb_bgm)) {
            if (mCurIsBgm) {
                mLastBgmVolume = (double) bar.getProgress() / bar.getMax();
                AgoraManager.getInstance().adjustAudioMixingVolume((int) (mLastBgmVolume * 100));
            } else {
                mLastVideoVolume = (double) bar.getProgress() / bar.getMax();
                musicBgVoiceSeek(mLastVideoVolume);
            }
        }
    }

    private void resetSeekProgress() {
        // The bar positions are kept in step with the 0.70 and 0.6 sent to the native player.
        sb_person.setProgress(70);
        sb_bgm.setProgress(60);
        personVoiceSeek(0.70);
        musicBgVoiceSeek(0.6);
    }


    @Override
    public void changeRoomMembersView(List<MQueueBean.ContentBeanX.ContentBean.MicListBean> miclist) {
        mRoomMemAdapter.setData(miclist);
    }

    @Override
    public void changeRoomPersons(int personNum) {
        room_members_num.setText(getResources().getString(R.string.room_person_num, personNum));
    }

    @Override
    public void changeRoomMusicLoopView(String content) {
        // Repeated calls with the same text leave the marquee untouched.
        if (mCurSongTips.equals(content)) {
            return;
        }
        mCurSongTips = content;
        mv_sing_name.setText(mCurSongTips);
    }

    @Override
    public void changeRoomCurUserRole(String role) {
        // Parses the server role; the engine role is left alone during a connected private chat,
        // otherwise roles 2 and 3 become anchor and the rest audience.
        mCurRole = SafeNumberSwitchUtils.switchIntValue(role);
        MyLog.e("mCurRole --- " + mCurRole);
        changeMicViewStatus();
        if (!mIsPrivateChatStart) {//私聊中不切换角色
            if (3 == mCurRole
                    || 2 == mCurRole) {
                AgoraManager.getInstance().changeRoleAnchor();
            } else {
                AgoraManager.getInstance().changeRoleAudience();
            }
        }

        // A singer gets the native listener and is taken out of any private chat with case type
        // 11; every other role stops playback and frees the native audio.
        if (2 == mCurRole) {//主播开启音频
            regiesteListener();
            if (mIsInPrivateChat) {
                mHandler.removeMessages(102);
                mHandler.sendMessage(RoomMessage.getMessage(102, 11));
                showToast("您即将唱歌，已退出私聊");
            }
        } else {//观众关闭音频
            PausePlayer();
            destroyAudioBuf();
            unRegiesteListener();
        }
    }


    private void changeMicViewStatus() {
        if (3 == mCurRole
                || 2 == mCurRole) {
            iv_mai.setImageResource(R.mipmap.icon_yishangmai);
            iv_mai.setTag("1");
        } else {
            iv_mai.setImageResource(R.mipmap.icon_mai);
            iv_mai.setTag("0");
        }
    }

    @Override
    public void updateRoomAudio(String uid) {
        // Mutes the given uid unless that user is the current private chat peer.
        if (TextUtils.isEmpty(mCurPrivateChatUserId)) {
            mCurPrivateChatUserId = "";
        }
        if (!mCurPrivateChatUserId.equals(uid)) {
            AgoraManager.getInstance().closeUserAudio(uid);
        }
    }

    /**
     * 改变上麦标识
     */
    @Override
    public void changeRoomPublicMicStatusForOwner(String status) {
        MyLog.i("当前用户 麦状态 ：" + status);
        // Role 4 and an empty status are ignored, and the owner's own icon is never changed here;
        // status "1" shows the on-mic image and any other status the muted one.
        if (TextUtils.isEmpty(status) || 4 == mCurRole) {//观众不更改这个状态
            return;
        }

        if (!mOwnerUid.equals(UserModel.getUid())) {
            iv_mai.setTag(status);
            iv_mai.setImageResource("1".equals(status) ? R.mipmap.icon_yishangmai : R.mipmap.icon_bimai2);
        }
    }

    @Override
    public void changeRoomMusicView(MQueueBean.ContentBeanX.ContentBean.MusicBean bean, int curRole) {
        MyLog.i("当前用户属于主播 推流 \n播放歌曲信息：" + bean.toString() + " \n mCurRole : " + mCurRole);
        startRotateSingerIcon(bean.getSpic());
        mHandler.removeCallbacks(mVideoTimeCountDownRunnable);
        // The queue gives the duration in seconds; 240 becomes 240000 ms, which also becomes the
        // audience bar's max and starting remaining time.
        mMvDurationTime = SafeNumberSwitchUtils.switchIntValue(bean.getDuration()) * 1000;
        mCurrentMvDurationTime = mMvDurationTime;
        unsinger_progressbar.setMax(mMvDurationTime);
        unsinger_progressbar.setProgress(0);
        MyLog.e("changeRoomMusicView  当前视频时长：" + mCurrentMvDurationTime);
        unsinger_time.setText("-" + TimeFormatUtil.getFormatTime(mCurrentMvDurationTime));
        double position = PlayPos();
        int duration = mMvTotalTime;
        ll_un_sing_progressbar_view.setVisibility(View.GONE);
        controlAudienceSingProgressView(true);
        // For the next singer, the previous song is closed and a 10-second countdown starts before
        // playback.
        if (curRole == 2) {
            closeSong();
            showPreControlView();
            pre_singer_name.setText(bean.getAlias() + "请准备");
            mCountRemainTime = 10000;
            startCountTime(bean, curRole);
        }
    }

    private void controlAudienceSingProgressView(boolean isShow) {
        if (isShow) {
            ll_un_sing_progressbar_view.setVisibility(View.VISIBLE);
        } else {
            ll_un_sing_progressbar_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeRoomMusicEmpty() {
        MyLog.i("当前用户属于观众 播流 mCurRole : " + mCurRole);
        showNoMusicView();
        controlAudienceSingProgressView(false);
        mPlayerContainer.removeAllViews();
        // With no song, the audience countdown and the 103 loop are both stopped.
        if (mHandler != null) {
            mHandler.removeCallbacks(mVideoTimeCountDownRunnable);
            mHandler.removeMessages(103);
        }
    }


    @Override
    public void changeSongInfo(String songInfo) {
        if (!TextUtils.isEmpty(songInfo)) {
            tv_song_info.setText(songInfo);
        }
    }

    private void onClickPrivateChat(final String tuid) {
        // During a private chat a new request first closes the current one with case type 14 and
        // the target uid, which onClosePrivateChatOk then applies to.
        if (mIsInPrivateChat) {
            final RoomDialog entrueDialog = new RoomDialog(RoomActivity.this);
            entrueDialog.setShowType(RoomDialog.RoomDialogType.DIALOG_NORMAL_TWO_BUTTON);
            entrueDialog.setShowContent(getSafeString(R.string.room_apply_private_when_private_chating));
            entrueDialog.setLeftText(getSafeString(R.string.cancel));
            entrueDialog.setRightText(getSafeString(R.string.ensure));
            entrueDialog.setCallback(new BaseDialog.BaseDialogCallback() {
                @Override
                public void clickLeftButton(String text) {
                    entrueDialog.dismiss();
                }

                @Override
                public void clickRightButton(String text) {
                    mHandler.removeMessages(102);
                    Message message = RoomMessage.getMessage(102, 14);
                    message.obj = tuid;
                    mHandler.sendMessage(message);
                    entrueDialog.dismiss();
                }

                @Override
                public void clickThreeButton(String text) {
                }
            });
            showRoomDialog(entrueDialog);
        } else if (mCurRole == 2) {//演唱者
            showToast("演唱中无法私聊喔~");
        } else if (mCurRole == 4) {//观众
            // A role 4 user applies at once, while a user on the mic must confirm going off the
            // mic first.
            mCurPrivateChatUserId = tuid;
            mPresenter.applyPrivateChat(mOwnerUid, tuid);
        } else {//已上麦用户
            final RoomDialog applyChatDialog = new RoomDialog(RoomActivity.this);
            applyChatDialog.setShowType(RoomDialog.RoomDialogType.DIALOG_NORMAL_TWO_BUTTON);
            applyChatDialog.setShowContent(getSafeString(R.string.room_apply_private_chat_content));
            applyChatDialog.setLeftText(getSafeString(R.string.cancel));
            applyChatDialog.setRightText(getSafeString(R.string.ensure));
            applyChatDialog.setCallback(new BaseDialog.BaseDialogCallback() {
                @Override
                public void clickLeftButton(String text) {
                    applyChatDialog.dismiss();
                }

                @Override
                public void clickRightButton(String text) {
                    mCurPrivateChatUserId = tuid;
                    mPresenter.downMicBeforeApplyPrivateChat(mOwnerUid, UserModel.getUid(), tuid, true, "");
                    applyChatDialog.dismiss();
                }

                @Override
                public void clickThreeButton(String text) {
                }
            });
            showRoomDialog(applyChatDialog);
        }
        // The peer uid is recorded only when a request to that user is actually sent.
    }

    private void showPrivateChatWaitView() {
        // The requester's panel shows the peer's icon and name from onClickSiLiao and the waiting
        // controls, and auto-closes after 20 seconds with case type 11.
        if (!TextUtils.isEmpty(mCurPrivateChatUserIcon)) {
            ImageLoadUtils.loadImageView(this, mCurPrivateChatUserIcon, private_call_user_icon);
        }
        mIsPrivateChatStart = false;
        mIsInPrivateChat = true;
        private_call_user_name.setText(mCurPrivateChatUserName);
        mMessageRecyclerview.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hideUnMessageView();
                mMessageRecyclerview.setVisibility(View.GONE);
                apply_private_container.clearAnimation();
                apply_private_container.animate().alpha(1).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        resetPrivateContainer();
                        apply_private_container.setAlpha(0f);
                        apply_private_container.setVisibility(View.VISIBLE);
                        wait_control_container.setVisibility(View.VISIBLE);
                        apply_control_container.setVisibility(View.GONE);
                    }
                }).start();
            }
        }).start();
        mHandler.sendMessageDelayed(RoomMessage.getMessage(102, 11), 20 * 1000);
    }

    @Override
    public void onGetRoomClose(ExitRoomBean bean) {
        if (isFinishing()) {
            return;
        }
        // A close for the previous room only clears the remembered last room id; it also stops
        // here once the user has confirmed leaving or when the previous room was the user's own.
        if (roomInfoControl.isExistPreRoom() && !roomInfoControl.isOwnerPreRoom()) {
            roomInfoControl.resetLastRoomId();
            return;
        }
        if (isUserClickQuitRooms
                || roomInfoControl.isOwnerPreRoom()) {
            return;
        }
        // Any other close means this room ended: playback and timers stop and the quit info is
        // fetched, so getQuitRoomInfoOK leaves and builds the leave dialog.
        isUserClickCloseRooms = false;
        PausePlayer();
        removeHandlerMessage();
        mUserQuitRoomPresenter.getQuitRoomInfo(mOwnerUid);
    }


    @Override
    public void getQuitRoomInfoOK(UserQuitRoomInfoBean bean) {
        // An exit-button request shows the confirm dialog; any other answer, unless the user
        // already confirmed, builds the leave dialog and leaves this room or the previous one.
        if (isUserClickCloseRooms) {
            isUserClickCloseRooms = false;
            showCloseRoomDialog(bean);
        } else if (!isUserClickQuitRooms) {
            showLeaveRoomDialog(bean);
            if (isAbnormalExitRoom) {//异常退出房间时，需要使用上次的房间id
                mPresenter.leaveRoom(roomInfoControl.getLastRoomId());
            } else {
                mPresenter.leaveRoom(mOwnerUid);
            }
        }
    }

    private void showLeaveRoomDialog(UserQuitRoomInfoBean bean) {
        // Only built here; onLeaveRoomOk shows it once the leave succeeds, and its button
        // unregisters the message listener and closes the screen.
        mLeaveRoomDialog = new RoomDialog(this);
        mLeaveRoomDialog.setShowType(RoomDialog.RoomDialogType.DIALOG_LIVE_FINISH);
        mLeaveRoomDialog.setCancelable(false);
        mLeaveRoomDialog.setRoomUid(mOwnerUid);
        mLeaveRoomDialog.setQuitRoomInfo(bean);
        mLeaveRoomDialog.setCallback(new BaseDialog.BaseDialogCallback() {
            @Override
            public void clickLeftButton(String text) {
                mLeaveRoomDialog.dismiss();
                RongMessageManager.getInstance().unRegisterListener(RoomActivity.this);
                finish();
            }

            @Override
            public void clickRightButton(String text) {
            }

            @Override
            public void clickThreeButton(String text) {
            }
        });

        mLeaveRoomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mLeaveRoomDialog = null;
            }
        });
    }

    private void showCloseRoomDialog(UserQuitRoomInfoBean bean) {
        mCloceRoomDialog = new RoomDialog(this);
        mCloceRoomDialog.setShowType(RoomDialog.RoomDialogType.DIALOG_CLOSE_ROOM);
        mCloceRoomDialog.setRoomUid(mOwnerUid);
        mCloceRoomDialog.setQuitRoomInfo(bean);
        mCloceRoomDialog.setCallback(new BaseDialog.BaseDialogCallback() {
            @Override
            public void clickLeftButton(String text) {
                mCloceRoomDialog.dismiss();
            }

            // Confirming shows the progress view, marks the exit as user-driven, sends leaveRoom
            // and stops playback and timers; onLeaveRoomOk then finishes.
            @Override
            public void clickRightButton(String text) {
                mMyLoadingProrgessBar.setLoadText(getResources().getString(R.string.exiting));
                mMyLoadingProrgessBar.setVisibility(View.VISIBLE);
                mCloceRoomDialog.dismiss();
                isUserClickQuitRooms = true;
                isAbnormalExitRoom = false;
                mPresenter.leaveRoom(mOwnerUid);
                PausePlayer();
                removeHandlerMessage();
            }

            @Override
            public void clickThreeButton(String text) {
            }
        });
        mCloceRoomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mCloceRoomDialog = null;
            }
        });
        showRoomDialog(mCloceRoomDialog);
    }

    @Override
    public void getQuitRoomInfoError(String msg) {
        // Clears the flag so a later room-close message is not mistaken for an exit-button
        // request.
        isUserClickCloseRooms = false;
    }


    /**
     * 开启心跳服务
     */
    private void startHeartBeatService() {
        Intent intent = new Intent(this, HeartBeatService.class);
        intent.putExtra("owner_id", mOwnerUid);
        startService(intent);
    }

    /**
     * 停止心跳服务
     */
    private void stopHeartBeatService() {
        stopService(new Intent(this, HeartBeatService.class));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 111 is handled; any denial closes the screen.
        if (requestCode == 111) {
            if (hasAllPermissionsGranted(grantResults)) {
                checkAndShowGuide();
            } else {
                finish();
            }
        }
    }

    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty results array counts as all granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void checkAndShowGuide() {
        // Stored in SPUtils, so the guide shows on the first entry only.
        boolean isFirstEnterXianChangRoom = (boolean) SPUtils.get(RoomActivity.this, "is_first_enter_xianchang_room", true);
        if (isFirstEnterXianChangRoom) {
            showGuideView();
            SPUtils.put(RoomActivity.this, "is_first_enter_xianchang_room", false);
        }
    }

    @BindView(R2.id.view_guide) ViewStub view_guide;
    private void showGuideView() {
        final View guideView = view_guide.inflate();
        final ImageView imageView = (ImageView) guideView.findViewById(R.id.imageview);
        imageView.setImageResource(R.mipmap.icon_tips3);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag counts steps: 1, 2 and 3 show the next tip image and any later tap hides
                // the guide; it starts at 1 below.
                int tag = (int) imageView.getTag();
                if (tag == 1) {
                    imageView.setImageResource(R.mipmap.icon_tips4);
                } else if (tag == 2) {
                    imageView.setImageResource(R.mipmap.icon_tips5);
                } else if (tag == 3) {
                    imageView.setImageResource(R.mipmap.icon_tips6);
                } else if (tag > 3) {
                    guideView.setVisibility(View.GONE);
                }
                imageView.setTag(tag + 1);
            }
        });
        imageView.setTag(1);
    }

    private class VideoTimeCountDownRunnable implements Runnable {

        @Override
        public void run() {
            // Counts down in 100 ms steps and stops at 0 without rescheduling; the progress bar
            // fills with the elapsed time, the song length minus the remainder.
            mCurrentMvDurationTime = mCurrentMvDurationTime - 100;
            if (mCurrentMvDurationTime < 0) {
                mCurrentMvDurationTime = 0;
                return;
            }
            unsinger_time.setText("-" + TimeFormatUtil.getFormatTime(mCurrentMvDurationTime));
            if ((mMvDurationTime - mCurrentMvDurationTime) > 0) {
                unsinger_progressbar.setProgress(mMvDurationTime - mCurrentMvDurationTime);
            }

            long now = SystemClock.uptimeMillis();
            // Aligns the next run to a 100 ms boundary of uptime, for example now 12345 schedules
            // 12400.
            long next = now + (100 - now % 100);
            mHandler.postAtTime(mVideoTimeCountDownRunnable, next);
        }
    }

    private void showShareDialog() {
    }


    @Override
    public void onClickSiLiao(String uid, String icon, String nickName) {
        // Records the peer's icon and name before onClickPrivateChat, which reads these fields for
        // the wait view.
        mCurPrivateChatUserIcon = icon;
        mCurPrivateChatUserName = nickName;
        onClickPrivateChat(uid);
    }


    private AgoraEventHandler mEventHandler = new AgoraEventHandler() {
        @Override
        public void onError(int err) {
            MyLog.e("onError: err ---- " + err);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // Only the first join success is reported to the server; repeated callbacks are
            // ignored.
            if (!roomInfoControl.isJoinChannelSuccess()) {
                roomInfoControl.setJoinChannelSuccess(true);
                isAbnormalExitRoom = false;
                mPresenter.sendJoinChannelOk(mOwnerUid);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            MyLog.i("onFirstRemoteVideoDecoded: uid -- " + uid);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A non-singer shows the first decoded remote stream; the engine callback is
                    // moved to the UI thread before touching views.
                    if (mCurRole != 2) {
                        setupRemoteVideo(uid);
                    }
                }
            });

        }

        @Override
        public void onVideoComplete() {
            MyLog.i("videoComplete: --- mOwnerUid: " + mOwnerUid + " musid: " + mCurMicBean.getMusic().toString());
            if (TextUtils.isEmpty(mCurMicBean.getMusic().getId())) {
                MyLog.e("切歌失败----");
                return;
            }
            MyLog.e("isChangingMusic --- " + isChangingMusic);
            // The automatic change request, sent with "2" rather than the button's "1", goes out
            // once per second at most; in mixing mode the Agora track is stopped too.
            if (!isChangingMusic) {
                isChangingMusic = true;
                mPresenter.changeMusic("2", mOwnerUid, mCurMicBean.getMusic().getId());
                if (mCurIsBgm) {
                    AgoraManager.getInstance().stopAudioMixing();
                }

                if (mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isChangingMusic = false;
                        }
                    },1000);
                }

            }
        }
    };

    /**
     * The native methods below resolve from the library loaded in the static block and are called
     * from the UI thread throughout this class.
     */
    public native void Open(String url);

    public native void PausePlayer();

    public native void StartPlayer();

    public native double PlayPos();

    public native void personVoiceSeek(double dVol);//人声音量

    public native void musicBgVoiceSeek(double dVol);//伴奏声道

    public native void setCallBack();//自己的回调

    public native void destroyAudioBuf();//释放内存

    public native void regiesteListener();//注册监听，便于获取数据

    public native void unRegiesteListener();//取消注册

    public native void enableBanZou();//开启伴奏

    public native void enableYuanChang();//开启原唱

    public native void closeSong();//关闭歌曲
}
