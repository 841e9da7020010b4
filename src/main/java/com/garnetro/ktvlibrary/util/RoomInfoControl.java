/*
 * Keeps the room's latest queue snapshot and turns each new snapshot into view callbacks. setData
 * stores members and songs, has the current RoomRoleInfo parse the members, and compares it with
 * the previous one to decide audio and music updates. It then moves current into previous and
 * clears current, so each call is compared against the last. setRoomInfo separately stores the
 * room details that the last-room queries read. The listener must be set before setData, or the
 * callbacks are skipped.
 */
package com.garnetro.ktvlibrary.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garnetro.ktvlibrary.MyLog;
import com.garnetro.ktvlibrary.UserModel;
import com.garnetro.ktvlibrary.bean.MQueueBean;
import com.garnetro.ktvlibrary.bean.RoomInfoBean;
import com.garnetro.ktvlibrary.sdkhelper.AgoraManager;
import com.garnetro.ktvlibrary.widget.SafeNumberSwitchUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 房间数据控制类
 */
public class RoomInfoControl {
    private RoomInfoBean.ContentBean mRoomInfo;
    private List<MQueueBean.ContentBeanX.ContentBean.MicListBean> mRoomMembers = null;
    private MQueueBean.ContentBeanX.ContentBean.MusicBean mCurMusicBean = null;
    private MQueueBean.ContentBeanX.ContentBean.MusicBean mNextMusicBean = null;
    private RoomPrivateChatInfo privateChatInfo;
    private boolean isPrivateChating = false;
    private boolean isJoinChannelSuccess = false;
    private IRoomViewListener mRoomViewListener;
    /**
     * After each setData, this holds the state of the most recent snapshot, which is why
     * changeSingerAndMicSound reads its ids from here.
     */
    private RoomRoleInfo mPreRoomRoleInfo;
    /**
     * Filled during setData and cleared at its end, so it only holds data while a snapshot is
     * being processed.
     */
    private RoomRoleInfo mCurRoomRoleInfo;

    public RoomInfoControl() {
        if (mPreRoomRoleInfo == null)
            mPreRoomRoleInfo = RoleInfoRestoreHelper.create();
        if (mCurRoomRoleInfo == null)
            mCurRoomRoleInfo = new RoomRoleInfo();
        if (privateChatInfo == null)
            privateChatInfo = new RoomPrivateChatInfo();
    }

    /**
     * The order matters. Members and the song id must be loaded into mCurRoomRoleInfo before
     * updateRoomAudioStatus and updateMusic compare it with mPreRoomRoleInfo. exchange must run
     * last, or the next call would compare against stale state. data must not be null.
     */
    public void setData(MQueueBean.ContentBeanX.ContentBean data) {
        initMembers(data.getMicList());
        initCurMusic(data.getMusic());
        initNextMusic(data.getNextMusic());

        printLog();
        updateRoomAudioStatus();
        updateMusic();
        exchange();
    }

    /**
     * A null argument leaves the stored info untouched. Otherwise data is passed to setData on an
     * instance this class created, instead of being stored directly.
     */
    public void setRoomInfo(RoomInfoBean.ContentBean data) {
        if (data == null)
            return;
        if (mRoomInfo == null)
            mRoomInfo = new RoomInfoBean.ContentBean();
        mRoomInfo.setData(data);
    }


    public void setCurRoomIsPrivateChatStatus(boolean privateChatStatus) {
        this.isPrivateChating = privateChatStatus;
    }

    public boolean isJoinChannelSuccess() {
        return isJoinChannelSuccess;
    }

    public void setJoinChannelSuccess(boolean joinChannelSuccess) {
        isJoinChannelSuccess = joinChannelSuccess;
    }

