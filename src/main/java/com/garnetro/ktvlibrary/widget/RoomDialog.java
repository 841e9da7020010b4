/*
 * Builds a room dialog whose text, visible blocks, button count and button labels depend on a
 * RoomDialogType chosen with setShowType, and fills it either from a room-user-info request or
 * from a quit-room bean. init calls setUI(false) once, using whatever type and content are set at
 * that moment. setUid and the non-quit setUI paths ask UserInfoPresenter for the user.
 * getRoomUserInfoOK then stores the fields, may switch the type, and redraws through setUI(true),
 * so no second request starts. The follow state lives in isFlow and is mirrored into userInfoBean.
 * Both the presenter callbacks and the KtvHelper listener flip it, update the follow button text
 * and notify mAttentionCallback.
 */
package com.garnetro.ktvlibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.UserModel;
import com.garnetro.ktvlibrary.bean.RoomUsernfoBean;
import com.garnetro.ktvlibrary.bean.UserQuitRoomInfoBean;
import com.garnetro.ktvlibrary.iInterface.AttentionInterface;
import com.garnetro.ktvlibrary.iInterface.UserInfoInterface;
import com.garnetro.ktvlibrary.presenter.AttentionPresenter;
import com.garnetro.ktvlibrary.presenter.UserInfoPresenter;
import com.garnetro.ktvlibrary.sdkhelper.KtvHelper;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.SdkAttentionListener;
import com.garnetro.util.TimeFormatUtil;
import com.garnetro.ktvlibrary.util.ImageLoadUtils;
import com.garnetro.ktvlibrary.util.RoomSiliaoListener;
import com.garnetro.ktvlibrary.util.TimeUtils;
import com.garnetro.ktvlibrary.util.ToastUtils;

