/*
 * Callback contract through which room state reaches the view layer. RoomInfoControl calls it as
 * each queue snapshot arrives, for the member list, head count, song text, loop text and the
 * playing or empty music state.
 */
package com.garnetro.ktvlibrary.util;

import com.garnetro.ktvlibrary.bean.MQueueBean;

import java.util.List;

public interface IRoomViewListener {
    //更新房间成员View
    void changeRoomMembersView(List<MQueueBean.ContentBeanX.ContentBean.MicListBean> roomMembers);

    //更新房间内总人数
    void changeRoomPersons(int personsNum);

    //更新主持人麦克风状态
    void changeRoomPublicMicStatusForOwner(String micApplyStatus);

    //更新房间的音频状态
    void updateRoomAudio(String audioProfile);

    //更新当前用户业务角色 1 房主 2 歌手 3 主播 4 观众
    void changeRoomCurUserRole(String role);


    //更新房间的歌曲信息
    void changeSongInfo(String SongName);

    //更新轮播信息
    void changeRoomMusicLoopView(String musicLoopInfo);


    //更新播歌信息
    void changeRoomMusicView(MQueueBean.ContentBeanX.ContentBean.MusicBean musicBean, int curRole);

    //无播歌
    void changeRoomMusicEmpty();
}
