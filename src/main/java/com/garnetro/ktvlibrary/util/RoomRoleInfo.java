/*
 * Tracks which room role each user holds (owner, singer, on-mic users) and which role the local
 * user has. It turns the difference between this object and another instance into audio open and
 * close calls for each user. initData rebuilds the state from a mic list and reports the local
 * user's role and mic value to the registered IRoomViewListener. updateRoomAudio closes users
 * found only in the other instance through AgoraManager and opens users found in this one. reset
 * and clear overwrite the state but never touch the local UID or the listener.
 */
package com.garnetro.ktvlibrary.util;

import android.text.TextUtils;

import com.garnetro.ktvlibrary.UserModel;
import com.garnetro.ktvlibrary.bean.MQueueBean;
import com.garnetro.ktvlibrary.sdkhelper.AgoraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * K歌准备页以及K歌页所用到的角色信息
 * <p>
 * 管理用户在房间的所有角色，状态。提供更新操作
 * <p>
 * 包含：<br>
 * 房主UID<br>
 * 麦上用户UID集合<br>
 * 演唱用户UID<br>
 * 当前用户角色<br>
 * 当前用户UID<br>
 */
public class RoomRoleInfo {
    /* 房主或断线重连者 */

    private static final String ROLE_ROOM_OWNER = "1";
    /* 演唱(准备)用户
     * 观众若收到K歌开始指令，即默认为演唱角色 */
    private static final String ROLE_SINGER = "2";
    /* 麦上用户，在麦位上的非房主用户 */
    private static final String ROLE_MIC = "3";
    /* 麦下观众 */
    private static final String ROLE_AUDIENCE = "4";
    /* 当前演唱用户 */
    private String mSingerId = "";
    /* 当前麦上用户 */
    private ArrayList<String> mMicIds = new ArrayList<>();
    /* 房主角色 */
    private String mOwnerRole = "";
    /* 房主UID */
    private String mOwnerUid = "";
    /* 当前歌曲SongId，唯一标识当前演唱阶段歌曲。当SongId发生变更时，默认状态均需要重置。 */
    private String mSongId = "";
    /* 当前用户角色 */
    private String mCurUserRole = ROLE_AUDIENCE;
    /* 当前用户的UID */
    private String mCurUserId = UserModel.getUid();
    /* KTV房间信息改变监听 */
    private IRoomViewListener mRoomViewListener;

    /**
     * The constructor is package-private; the local UID is read from UserModel once, when the
     * fields initialise, and no method here changes it.
     */
    RoomRoleInfo() {
    }

    /**
     * 用户进K歌房模块，初始化参数
     *
     * @param micListBeans 进房间列表
     */
    public void initData(List<MQueueBean.ContentBeanX.ContentBean.MicListBean> micListBeans) {
        // Stays empty unless the list has an entry for the local user; if several entries share
        // that UID, the last one's mic value is kept.
        String mic = "";

        // Only the mic list is cleared; the singer, owner and local role keep their earlier values
        // when no entry in the new list sets them.
        mMicIds.clear();
        /* 标识用户的到麦和下麦 */
        for (MQueueBean.ContentBeanX.ContentBean.MicListBean micListBean : micListBeans) {
            /* 当owner为1，管理到房主 */
            if ("1".equals(micListBean.getOwner())) {
                // Any owner entry lands here whatever its role, so an owner with role 3 is never
                // added to mMicIds, and an owner with role 2 also becomes the singer.
                mOwnerRole = micListBean.getRole();
                mOwnerUid = micListBean.getUid();
                setCurUserRole(mOwnerUid, mOwnerRole);
                if (ROLE_SINGER.equals(micListBean.getRole())) {
                    mSingerId = micListBean.getUid();
                }
            } else if (ROLE_SINGER.equals(micListBean.getRole())) {
                /* 当前角色为2，管理到演唱者 */
                mSingerId = micListBean.getUid();
                setCurUserRole(mSingerId, micListBean.getRole());
            } else if (ROLE_MIC.equals(micListBean.getRole())) {
                /* 当前role为3,管理到麦上用户 */
                mMicIds.add(micListBean.getUid());
                setCurUserRole(micListBean.getUid(), micListBean.getRole());
            }
            if (mCurUserId.equals(micListBean.getUid())) {
                mic = micListBean.getMic();
            }
        }
        /* 回调，更新KTV房间内的用户状态 */
        if (null != mRoomViewListener) {
            // The callbacks run once, after the whole list is read, so the listener sees the final
            // local role; without a listener the state is still updated.
            mRoomViewListener.changeRoomCurUserRole(mCurUserRole);
            mRoomViewListener.changeRoomPublicMicStatusForOwner(mic);
        }
    }

    /**
     * 设置KTV房间内信息改变监听
     *
     * @param roomViewListener 变化监听
     */
    public void setmRoomViewListener(IRoomViewListener roomViewListener) {
        mRoomViewListener = roomViewListener;
    }

    private void setCurUserRole(String uid, String role) {
        if (mCurUserId.equals(uid)) {
            mCurUserRole = role;
        }
    }

    /**
     * 发生改变的songId
     *
     * @param songId
     */
    public void setSongId(String songId) {
        mSongId = songId;
    }

    public String getCurUserRole() {
        return mCurUserRole;
    }

    public String getmSingerId() {
        return mSingerId;
    }

    /**
     * Returns the live list rather than a copy, so a caller's edits change this object's state.
     */
    public ArrayList<String> getmMicIds() {
        return mMicIds;
    }

