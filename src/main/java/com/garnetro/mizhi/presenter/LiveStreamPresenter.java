/*
 * Loads what a player needs to open a live room. loadRoom fires three LiveModel requests
 * (enterRoom, watch IPs and socket IPs), and the answers come back through the LiveModelCallback
 * methods. The watch-IP and live-info answers each bump readyState, and only when the count
 * reaches exactly 2 does the view get the IP list and play URLs together; live info is also passed
 * on by itself every time. The socket-IP answer connects the shared SocketClient with the session
 * credentials and the room id saved by loadRoom. onStart cancels pending requests, resets the
 * count and stops the socket, so it must run before another room is loaded.
 */
package com.garnetro.mizhi.presenter;

import com.garnetro.library.socket.protocol.SocketClient;
import com.garnetro.mizhi.model.javabean.LiveInfoBean;
import com.garnetro.mizhi.model.download.ResultListener;
import com.garnetro.mizhi.model.remote.LiveModel;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.cache.SimpleContract;
import com.garnetro.mizhi.view.common.callback.LiveInfoCallback;
import com.garnetro.util.L;

import java.util.Arrays;
import java.util.List;

/**
 * 获取直播流信息
 */

public class LiveStreamPresenter implements SimpleContract, LiveModel.LiveModelCallback, ResultListener {
    private static final String TAG = LiveStreamPresenter.class.getSimpleName();
    private LiveInfoCallback view;
    private LiveModel model;
    /**
     * Counts answers from onWatchIps and onLiveInfo: 0 after onStart and 2 once both have come in.
     * A third answer makes it 3, and the view is not told again until onStart resets it.
     */
    private int readyState = 0;
    private String[] ips = null;
    private SocketClient socketClient;
    private String key;
    /**
     * Two null slots until onLiveInfo replaces the array with one or two URLs.
     */
    private String[] urls = new String[2];

    public LiveStreamPresenter(LiveInfoCallback liveContract) {
        this.view = liveContract;
        model = new LiveModel(this, this);
    }

    @Override
    public void onStart() {
        model.cancel(TAG);
        readyState = 0;
        if (socketClient != null) {
            socketClient.clearListeners();
            socketClient.stop();
        }
    }

    @Override
    public void loadRoom(String roomId) {
        // key is stored first because onSocketIps later sends it as the room id when connecting.
        key = roomId;
        model.enterRoom(TAG, roomId);
        model.loadWatchIps(TAG, roomId);
        model.loadSocketIps(TAG, roomId);
    }

    @Override
    public void onResult(String message) {
        view.onLiveError(message);
    }

    private void updateViewState() {
        // Order does not matter: watch IPs then info gives 1 then 2, so the call happens on
        // whichever answer arrives second.
        if (readyState == 2) {
            view.onTagsLoaded(ips, urls);
        }
    }

    @Override
    public void onWatchIps(List<String> ipList) {
        // An empty list gives an empty array, and it still counts toward readyState.
        ips = ipList.toArray(new String[ipList.size()]);
        readyState += 1;
        L.error(TAG, "直播IP:" + ipList.toString() + "状态" + readyState);
        updateViewState();
    }

    @Override
    public void onLiveInfo(LiveInfoBean bean) {
        String url1 = bean.getFlvTitle();
        String url2 = bean.getSecFlvTitle();
        // A null or empty second URL yields a one-element array, so the view must handle both
        // lengths.
        if (url2 == null || "".equals(url2)) {
            //只有一个播放地址
            urls = new String[]{url1};
        } else {
            //有两个播放地址
            urls = new String[]{url1, url2};
        }

        L.error(TAG, "直播地址" + Arrays.toString(urls));

        readyState += 1;
        L.error(TAG, bean.toString() + "状态" + readyState);
        updateViewState();
        view.onLiveInfoLoaded(bean);
    }

    @Override
    public void onSocketIps(String[] dips, int[] ports) {
        L.error(TAG, "ip:" + Arrays.toString(dips) + "port:" + Arrays.toString(ports));
        // The singleton is kept in a field so onStart can clear its listeners and stop it.
        socketClient = SocketClient.getInstance();
        SocketClient.getInstance().connect(dips, ports, UserSession.getUid(), UserSession.getEncPass(), key);
    }
}
