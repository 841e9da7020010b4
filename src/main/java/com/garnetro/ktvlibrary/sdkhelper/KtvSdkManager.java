/*
 * Singleton entry point that a host app uses to configure the KTV library and drive it. initSDK
 * stores the application context in KtvApplication and the channel both here and in UserModel, and
 * the resource helpers in BaseActivity and the room navigation depend on these being set first.
 * Listener setters keep the host's callbacks so that package-private getters can hand them out.
 * The user methods update UserModel and call KtvHelper.bindAccount only when a value changes, and
 * the static goTo methods start the library's activities with their Intent extras.
 */
package com.garnetro.ktvlibrary.sdkhelper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.garnetro.ktvlibrary.UserModel;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.AccountListener;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.CreateLiveRoomListener;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.LiveDataListener;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.MySelectedListener;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.RoomEventListener;
import com.garnetro.ktvlibrary.sdkhelper.sdkinterface.SelectSongListener;
import com.garnetro.ktvlibrary.ui.activity.CreateRoomActivity;
import com.garnetro.ktvlibrary.ui.activity.RoomActivity;
import com.garnetro.ktvlibrary.ui.activity.SongSelectListActivity;

import java.util.ArrayList;
import java.util.List;

public class KtvSdkManager {

    /**
     * Created lazily by getInstance and never cleared here.
     */
    private static KtvSdkManager mInstance;
    private boolean mIsLogEnable;
    /**
     * Starts empty, so getChannel and the cur_sdk_mode extra in goToRoom are "" until initSDK
     * runs.
     */
    private String mCurChannel = "";
    private RoomEventListener mRoomEventListener;
    private AccountListener accountListener;
    private SelectSongListener selectSongListener;
    /**
     * Every setSelectSongListener call appends here, so a listener registered twice appears twice.
     */
    private List<SelectSongListener> mSelecteListenerList = new ArrayList<SelectSongListener>();

    private CreateLiveRoomListener createLiveRoomListener;

    private KtvSdkManager(){

    }