    private void initMembers(List<MQueueBean.ContentBeanX.ContentBean.MicListBean> members) {
        // The listener is handed over on every call, so a listener set after construction still
        // reaches RoomRoleInfo.
        mCurRoomRoleInfo.setmRoomViewListener(mRoomViewListener);
        this.mRoomMembers = members;
        fillCurRoomRoleInfo();
        changeRoomMemberView();
        changePersonsView();
    }

    private void initCurMusic(MQueueBean.ContentBeanX.ContentBean.MusicBean musicBean) {
        this.mCurMusicBean = musicBean;
        if (mCurMusicBean != null) {
            // The id recorded here is what updateMusic compares. When music is null, no id is set
            // on the current role info.
            mCurRoomRoleInfo.setSongId(this.mCurMusicBean.getId());
            if (mRoomViewListener != null) {
                // For example, title Foo and singer Bar give "Foo - Bar".
                mRoomViewListener.changeSongInfo(mCurMusicBean.getTitle() + " - " + mCurMusicBean.getSinger());
            }
        }
    }

    private void initNextMusic(MQueueBean.ContentBeanX.ContentBean.MusicBean musicBean) {
        this.mNextMusicBean = musicBean;
        if (mRoomViewListener != null) {
            mRoomViewListener.changeRoomMusicLoopView(getMusicLoopInfo());
        }
    }

    public void setmRoomViewListener(IRoomViewListener mRoomViewListener) {
        this.mRoomViewListener = mRoomViewListener;
    }

    private void fillCurRoomRoleInfo() {
        // A null or empty member list skips parsing, and the current role info is left as the last
        // clear left it.
        if (mRoomMembers == null || mRoomMembers.size() == 0) {
            return;
        }
        mCurRoomRoleInfo.initData(this.mRoomMembers);
    }

    private void changeRoomMemberView() {
        if (mRoomViewListener != null) {
            if (mRoomMembers != null) {
                mRoomViewListener.changeRoomMembersView(mRoomMembers);
            }
        }
    }

    private void changePersonsView() {
        if (mRoomViewListener != null) {
            if (mRoomMembers != null) {
                mRoomViewListener.changeRoomPersons(mRoomMembers.size());
            }
        }
    }


    private void updateRoomAudioStatus() {
        mCurRoomRoleInfo.updateRoomAudio(mPreRoomRoleInfo);
    }

    private void exchange() {
        // Previous must take current's state before current is cleared; in the reverse order,
        // previous would receive the cleared data.
        mPreRoomRoleInfo.reset(mCurRoomRoleInfo);
        mCurRoomRoleInfo.clear();
    }

    @NonNull
    private String getMusicLoopInfo() {
        List<String> musicList = new ArrayList<>();
        if (mCurMusicBean != null && !TextUtils.isEmpty(mCurMusicBean.getTitle())) {
            // Each entry is a fixed prefix followed by the title, and a missing or empty title
            // leaves its entry out.
            musicList.add("\u5f53\u524d\u6b4c\u66f2 : " + mCurMusicBean.getTitle());
        }
        if (mNextMusicBean != null && !TextUtils.isEmpty(mNextMusicBean.getTitle())) {
            musicList.add("\u4e0b\u9996\u6b4c\u66f2 : " + mNextMusicBean.getTitle());
        }
        if (musicList.size() == 0) {
            return "";
        }
        // 只有一首时重复显示，用于轮播
        StringBuilder loopInfo = new StringBuilder();
        // A single entry is repeated so the scrolling text still has two parts. For example, A
        // gives A, five spaces, A. With two entries, the current song comes before the next one.
        if (musicList.size() == 1) {
            loopInfo.append(musicList.get(0));
            loopInfo.append("     ");
            loopInfo.append(musicList.get(0));
        } else {
            loopInfo.append(musicList.get(0));
            loopInfo.append("     ");
            loopInfo.append(musicList.get(1));
        }
        return loopInfo.toString();
    }

