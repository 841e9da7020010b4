/*
 * Callback for joining and leaving a channel, identified by name.
 */
package com.garnetro.ktvlibrary;

public interface AgoraEventListener {

    public void onJoinChannel(String channel);
    public void onLeaveChannel(String channel);

}