    public static KtvSdkManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops a second
        // thread that waited on the lock from creating another one.
        if (mInstance == null) {
            synchronized (KtvSdkManager.class) {
                if (mInstance == null) {
                    mInstance = new KtvSdkManager();
                }
            }
        }
        return mInstance;
    }

    public boolean getIsLogEnable() {
        return mIsLogEnable;
    }

    public void setLogEnable(boolean enable) {
        mIsLogEnable = enable;
    }

    public void initSDK(Application application, String channel) {
        // Only the application context is kept, not the Application passed in, and
        // BaseActivity.getSafeString and getSafeDimen read resources through it.
        KtvApplication.mAppContext = application.getApplicationContext();
        mCurChannel = channel;
        UserModel.mChannel = mCurChannel;
    }

    public String getChannel() {
        return mCurChannel;
    }

    /**
     * Package-private, so only classes in this package fetch the room callback; it is null until
     * setRoomEventListener runs.
     */
    RoomEventListener getmRoomEventListener() {
        return mRoomEventListener;
    }

    /**
     * 该方法用来设置通用化的事件监听=============================================
     */
    public void setRoomEventListener(RoomEventListener mRoomEventListener) {
        this.mRoomEventListener = mRoomEventListener;
    }

    AccountListener getAccountListener() {
        return accountListener;
    }

    /**
     * 该方法用来设置login事件监听=============================================
     */
    public void setAccountListener(AccountListener accountListener) {
        this.accountListener = accountListener;
    }

    SelectSongListener getSelectSongListener() {
        return selectSongListener;
    }

    List<SelectSongListener> getSelectSongListenerList() {
        return mSelecteListenerList;
    }

    /**
     * 该方法用来设置点歌事件监听，用来获取点歌成功的回调=============================================
     */
    public void setSelectSongListener(SelectSongListener selectSongListener) {
        // Appends to the list instead of replacing a field, so getSelectSongListenerList returns
        // every listener registered so far.
        mSelecteListenerList.add(selectSongListener);
    }

    CreateLiveRoomListener getCreateLiveRoomListener() {
        return createLiveRoomListener;
    }

    /**
     * 该方法用来设置开播事件监听，用来获取开播成功的回调=============================================
     */
    public void setCreateLiveRoomListener(CreateLiveRoomListener createLiveRoomListener) {
        this.createLiveRoomListener = createLiveRoomListener;
    }

    /**
     * 该方法用来进行用户登录操作===================================================
     */
    public void onLogIn(String thirdUid,String userName,String userSpic) {
        String oldThirdUid = UserModel.getThirdUid();
        String oldUserName = UserModel.getUserName();
        String oldUserSpic = UserModel.getUserSpic();
        // Any one changed value rewrites all three and rebinds once; e.g. the same uid and name
        // with a new icon still triggers one bindAccount, while a repeat call with identical
        // values does nothing.
        if (!oldThirdUid.equals(thirdUid)
                || !oldUserName.equals(userName)
                || !oldUserSpic.equals(userSpic)) {
            UserModel.setThirdUid(thirdUid);
            UserModel.setUserName(userName);
            UserModel.setUserSpic(userSpic);
            KtvHelper.bindAccount();
        }
    }

    /**
     * Same change check as onLogIn, but for the name alone; an unchanged name skips the rebind.
     */
    public void updateUserName(@NonNull String userName) {
        String oldUserName = UserModel.getUserName();
        if (!oldUserName.equals(userName)) {
            UserModel.setUserName(userName);
            KtvHelper.bindAccount();
        }
    }

    public void updateUserIcon(@NonNull String userIcon) {
        String oldUserSpic = UserModel.getUserSpic();
        if (!oldUserSpic.equals(userIcon)) {
            UserModel.setUserSpic(userIcon);
            KtvHelper.bindAccount();
        }
    }

    /**
     * 该方法用来进行添加歌曲操作===============================================================
     */
    public void onAddSong(String rid,String songId,String songName,int xid,String singer) {
       KtvHelper.selectSong(rid,songId,songName,xid,singer);
    }

    /**
     * 该方法用来进行开播操作==================================================================
     */
    public void createLiveRoom(String uid,String token,String nickname) {
        KtvHelper.createLiveRoom(uid,token,nickname);
    }

    /**
     * 该方法用来进行获取用户已点歌曲的ID
     */
    public void getSelectIds(String thirdUid,MySelectedListener mySelectedListener) {
        KtvHelper.getSelectIds(thirdUid,mySelectedListener);
    }

    /**
     * 该方法用来获取直播列表
     */
    public void getLiveLists(int page,LiveDataListener liveDataListener) {
        KtvHelper.getLiveLists(page,liveDataListener);
    }

    /**
     * 用户登出======================================================================
     */
    public void outLogin() {
        // Logout is left entirely to UserModel.getOutLogin; no listener is cleared here.
        UserModel.getOutLogin();
    }


    /**
     * 进入开播界面
     */
    public static void goToCreateRoom(Activity context,boolean isNeedFloatWindow) {
        Intent intent = new Intent(context,CreateRoomActivity.class);
        // The same is_need_floatwindow key is also set by goToRoom.
        intent.putExtra("is_need_floatwindow",isNeedFloatWindow);
        context.startActivity(intent);
    }

    /**
     * 进入房间界面
     * @param isCreate : 是否是开播模式
     * @param rid : 如果不是开播模式，rid为房主id
     * @param isShow : 是否使用浮窗
     * @param isImmer : 是否是立即唱
     */
    public static void goToRoom(Activity context, boolean isCreate,String rid,boolean isShow,boolean isImmer,boolean isNeedFloatWindow) {
        Intent intent = new Intent(context,RoomActivity.class);
        intent.putExtra("is_create",isCreate);
        intent.putExtra("owner_uid",rid);
        intent.putExtra("is_form_float",isShow);
        intent.putExtra("is_immediate_sing",isImmer);
        // Reads the channel from the singleton, so initSDK must run first or this extra is the
        // empty string.
        intent.putExtra("cur_sdk_mode",KtvSdkManager.getInstance().getChannel());
        intent.putExtra("is_need_floatwindow",isNeedFloatWindow);
        context.startActivity(intent);
    }

    /**
     * 进入选歌界面
     * @param rid : 房间号
     * @param requestCode : 请求码
     */
    public static void goToSeletedSong(Activity context, String rid, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, SongSelectListActivity.class);
        intent.putExtra("rid",rid);
        // Uses startActivityForResult, so the outcome comes back to the calling Activity's
        // onActivityResult tagged with requestCode.
        context.startActivityForResult(intent,requestCode);
    }

}