    private void updateMusic() {
        // The outcome depends on the previous and current song ids. No song before and one now, or
        // a changed id, redraws the music view with the current role. No current id shows the
        // empty state. An unchanged id does nothing: previous 12 and current 12 skips the refresh,
        // while previous 12 and current 15 refreshes.
        if (TextUtils.isEmpty(mPreRoomRoleInfo.getmSongId())) {
            if (!TextUtils.isEmpty(mCurRoomRoleInfo.getmSongId())) {
                if (mRoomViewListener != null) {
                    MyLog.e("002 updateMusic  \u89c6\u9891\u603b\u65f6\u957f\uff1a" + mCurMusicBean.getDuration());
                    // The role string is converted to int by SafeNumberSwitchUtils before it is
                    // passed to the callback.
                    mRoomViewListener.changeRoomMusicView(mCurMusicBean, SafeNumberSwitchUtils.switchIntValue(mCurRoomRoleInfo.getCurUserRole()));
                }

            } else {
                if (mRoomViewListener != null) {
                    mRoomViewListener.changeRoomMusicEmpty();
                }
            }
        } else {
            if (!TextUtils.isEmpty(mCurRoomRoleInfo.getmSongId())) {
                // 歌曲未变化时不刷新
                if (!mPreRoomRoleInfo.getmSongId().equals(mCurRoomRoleInfo.getmSongId())) {
                    if (mRoomViewListener != null) {
                        MyLog.e("003 updateMusic  \u89c6\u9891\u603b\u65f6\u957f\uff1a" + mCurMusicBean.getDuration());
                        mRoomViewListener.changeRoomMusicView(mCurMusicBean, SafeNumberSwitchUtils.switchIntValue(mCurRoomRoleInfo.getCurUserRole()));
                    }
                }
            } else {
                if (mRoomViewListener != null) {
                    mRoomViewListener.changeRoomMusicEmpty();
                }
            }
        }
    }

    private void printLog() {
    }

    /**
     * 更改歌手和麦上嘉宾的mute声音
     */
    public void changeSingerAndMicSound(boolean muteStatus) {
        // The ids come from the previous slot because exchange has already moved the latest
        // snapshot there. The singer and each mic id all get the same mute flag.
        if (!TextUtils.isEmpty(mPreRoomRoleInfo.getmSingerId())) {
            AgoraManager.getInstance().changeSingerAndMicSound(mPreRoomRoleInfo.getmSingerId(), muteStatus);
        }
        if (mPreRoomRoleInfo.getmMicIds().size() != 0) {
            for (int i = 0; i < mPreRoomRoleInfo.getmMicIds().size(); i++) {
                AgoraManager.getInstance().changeSingerAndMicSound(mPreRoomRoleInfo.getmMicIds().get(i), muteStatus);
            }
        }
    }

    public boolean isExistPreRoom() {
        boolean isExistLastRoom = false;
        if (mRoomInfo != null) {
            String last_rid = mRoomInfo.getLastRid();
            // Both an empty id and the string "0" mean there is no previous room.
            if (!TextUtils.isEmpty(last_rid) && !"0".equals(last_rid)) {
                isExistLastRoom = true;
            }
        }
        return isExistLastRoom;
    }

    public boolean isOwnerPreRoom() {
        boolean isOwnerLastRoom = false;
        if (mRoomInfo != null) {
            String last_rid = mRoomInfo.getLastRid();
            String uid = UserModel.getUid();
            // True only when the stored last room id equals the current user's uid as a string.
            if (!TextUtils.isEmpty(uid) && uid.equals(last_rid)) {
                isOwnerLastRoom = true;
            }
        }
        return isOwnerLastRoom;
    }

    public String getLastRoomId() {
        // Returns an empty string while no room info has been set.
        return mRoomInfo != null ? mRoomInfo.getLastRid() : "";
    }

    public void resetLastRoomId() {
        // Setting the id to empty makes isExistPreRoom return false afterwards.
        if (mRoomInfo != null)
            mRoomInfo.setLastRid("");
    }
}
