package com.garnetro.mizhi.presenter;

import com.garnetro.mizhi.model.DataCallback;
import com.garnetro.mizhi.model.download.ResultListener;
import com.garnetro.mizhi.model.remote.FollowModel;
import com.garnetro.mizhi.model.remote.SocketModel;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.cache.LiveContract;
import com.garnetro.util.L;

/**
 * 竖屏直播
 */

public class LiveRoomPresenter implements LiveContract.LivePresenter, FollowModel.FollowCallback, SocketModel.SocketListener, ResultListener {
    private LiveContract.LiveView view;
    private static final String TAG = LiveRoomPresenter.class.getSimpleName();
    private DataCallback model;
    private FollowModel socketModel;
    private boolean socketEnabled = true;

    public LiveRoomPresenter(LiveContract.LiveView view) {
        this.view = view;
        this.view.setPresenter(this);
        model = new SocketModel();
        socketModel = new FollowModel(this, this);
    }

    @Override
    public void onInit() {
        L.error(TAG,"添加socket监听");
        model.addListener(TAG, this);
    }

    @Override
    public void onRefresh() {
        view.close();
    }

    @Override
    public void onStart() {
        view.close();
    }

    @Override
    public void onStartWith(String uid) {
        if (!UserSession.isLoggedIn()) {
            view.showLogin();
            return;
        }
        model.sendGift(uid, "1");
    }

    @Override
    public void onStop() {
        if (UserSession.isLoggedIn()) {
            view.showInput();
        } else {
            view.showLogin();
        }
    }

    @Override
    public void onPause() {
        L.error(TAG,"移除socket监听");
        model.removeListener(TAG);
    }

    @Override
    public void setFlag(String uid, boolean isFlag) {
        if (!UserSession.isLoggedIn()) {
            view.showLogin();
        }
        if (!isFlag) {
            socketModel.follow(uid);
        } else {
            socketModel.unfollow(uid);
        }
    }

    @Override
    public void onStopWith(String message) {
        model.sendChat(message);
    }

    @Override
    public void onResume() {
        socketEnabled = !socketEnabled;
        view.setDisplayEnabled(socketEnabled);
    }

    @Override
    public void onDestroy() {
        if (UserSession.isLoggedIn()) {
            view.showGiftPanel();
        } else {
            view.showLogin();
        }
    }

    @Override
    public void onListNum(String num) {
        view.showListNum(num);
    }

    @Override
    public void onMessageReceived(String chater, String content) {
        L.error(TAG,"竖屏弹幕"+content);
        view.showDanmaku(content);
    }

    @Override
    public void onRzanNum(String zan) {
        view.showZanNum(zan);
    }

    @Override
    public void onNotice(String message) {

    }

    @Override
    public void onRoomMessage(String message) {
        view.showMessage("你被踢出房间");
        view.leaveRoom();
    }

    @Override
    public void onUserMessage(String message) {
        view.showMessage(message);
        view.leaveRoom();
    }

    @Override
    public void onLiveEnded() {
        model.reconnect();
    }

    @Override
    public void onStartLive() {
        view.showLogin();
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onErrorCode(String error) {

    }

    @Override
    public void onContentMessage(String content) {
        view.showMessage(content);
    }

    @Override
    public void onFollowed() {
        view.setFollowed(true);
    }

    @Override
    public void onUnfollowed() {
        view.setFollowed(false);
    }

    @Override
    public void onResult(String message) {
        view.showMessage(message);
    }
}