public class RoomDialog extends BaseDialog implements AttentionInterface.IAddAttentionView, AttentionInterface.ICancleAttentionView,
    UserInfoInterface.IRoomUserInfoView {
  private String                           TAG                             = RoomDialog.class.getSimpleName();

  private TextView                         mContentTV;
  private View                             mViewBottomView;

  //用户信息相关
  private RelativeLayout                   mUserInfoRL;               //展示自己信息的容器
  private TextView                         mAliasTV;                  //昵称
  private TextView                         mTimeTV;                   //上麦时长
  private RoundImageView                   mSpicIV;                   //头像
  private ImageView                        mJubaoIV;                  //举报图标
  /**
   * Only findview reads this, so it has to be set through isShowJuBaoView before the views are
   * found. In the DIALOG_USER_INFO branch, setUI later sets the icon's visibility regardless of
   * this flag.
   */
  private boolean                          isShowJuBao                      = false;             //是否展示举报

  //右边信息相关
  private LinearLayout                     mGiftLinearLayout;        //展示收发礼物的容器
  private TextView                         mSoundCountTV;            //合唱声音
  private TextView                         mSendFlowerNumTV;         //送花数目
  private TextView                         mAcceptFlowerNumTV;       //接收到的花朵的数目
  private LinearLayout.LayoutParams params;                           //用来动态设置mUserInfoRL的上边距，使得用户在房间用户className和主播下播提示，与顶部的距离不一样
  private TextView                         tv_tingjian_num;
  private LinearLayout                     ll_tingjian_container;

  //Ui所需要展示的数据
  private String                           content;                    //对话框的文字信息
  /**
   * When non-empty, this replaces the follow flag returned by the user-info request inside
   * getRoomUserInfoOK.
   */
  private String                           mAttentionState;
  private String                           songTime;                   //上麦时间
  /**
   * The values "0", "1" and "-1" choose the follow button's string and the action in attention().
   * Any other value, including null before a response arrives, leaves both unchanged.
   */
  private String                           isFlow;                     //是否是关注状态
  private String                           mCoopId;                    //关注链接mCoopId
  private String                           inFlower;                   //收到的花朵数
  private String                           outFlower;                  //送出的花朵数
  private String                           alias;                      //昵称
  private String                           songNum;                    //合唱声音
  private String                           mSpic;                      //头像
  private RoomDialogType             roomDialogType;                   //对话框类型，用来区分作何种样式的显示
  private String                           publicMic;                  //是否是在麦上
  /**
   * Stored after a successful request so that follow changes can be written back into its content.
   * While it is null, only the button text changes and isFlow is not updated.
   */
  private RoomUsernfoBean                  userInfoBean;                    //直播间获取用户信息


  //Presenter
  private UserInfoInterface.IUserInfoPresenter   mUserInfoPresenter;
  private AttentionInterface.IAttentionPresenter mAttentionPresenter;


  /**
   * The presenters are created here so that setUid and attention() can use them.
   */
  public RoomDialog(Context context) {
    super(context);
    initpresenter();
  }


  @Override protected View initContainerView() {
    return getContainerView(R.layout.dialog_room_sdk_sdk_ktv);
  }


  /**
   * The order matters: views must be found before setUI writes to them and before initListener
   * attaches to mJubaoIV, which is used without a null check.
   */
  @Override protected void init(View contentView) {
    findview(contentView);
    setUI(false);
    initListener();
  }

  /**
   * 设置是否要请求网络
   * @param isQuit
   */
  private void getUserInfo(boolean isQuit) {
    // Skips the request when uid is empty or when the caller is a redraw (isQuit true). This is
    // what stops getRoomUserInfoOK, which calls setUI(true), from requesting again.
    if (!TextUtils.isEmpty(uid) && !isQuit) {
      mUserInfoPresenter.getRoomUserInfo(uid, room_uid, this);
    }
  }


  private void initpresenter() {
    mAttentionPresenter = new AttentionPresenter();
    mUserInfoPresenter = new UserInfoPresenter();
  }


  @Override public void setUid(String uid) {
    super.setUid(uid);
    // Requests on every call whatever the dialog type, and passes the room_uid held at this
    // moment.
    mUserInfoPresenter.getRoomUserInfo(uid, room_uid, this);

  }


  /**
   * 寻找对应的组件
   * @param root
   */
  private void findview(View root) {
    mContentTV = root.findViewById(R.id.tv_room_dilaog_text);
    mUserInfoRL = root.findViewById(R.id.rl_room_dialog_user_info);
    mAliasTV = root.findViewById(R.id.tv_room_dialog_user_alias);
    mTimeTV = root.findViewById(R.id.tv_room_dialog_shangmai_time);
    mJubaoIV = root.findViewById(R.id.iv_dialog_jubao);

    mSpicIV = root.findViewById(R.id.iv_room_user_spic1);

    mSoundCountTV = root.findViewById(R.id.tv_room_sound_num);
    mAcceptFlowerNumTV = root.findViewById(R.id.tv_room_accept_flower_num);
    mSendFlowerNumTV = root.findViewById(R.id.tv_room_send_flower_num);
    mGiftLinearLayout = root.findViewById(R.id.rl_room_gift_info);
    tv_tingjian_num = root.findViewById(R.id.tv_tingjian_num);
    ll_tingjian_container = root.findViewById(R.id.ll_tingjian_container);
    mViewBottomView = root.findViewById(R.id.view_dialog_room);
    if (isShowJuBao) {
      mJubaoIV.setVisibility(View.VISIBLE);
    }
  }


  /**
   * 设置对话框的ui
   *
   * @param isQuit 是否退房
   */
  private void setUI(boolean isQuit) {
    // A null type matches none of the branches below, so in that case only the layout params are
    // captured. The user-info branches rebuild their labels from isFlow and songTime, so setUI has
    // to run again after those fields change.
    if (mUserInfoRL != null) {
      // Stays null if mUserInfoRL was not found, which is why the DIALOG_LIVE_FINISH branch checks
      // it before writing topMargin.
      params
          = (LinearLayout.LayoutParams) mUserInfoRL.getLayoutParams();              //用来设置mUserInfoRL的上边距，使得用户在房间用户className和主播下播提示，与顶部的距离不一样
    }
    if (roomDialogType == RoomDialogType.DIALOG_NORMAL_ONE_BUTTON) {
      getUserInfo(isQuit);
      showNormalUI();
      setShowButtonCount("1");
      showUserInfo(false);
    } else if (roomDialogType == RoomDialogType.DIALOG_NORMAL_TWO_BUTTON) {
      getUserInfo(isQuit);
      setShowButtonCount("2");
      showNormalUI();
      showUserInfo(false);
    } else if (roomDialogType == RoomDialogType.DIALOG_USER_INFO) {
      getUserInfo(isQuit);
      if (mRightTextView != null) {
        mRightTextView.setText(context.getResources().getString(R.string.private_chat));
      }
      if (mLeftTextView != null) {
        // "0" selects R.string.attention, "1" selects R.string.yiattention and "-1" selects
        // R.string.mine. Any other isFlow keeps the label the layout already had.
        if ("0".equals(isFlow)) {
          mLeftTextView.setText(context.getResources().getString(R.string.attention));
        } else if ("1".equals(isFlow)) {
          mLeftTextView.setText(context.getResources().getString(R.string.yiattention));
        } else if ("-1".equals(isFlow)) {
          mLeftTextView.setText(context.getResources().getString(R.string.mine));
        }
      }
      if (mJubaoIV != null) {
        // Hidden when the viewed uid is the logged-in user. UserModel.getUid() is dereferenced
        // here, so it must be non-null.
        if (UserModel.getUid().equals(uid)) {
          mJubaoIV.setVisibility(View.GONE);
        } else {
          mJubaoIV.setVisibility(View.VISIBLE);
        }
      }
      setShowButtonCount("2");
      showUserInfo(true);
    } else if (roomDialogType == RoomDialogType.DIALOG_USER_INFO_FROM_FANGZHU_CLICK_MIC) {
      getUserInfo(isQuit);
      // The left button is down_mic (clickLeftButton sends "1" to callback), the right button is
      // private chat, and the middle button carries the follow state set just below.
      setLeftRightText(context.getResources().getString(R.string.down_mic), context.getResources().getString(R.string.private_chat));
      if (mThreeTextView != null) {
        if ("0".equals(isFlow)) {
          mThreeTextView.setText(context.getResources().getString(R.string.attention));
        } else if ("1".equals(isFlow)) {
          mThreeTextView.setText(context.getResources().getString(R.string.yiattention));
        } else if ("-1".equals(isFlow)) {
          mThreeTextView.setText(context.getResources().getString(R.string.mine));
        }
      }
      if (mTimeTV != null) {
        // An empty songTime shows the fixed zero duration instead of calling the formatter.
        mTimeTV.setText(TextUtils.isEmpty(songTime) ? "上麦时长00:00" : "上麦时长" + TimeFormatUtil.getFormatTime(songTime));
      }
      setShowButtonCount("3");
      showUserInfo(true);
      if (mTimeTV != null) {
        mTimeTV.setVisibility(View.VISIBLE);
      }
    } else if (roomDialogType == RoomDialogType.DIALOG_CLOSE_ROOM) {
      // Shows the user block with the values stored by setQuitRoomInfo.
      closeRoomUI();
      setLeftRightText(context.getResources().getString(R.string.cancel), context.getResources().getString(R.string.exit));
      setShowButtonCount("2");
    } else if (roomDialogType == RoomDialogType.DIALOG_LIVE_FINISH) {
      closeRoomUI();
      if (params != null) {
        // Only this branch writes topMargin. Once set, the x70 margin stays on the shared params
        // if the same dialog is later redrawn as another type.
        params.topMargin = (int) context.getResources().getDimension(R.dimen.x70);
      }
      if (mUserInfoRL != null) {
        mUserInfoRL.setLayoutParams(params);                                                      //主播下播提示，userInfo与顶部的距离是70的样式
      }
      if (mLiveFinishIV != null) {
        mLiveFinishIV.setVisibility(View.VISIBLE);
      }
      if (mLeftTextView != null) {
        mLeftTextView.setText(context.getResources().getString(R.string.know));
      }
      setShowButtonCount("1");
    }
  }


  /**
   * 设置关注所用的mCoopId
   *
   * @param coop_uid
   */
  public void setCoopId(String coop_uid) {
    this.mCoopId = coop_uid;
  }


  /**
   * 设置列表进入进方已关注
   */
  public void setAttentionState(String state) {
    // Has effect only if called before the user-info response arrives, since getRoomUserInfoOK is
    // the only reader.
    Log.e("我的消息", "setAttentionState: state -- " + state);
    this.mAttentionState = state;
  }


  private void setLeftRightText(String left, String right) {
    if (mLeftTextView != null) {
      mLeftTextView.setText(left);
    }
    if (mRightTextView != null) {
      mRightTextView.setText(right);
    }
  }


  /**
   * 设置普通UI
   */
  private void showNormalUI() {
    if (mContentTV != null) {
      mContentTV.setText(content);
    }
    if (mViewBottomView != null) {
      mViewBottomView.setVisibility(View.GONE);
    }
  }


  /**
   * 设置退房ui
   */
  private void closeRoomUI() {
    // When channel "10001" is set, the finish image is swapped and ll_tingjian_container shows
    // songNum with a 条 suffix, or "0" when empty. Every other channel, including an empty one,
    // shows the duration, chorus count and flower counts through setQuitRoomUserInfo instead.
    showUserInfo(true);
    setUserInfoUI();
    if (!TextUtils.isEmpty(UserModel.mChannel) && UserModel.mChannel.equals("10001")) {
      if (mLiveFinishIV != null) {
        mLiveFinishIV.setImageResource(R.mipmap.icon_xianchang_over);
      }
      if (ll_tingjian_container != null) {
        ll_tingjian_container.setVisibility(View.VISIBLE);
      }
      if (tv_tingjian_num != null) {
        tv_tingjian_num.setText(TextUtils.isEmpty(songNum) ? "0" : (TimeUtils.formatNum(songNum) + "条"));
      }
    } else {
      setQuitRoomUserInfo();
      if (mTimeTV != null) {
        mTimeTV.setVisibility(View.VISIBLE);
      }
      if (mGiftLinearLayout != null) {
        mGiftLinearLayout.setVisibility(View.VISIBLE);
      }
    }
  }


  /**
   * 是否展示userInfo相关
   *
   * @param isShow
   */
  private void showUserInfo(boolean isShow) {
    // Does nothing unless both views were found. When it does act, exactly one of the two is
    // visible and the other is GONE.
    if (mUserInfoRL != null && mContentTV != null) {
      if (isShow) {
        mUserInfoRL.setVisibility(View.VISIBLE);
        mContentTV.setVisibility(View.GONE);
      } else {
        mUserInfoRL.setVisibility(View.GONE);
        mContentTV.setVisibility(View.VISIBLE);
      }
    }
  }


  private void initListener() {
    // Clicks reach onClick, which passes them to BaseDialog's handler before checking for
    // mJubaoIV.
    mJubaoIV.setOnClickListener(this);
  }


  public void setShowContent(String content) {
    this.content = content;
  }


  public void setShowType(RoomDialogType roomDialogType) {
    this.roomDialogType = roomDialogType;
  }


  @Override public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == R.id.iv_dialog_jubao) {
      ToastUtils.showToast("举报成功");
    }
  }


  @Override protected void clickLeftButton() {
    // The other types do nothing on the left button here.
    if (roomDialogType == RoomDialogType.DIALOG_USER_INFO) {     //用户消息，左边按钮是关注按钮
      attention();
    } else if (roomDialogType == RoomDialogType.DIALOG_USER_INFO_FROM_FANGZHU_CLICK_MIC) {        //自己消息中是房主的时候，左边按钮是下麦按钮
      if (callback != null) {

        // Passes "1" to the caller's callback; the dialog does not dismiss itself on this path.
        callback.clickLeftButton("1");
      }
    }
  }


  @Override protected void clickRightButton() {
    if (roomDialogType == RoomDialogType.DIALOG_USER_INFO
        || roomDialogType == RoomDialogType.DIALOG_USER_INFO_FROM_FANGZHU_CLICK_MIC) {   //不论是哪个用户的数据，点击都是发送私聊
      // Uses the uid, avatar and alias from the latest user-info response or quit-room bean, then
      // closes the dialog.
      RoomSiliaoListener.dispatchSiLiaoListener(uid, mSpic, alias);
      dismiss();
    }
  }


  @Override protected void clickThreeButton() {
    if (roomDialogType == RoomDialogType.DIALOG_USER_INFO_FROM_FANGZHU_CLICK_MIC) {         //自己消息中是房主的时候，中间按钮是关注按钮
      attention();
    }
  }

  /**
   * 点击关注的处理方法。
   */
  private void attention() {
    // The second argument is true only when isFlow is "0", meaning not yet followed. The listener
    // below repeats the work of addAttentionOK and cancleAttentionOK.
    boolean isOverrideReg = KtvHelper.isOverrideAttention(mCoopId, "0".equals(isFlow), new SdkAttentionListener() {
      @Override public void onAttentionOk(boolean isAttention) {
        Log.e("我的消息", "onAttentionOk: isAttention -- " + isAttention);
        if (isAttention) {
          if (mAttentionCallback != null) {
            mAttentionCallback.addAttentionOkFromDialog(uid);
          }
          if(userInfoBean != null){
            userInfoBean.getContent().setIsFollow("1");
            isFlow = userInfoBean.getContent().getIsFollow();
          }
          if(roomDialogType == RoomDialogType.DIALOG_USER_INFO){
            if (mLeftTextView != null) {
              mLeftTextView.setText(context.getResources().getString(R.string.yiattention));
            }
          }else if(roomDialogType == RoomDialogType.DIALOG_USER_INFO_FROM_FANGZHU_CLICK_MIC){
            if (mThreeTextView != null) {
              mThreeTextView.setText(context.getResources().getString(R.string.yiattention));
            }
          }
        } else {
          if (mAttentionCallback != null) {
            mAttentionCallback.cancleAttentionOkFromDialog(uid);
          }
          if(userInfoBean != null){
            userInfoBean.getContent().setIsFollow("0");
            isFlow = userInfoBean.getContent().getIsFollow();
          }
          if(roomDialogType == RoomDialogType.DIALOG_USER_INFO){
            if (mLeftTextView != null) {
              mLeftTextView.setText(context.getResources().getString(R.string.attention));
            }
          }else if(roomDialogType == RoomDialogType.DIALOG_USER_INFO_FROM_FANGZHU_CLICK_MIC){
            if (mThreeTextView != null) {
              mThreeTextView.setText(context.getResources().getString(R.string.attention));
            }
          }
        }
      }
    });
    // When the override path is taken, the presenter is not called, so any state change has to
    // arrive through the listener above.
    if (isOverrideReg) {
      return;
    }
    // The dialog type is passed nowhere; the result is applied in addAttentionOK or
    // cancleAttentionOK, which pick the button by roomDialogType.
    if ("0".equals(isFlow)) {       //未关注，加关注。
      mAttentionPresenter.addAttention(uid, 0, this);
    } else if ("1".equals(isFlow)) {              //已关注，取消关注。
      mAttentionPresenter.cancleAttention(uid, 0, this);
    } else if ("-1".equals(isFlow)) {              //是自己。
      ToastUtils.showToast("自己");
    }
  }

  /**
   * 关注成功后的回调
   * @param uid
   * @param changeType
   */
  @Override public void addAttentionOK(String uid, int changeType) {
    // Reports the dialog's own uid through this.uid, because the uid parameter shadows the field.
    if (mAttentionCallback != null) {
      mAttentionCallback.addAttentionOkFromDialog(this.uid);
    }
    if(userInfoBean != null){
      userInfoBean.getContent().setIsFollow("1");
      // isFlow is reread from the bean so the two agree, and the next tap on the same button sends
      // a cancel instead of another add.
      isFlow = userInfoBean.getContent().getIsFollow();
    }
    if(roomDialogType == RoomDialogType.DIALOG_USER_INFO){
      if (mLeftTextView != null) {
        mLeftTextView.setText(context.getResources().getString(R.string.yiattention));
      }
    }else if(roomDialogType == RoomDialogType.DIALOG_USER_INFO_FROM_FANGZHU_CLICK_MIC){
      if (mThreeTextView != null) {
        mThreeTextView.setText(context.getResources().getString(R.string.yiattention));
      }
    }
  }


  @Override public void addAttentionError(String e) {
    ToastUtils.showToast(e);
  }

  /**
   * 取消关注成功后的回调
   * @param uid
   * @param changeType
   */
  @Override public void cancleAttentionOK(String uid, int changeType) {
    if (mAttentionCallback != null) {
      mAttentionCallback.cancleAttentionOkFromDialog(this.uid);
    }
    if(userInfoBean != null){
      userInfoBean.getContent().setIsFollow("0");
      // With isFlow back at "0", the next tap on the button sends an add request.
      isFlow = userInfoBean.getContent().getIsFollow();
    }
    if(roomDialogType == RoomDialogType.DIALOG_USER_INFO){
      if (mLeftTextView != null) {
        mLeftTextView.setText(context.getResources().getString(R.string.attention));
      }
    }else if(roomDialogType == RoomDialogType.DIALOG_USER_INFO_FROM_FANGZHU_CLICK_MIC){
      if (mThreeTextView != null) {
        mThreeTextView.setText(context.getResources().getString(R.string.attention));
      }
    }
  }


  @Override public void cancleAttentionError(String e) {
    ToastUtils.showToast(e);
  }


  /**
   * 设置退房对话框
   */
  public void setQuitRoomInfo(UserQuitRoomInfoBean userQuitRoomInfoBean) {
    // Null beans or null content are ignored. setUI(true) redraws without requesting user info, so
    // the quit values are not overwritten by a response.
    if (userQuitRoomInfoBean != null && userQuitRoomInfoBean.getContent() != null) {
      alias = userQuitRoomInfoBean.getContent().getAlias();
      songNum = userQuitRoomInfoBean.getContent().getSong();
      songTime = userQuitRoomInfoBean.getContent().getSongTime();
      inFlower = userQuitRoomInfoBean.getContent().getInFlower();
      outFlower = userQuitRoomInfoBean.getContent().getOutFlower();
      mSpic = userQuitRoomInfoBean.getContent().getSpic();
      setUI(true);
    }
  }


  /**
   * 设置退房数据
   */
  private void setQuitRoomUserInfo() {
    if (mTimeTV != null) {
      mTimeTV.setText(TextUtils.isEmpty(songTime) ? "K放时长:  00:00" : "K放时长:  " + TimeFormatUtil.getFormatTime(songTime));
    }
    if (mSoundCountTV != null) {
      mSoundCountTV.setText(TextUtils.isEmpty(songNum) ? "0" : TimeUtils.formatNum(songNum));
    }
    if (mAcceptFlowerNumTV != null) {
      mAcceptFlowerNumTV.setText(TextUtils.isEmpty(inFlower) ? "0" : TimeUtils.formatNum(inFlower));
    }
    if (mSendFlowerNumTV != null) {
      mSendFlowerNumTV.setText(TextUtils.isEmpty(outFlower) ? "0" : TimeUtils.formatNum(outFlower));
    }
  }


  /**
   * getContent() is dereferenced without a check, so a non-null bean must carry content.
   */
  @Override public void getRoomUserInfoOK(RoomUsernfoBean userInfoBean) {
    if (userInfoBean != null) {
      publicMic = userInfoBean.getContent().getPublicMic();        //publicMic  是否是在麦上，1是在麦上，0 不在麦上
      mSpic = userInfoBean.getContent().getSpic();
      alias = userInfoBean.getContent().getAlias();
      songTime = userInfoBean.getContent().getPublicMicTime();
      // A state set by setAttentionState wins over the server value. For example, a server "0"
      // with mAttentionState "1" shows R.string.yiattention.
      if(!TextUtils.isEmpty(mAttentionState)){
        userInfoBean.getContent().setIsFollow(mAttentionState);
      }
      isFlow = userInfoBean.getContent().getIsFollow();
      this.userInfoBean = userInfoBean;
      if (roomDialogType == RoomDialogType.DIALOG_USER_INFO_FROM_FANGZHU_CLICK_MIC
          || roomDialogType == RoomDialogType.DIALOG_USER_INFO) {                           //自己消息中是房主的时候，显示下麦信息的
        // Example: the logged-in uid "A" is also room_uid, the viewed uid is "B", and publicMic is
        // "1", so the type becomes DIALOG_USER_INFO_FROM_FANGZHU_CLICK_MIC. Viewing "A" itself
        // always falls back to DIALOG_USER_INFO with the bottom view hidden. Types other than
        // these two are left unchanged.
        if (UserModel.getUid().equals(uid)) {
          roomDialogType = RoomDialogType.DIALOG_USER_INFO;                    //点击自己的userInfo
          showBotterView(false);
        } else {
          showBotterView(true);
          if (UserModel.getUid().equals(room_uid) && "1".equals(publicMic)) {       //自己是房主，点击的用户是在麦上，断定的UI就是多了下麦按钮的用户信息接口
            roomDialogType = RoomDialogType.DIALOG_USER_INFO_FROM_FANGZHU_CLICK_MIC;
          } else {
            roomDialogType = RoomDialogType.DIALOG_USER_INFO;                     //点击别人的userInfo
          }
        }
      }
      // Rerenders with the new type and isFlow without a new request, then fills in the name and
      // avatar.
      setUI(true);
      setUserInfoUI();
    }
  }


  /**
   * 设置用户信息
   */
  private void setUserInfoUI() {
    if (mAliasTV != null) {
      mAliasTV.setText(alias);
    }
      // The cast requires context to be an Activity. The avatar load is skipped when its URL is
      // empty or the activity is finishing.
      if (mSpicIV != null && !TextUtils.isEmpty(mSpic) && context != null && !((Activity) context).isFinishing()) {
          ImageLoadUtils.loadImageView(context, mSpic, mSpicIV);
      }
  }


  @Override public void getRoomUserInfoError(String error) {

  }


  /**
   * 是否展示举报
   *
   * @param isShowJuBao
   */
  public void isShowJuBaoView(boolean isShowJuBao) {
    this.isShowJuBao = isShowJuBao;
  }


  /**
   * Selects the setUI branch. The two user-info values can be swapped by getRoomUserInfoOK after
   * the response.
   */
  public enum RoomDialogType {
    DIALOG_NORMAL_ONE_BUTTON,                           //提示一个按钮的
    DIALOG_NORMAL_TWO_BUTTON,                           //提示两个按钮的

    DIALOG_USER_INFO,                                   //用户信息，有两个按钮，一个私聊，一个关注/取消关注/我
    DIALOG_USER_INFO_FROM_FANGZHU_CLICK_MIC,            //用户信息，由房主点击麦序发出，整合了下麦和非下麦，有三个按钮，一个下麦，一个私聊，一个关注/取消关注/我

    DIALOG_LIVE_FINISH,                                 //主播下播，一个按钮。
    DIALOG_CLOSE_ROOM,                                  //关闭房间，两个按钮
  }

  private AttentionCallback mAttentionCallback;                 //关注/取消关注成功的回调。

  public void setAttentionCallback(AttentionCallback callback) {
    this.mAttentionCallback = callback;
  }


  /**
   * Called with the dialog's uid after a follow or unfollow succeeds, whether through the
   * presenter or through the KtvHelper listener.
   */
  public interface AttentionCallback {
    void addAttentionOkFromDialog(String uid);

    void cancleAttentionOkFromDialog(String uid);
  }

}
