package com.garnetro.mizhi.view.common.callback;

import com.garnetro.mizhi.model.javabean.LiveInfoBean;

/**
 * The live room screen as the live stream presenter sees it: the room's details, its stream
 * addresses, or an error.
 */
public interface LiveInfoCallback {

    void onLiveInfoLoaded(LiveInfoBean liveInfo);

    void onTagsLoaded(String[] tagUids, String[] streamAddrs);

    void onLiveError(String msg);
}
