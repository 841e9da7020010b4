/*
 * Lets the user name a room, pick a theme and create the room through the presenter, then opens
 * RoomActivity. On init it reads the float-window flag, attaches the theme listener and asks the
 * presenter for the theme list and room info. Theme results become radio buttons whose tags index
 * mThemeList, and room info sets the isCanCreatRoom and isExistLastRoom flags that the create
 * button checks. When an earlier room exists, a dialog either returns to it or leaves it first,
 * and a successful leave chains into creation. A successful create passes the new room id to
 * RoomActivity and finishes this screen.
 */
package com.garnetro.ktvlibrary.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnetro.ktvlibrary.MyLog;
import com.garnetro.ktvlibrary.bean.CreateRoomOkBean;
import com.garnetro.ktvlibrary.bean.RoomInfoBean;
import com.garnetro.ktvlibrary.bean.RoomThemeBean;
import com.garnetro.ktvlibrary.iInterface.CreateRoomInterface;
import com.garnetro.ktvlibrary.presenter.CreateRoomPresenter;
import com.garnetro.ktvlibrary.retrofit.response.base.BaseOKResponse;
import com.garnetro.ktvlibrary.util.ToastUtils;
import com.garnetro.ktvlibrary.util.UIUtils;
import com.garnetro.ktvlibrary.widget.AutoRadioGroup;
import com.garnetro.ktvlibrary.widget.BaseDialog;
import com.garnetro.ktvlibrary.widget.MyLoadingProrgessBar;
import com.garnetro.ktvlibrary.widget.MyTextWatcher;
import com.garnetro.ktvlibrary.widget.RoomDialog;
import com.garnetro.mizhi.R;

import java.util.List;

public class CreateRoomActivity extends CommonTitleActivity implements CreateRoomInterface.IView {

    @BindView(R.mipmap.home2)
    EditText et_room_name;
    @BindView(R.mipmap.icon_narrow)
    TextView name_text_watcher;
    @BindView(R.mipmap.icon_share2)
    AutoRadioGroup radio_group;
    @BindView(R.mipmap.peiyinluyin2)
    TextView tv_btn;
    @BindView(R.mipmap.icon_qiuhepei)
    MyLoadingProrgessBar pb_waiting;

    /**
     * Set only by the radio group listener from the checked theme; while empty, create taps only
     * show a toast.
     */
    private String mCurThemeId;
    private String roomName;
    private boolean mIsNeedFloatWindow;
    private boolean isExistLastRoom = false;
    /**
     * Stays false until a room info callback arrives, so taps before that show mErrorContent
     * instead of creating.
     */
    private boolean isCanCreatRoom = false;
    /**
     * Toast text for a blocked create; assigned only in onGetRoomInfoError.
     */
    private String mErrorContent;
    /**
     * Owner id of the earlier room, passed as "owner_uid" when returning to it and to leaveRoom
     * before creating a new one.
     */
    private String mLastRoomID;
    private String mLastRoomName;

    private List<RoomThemeBean.ContentBean> mThemeList;
    private CreateRoomInterface.IPresenter mPresenter;

    @Override
    protected View initChildContainerView() {
        isSvTransparent = true;
        isTvTransparent = true;
        return getContainerView(com.garnetro.ktvlibrary.R.layout.activity_create_room_sdk_ktv);
    }


    /**
     * The listener is attached before the presenter asks for themes, so the first check made in
     * onGetThemeListOk reaches it and sets mCurThemeId.
     */
    @Override
    protected void init() {

        initData();
        initListener();
        initPresenter();

    }

    private void initData() {
        MyLog.i("createroom -- initData()");
        setTitleCenterTvText(com.garnetro.ktvlibrary.R.string.create_room_title);
        setRootViewBackground(com.garnetro.ktvlibrary.R.mipmap.icon_bg_room_default);
        if (getIntent() != null) {
            mIsNeedFloatWindow = getIntent().getBooleanExtra("is_need_floatwindow", false);
        }
        // 设置进度条加载文字
        pb_waiting.setLoadText("创建中...");
    }