    /**
     * 更新用户的声音，根据用户角色进入开关
     *
     * @param roleInfo
     */
    public void updateRoomAudio(RoomRoleInfo roleInfo) {

        /* 布局房主用户 */
        updateRoomOwnerAudio();
        /* 布局演唱者 */
        updataRoomSingerAudio(roleInfo);
        /* 布局麦上用户 */
        updataRoomMicAudio(roleInfo);
    }

    /**
     * 操作房主用户
     */
    private void updateRoomOwnerAudio() {
        // Nothing happens when the local UID is empty or the local user is the owner.
        if (TextUtils.isEmpty(mCurUserId) || mCurUserId.equals(mOwnerUid)) {
            return;
        }
        // An owner whose role is 4 is handed to the listener; any other owner role opens the
        // owner's audio through AgoraManager.
        if (ROLE_AUDIENCE.equals(mOwnerRole)) {
            if (null != mRoomViewListener) {
                mRoomViewListener.updateRoomAudio(mOwnerUid);
            }
        } else {
            AgoraManager.getInstance().openUserAudio(mOwnerUid);
        }
    }

    /**
     * 更新演唱者状态
     *
     * @param roleInfo 演唱者
     */
    private void updataRoomSingerAudio(RoomRoleInfo roleInfo) {
        // roleInfo has no singer, so this object's singer is opened unless it is empty or is the
        // local user.
        if (TextUtils.isEmpty(roleInfo.mSingerId)) {
            if (!TextUtils.isEmpty(mSingerId) && !mSingerId.equals(mCurUserId)) {
                AgoraManager.getInstance().openUserAudio(mSingerId);
            }
        } else {
            // The singer was cleared, so roleInfo's singer is closed, unless that user is the
            // owner.
            if (TextUtils.isEmpty(mSingerId)) {
                if (!roleInfo.mSingerId.equals(mOwnerUid)) {
                    AgoraManager.getInstance().closeUserAudio(roleInfo.mSingerId);
                }
            } else {
                // Both have a singer: e.g. roleInfo singer A, this singer B, owner O gives close A
                // (skipped if A is O), then open B; equal singers cause no calls.
                if (!roleInfo.mSingerId.equals(mSingerId)) {
                    if (!roleInfo.mSingerId.equals(mOwnerUid)) {
                        AgoraManager.getInstance().closeUserAudio(roleInfo.mSingerId);
                    }
                    AgoraManager.getInstance().openUserAudio(mSingerId);
                }
            }
        }
    }

    /**
     * 操作麦上用户
     */
    private void updataRoomMicAudio(RoomRoleInfo roleInfo) {
        int sourceCount = roleInfo.mMicIds.size();

        // roleInfo has no mic users, so each of this object's mic users is opened except the local
        // user.
        if (sourceCount == 0) {
            if (mMicIds.size() > 0) {
                for (int i = 0; i < mMicIds.size(); i++) {
                    String micId = mMicIds.get(i);

                    if (!micId.equals(mCurUserId)) {
                        AgoraManager.getInstance().openUserAudio(micId);
                    }
                }
            }
        } else {
            // This object has no mic users, so each of roleInfo's is closed unless it is now the
            // singer.
            if (mMicIds.size() == 0) {
                for (int i = 0; i < sourceCount; i++) {
                    if (!roleInfo.mMicIds.get(i).equals(mSingerId)) {
                        AgoraManager.getInstance().closeUserAudio(roleInfo.mMicIds.get(i));
                    }
                }
            } else {
                // E.g. roleInfo [a, b], this [b, c], singer s: a is closed because it left and is
                // not the singer, then b and c are both opened; the local user is not skipped
                // here.
                for (int i = 0; i < sourceCount; i++) {
                    String micId = roleInfo.mMicIds.get(i);
                    if (!mMicIds.contains(micId) && !micId.equals(mSingerId)) {
                        AgoraManager.getInstance().closeUserAudio(roleInfo.mMicIds.get(i));
                    }
                }
                for (int i = 0; i < mMicIds.size(); i++) {
                    AgoraManager.getInstance().openUserAudio(mMicIds.get(i));
                }
            }
        }
    }

    /**
     * Copies every field except mCurUserId and the listener; the mic list goes into a new
     * ArrayList, so later edits to one object's list don't reach the other.
     */
    public void reset(RoomRoleInfo info) {
        mSingerId = info.mSingerId;
        mMicIds = new ArrayList<>(info.mMicIds);
        mOwnerRole = info.mOwnerRole;
        mOwnerUid = info.mOwnerUid;
        mSongId = info.mSongId;
        mCurUserRole = info.mCurUserRole;
    }

    /**
     * Sets the local role back to audience (4); the mic list is emptied in place, so a list
     * obtained from getmMicIds empties too.
     */
    public void clear() {
        mSingerId = "";
        mMicIds.clear();
        mOwnerRole = "";
        mOwnerUid = "";
        mSongId = "";
        mCurUserRole = ROLE_AUDIENCE;
    }

    public String getmSongId() {
        return mSongId;
    }

    @Override
    public String toString() {
        return "RoomRoleInfo{" +
                "mSingerId='" + mSingerId + '\'' +
                ", mMicIds='" + mMicIds + '\'' +
                ", mOwnerRole='" + mOwnerRole + '\'' +
                ", mOwnerUid='" + mOwnerUid + '\'' +
                ", mCurUserRole='" + mCurUserRole + '\'' +
                ", mCurUserId='" + mCurUserId + '\'' +
                ", mSongId='" + mSongId + '\'' +
                '}';
    }
}
