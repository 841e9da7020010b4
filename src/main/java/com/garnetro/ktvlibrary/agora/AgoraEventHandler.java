/*
 * Callbacks for the video player at the top of the room: channel join, errors, first remote frame
 * decoded, and playback finished.
 */
package com.garnetro.ktvlibrary.agora;

/**
 * 视频播放器 顶部视频相关的回调
 */
public interface AgoraEventHandler {
    void onJoinChannelSuccess(String channel, int uid, int elapsed) ;

    void onError(int err);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) ;

    void onVideoComplete() ;

}