    private void initPresenter() {
        // 实例化 presenter
        mPresenter = new CreateRoomPresenter(this);
        // 获取房间主题
        mPresenter.getRoomThemeList();
        // 获取房间信息
        mPresenter.getRoomInfo("");
    }

    private void initListener() {
        et_room_name.addTextChangedListener(new MyTextWatcher(12 , name_text_watcher));

        // The theme is picked by the list index stored in the checked button's tag, looked up in
        // mThemeList; the size check skips indices past the end of the list.
        radio_group.setOnCheckedChangeListener((group, checkedId) -> {
            if(mThemeList == null){
                return;
            }
            View radioButton = group.findViewById(checkedId);
            // Example: themes A, B and C with B checked, where B's tag is 1, so the background and
            // id come from mThemeList index 1.
            for(int i = 0; i < group.getChildCount(); i++){
                if(group.getChildAt(i) == radioButton){
                    int index = (Integer) radioButton.getTag();
                    if(mThemeList.size() > index){
                        setRootViewBackground(mThemeList.get(index).getBig_bg());
                        mCurThemeId = mThemeList.get(index).getId();
                    }
                }
            }
        });
    }

    @OnClick(2131493196)
    public void onClick(View view) {
        onClickCreateBtn();

    }

    @Override
    protected void onClickTitleLeft() {
        //隐藏键盘
        UIUtils.hideSoftInput(this, et_room_name);
        super.onClickTitleLeft();
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: the trimmed name, then
     * the theme, then permission, then an earlier room. A name of only spaces trims to "" and gets
     * the empty-name toast.
     */
    private void onClickCreateBtn() {
        MyLog.i("createRoom -- onClickCreateBtn()");
        roomName = et_room_name.getText().toString().trim();
        MyLog.e("roomName -- " + roomName + " ; mCurThemeId -- " + mCurThemeId +
                " ; isCanCreatRoom -- " + isCanCreatRoom + " ; isExistLastRoom -- " + isExistLastRoom);
        if (TextUtils.isEmpty(roomName)) {
            ToastUtils.showToast("房间名不能为空~");
        } else if (TextUtils.isEmpty(mCurThemeId)) {
            ToastUtils.showToast("您还未选择主题样式~");
        } else if (!isCanCreatRoom) {
            ToastUtils.showToast(mErrorContent);
        } else if (isExistLastRoom) {
            showHintDialog();
        } else {
            // 不存在之前的房间，开始创建房间
            creatRoom();
        }
    }

    /**
     * Shows the progress bar until onSendThemeInfoOk or onSendThemeInfoError handles the result.
     */
    private void creatRoom() {
        // 创建房间
        pb_waiting.setVisibility(View.VISIBLE);
        mPresenter.sendRoomThemeInfo(roomName, mCurThemeId);
    }

    private void showHintDialog() {
        RoomDialog roomDialog = new RoomDialog(this);
        roomDialog.setCancelable(false);
        roomDialog.setShowType(RoomDialog.RoomDialogType.DIALOG_NORMAL_TWO_BUTTON);
        roomDialog.setLeftText("回老房间");
        roomDialog.setRightText("建新房间");
        roomDialog.setShowContent("您之前创建的房间" + mLastRoomName + "还未解散，创建新房间会为您自动解散之前的房间，是否创建新房间？");
        // The left button goes back to the old room without creating one; the right one leaves it,
        // and creation continues in onLeaveRoomOk.
        roomDialog.setCallback(new BaseDialog.BaseDialogCallback() {
            @Override
            public void clickLeftButton(String text) {
                // 回老房间
                Intent intent = new Intent(CreateRoomActivity.this, RoomActivity.class);
                // is_create false tells RoomActivity to open the existing room whose id is in
                // owner_uid.
                intent.putExtra("is_create", false);
                intent.putExtra("owner_uid", mLastRoomID);
                intent.putExtra("is_need_floatwindow", mIsNeedFloatWindow);
                startActivity(intent);
                roomDialog.dismiss();
                finish();
            }

            @Override
            public void clickRightButton(String text) {
                // 建新房间
                pb_waiting.setVisibility(View.VISIBLE);
                // 离开之前的房间
                mPresenter.leaveRoom(mLastRoomID);
                roomDialog.dismiss();
            }

            @Override
            public void clickThreeButton(String text) {

            }
        });
        roomDialog.show();
    }

    @Override
    public void onGetThemeListOk(RoomThemeBean bean) {
        // A null or empty list leaves mThemeList unset, so the radio listener returns early and
        // tv_btn is not made visible.
        if (bean == null || bean.getContent() == null || bean.getContent().size() <= 0) {
            return;
        }
        mThemeList = bean.getContent();

        // 根据主题数据生成单选按钮
        radio_group.removeAllViews();
        for (int i = 0; i < mThemeList.size(); i++) {
            RoomThemeBean.ContentBean contentBean = mThemeList.get(i);
            // Nameless themes get no button, but the tag keeps the list index i, so tags still
            // point at the right element. Example: if theme 0 has no name, the buttons are tagged
            // 1 and 2.
            if (TextUtils.isEmpty(contentBean.getName())) {
                continue;
            }
            RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(com.garnetro.ktvlibrary.R.layout.radiobtn_sdk_ktv, radio_group, false);
            radioButton.setText(contentBean.getName());
            radioButton.setTag(i);
            // If the theme at index 0 was skipped, no added button is checked here; the check on
            // the first child below covers that case.
            if (i == 0) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
            radio_group.addView(radioButton);
        }
        if (radio_group.getChildCount() > 0) {
            // Checking through the group fires the change listener, which applies the first shown
            // theme's background and id.
            radio_group.check(radio_group.getChildAt(0).getId());
        }
        tv_btn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetThemeListError(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onSendThemeInfoOk(CreateRoomOkBean bean) {
        // Stops once the activity is finishing or no room id came back; in either case no
        // RoomActivity is started.
        if (isFinishing() || TextUtils.isEmpty(bean.getContent().getRid())) {
            return;
        }
        pb_waiting.setVisibility(View.GONE);
        Intent intent = new Intent(this,RoomActivity.class);
        intent.putExtra("is_create", true);
        intent.putExtra("owner_uid", bean.getContent().getRid());
        intent.putExtra("is_need_floatwindow", mIsNeedFloatWindow);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSendThemeInfoError(String msg) {
        ToastUtils.showToast(msg);
        pb_waiting.setVisibility(View.GONE);
    }

    @Override
    public void onGetRoomInfoOk(RoomInfoBean bean) {
        if (bean == null || bean.getContent() == null) {
            return;
        }
        // Any non-null room info allows creation, whether or not an earlier room exists.
        isCanCreatRoom = true;
        String lastRid = bean.getContent().getLastRid();
        // Both an empty id and "0" mean there is no earlier room, so isExistLastRoom stays false.
        if (!TextUtils.isEmpty(lastRid) && !"0".equals(lastRid)) {
            // 保存之前房间ID和房间名
            mLastRoomID = lastRid;
            mLastRoomName = bean.getContent().getName();
            isExistLastRoom = true;
        }
    }

    @Override
    public void onGetRoomInfoError(String msg) {
        this.mErrorContent = msg;
        isCanCreatRoom = true;
    }

    /**
     * Second step of the "build a new room" path: the old room was left, so the new one is created
     * with the saved name and theme.
     */
    @Override
    public void onLeaveRoomOk(BaseOKResponse bean) {
        // 离开之前的房间成功，开始创建房间
        creatRoom();
    }

    @Override
    public void onLeaveRoomError(String msg) {
        pb_waiting.setVisibility(View.GONE);
        ToastUtils.showToast(msg);
        // After a failed leave, further create taps only show mErrorContent until room info is
        // fetched again, which is requested here.
        isCanCreatRoom = false;
        mPresenter.getRoomInfo("");
    }

}
