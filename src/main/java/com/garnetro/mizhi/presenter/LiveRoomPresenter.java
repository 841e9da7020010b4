/*
 * Presents the portrait live room with the same wiring as the chat presenter: a SocketModel behind
 * DataCallback for socket traffic and a FollowModel that calls back into this object. Here,
 * received chat text and room notices update the view's title and subtitle rather than a list, and
 * several socket events are ignored. onResume flips a local enabled flag. onRelease and onPause
 * call model.onResult and model.onFailure with the same TAG, so the two must stay matched.
 */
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
    /**
     * Starts true, so the first onResume turns it false and the next turns it back to true; the
     * view always receives the new value.
     */
    private boolean socketEnabled = true;

    public LiveRoomPresenter(LiveContract.LiveView view) {
        this.view = view;
        this.view.setPresenter(this);
        model = new SocketModel();
        socketModel = new FollowModel(this, this);
    }

    @Override
    public void onRelease() {
        L.error(TAG,"添加socket监听");
        model.onResult(TAG, this);
    }

    @Override
    public void onRefresh() {
        view.showLoading();
    }

    @Override
    public void onStart() {
        view.showLoading();
    }

    /**
     * Logged-out users get the empty state instead of the request.
     */
    @Override
    public void onStartWith(String uid) {
        if (!UserSession.isLoggedIn()) {
            view.showEmpty();
            return;
        }
        model.onProgress(uid, "1");
    }

    @Override
    public void onStop() {
        if (UserSession.isLoggedIn()) {
            view.showError();
        } else {
            view.showEmpty();
        }
    }

    @Override
    public void onPause() {
        L.error(TAG,"移除socket监听");
        model.onFailure(TAG);
    }

    @Override
    public void setFlag(String uid, boolean isFlag) {
        if (!UserSession.isLoggedIn()) {
            view.showEmpty();
        }
        if (!isFlag) {
            // isFlag false follows uid and true unfollows it. This is the same mapping as the chat
            // presenter, with the branches in the reverse order.
            socketModel.follow(uid);
        } else {
            socketModel.unfollow(uid);
        }
    }

    /**
     * The overload with a message forwards the text to the socket model's onSuccess, the call the
     * chat presenter uses to send typed input.
     */
    @Override
    public void onStop(String message) {
        model.onSuccess(message);
    }

    @Override
    public void onResume() {
        socketEnabled = !socketEnabled;
        view.setEnabled(socketEnabled);
    }

    @Override
    public void onDestroy() {
        // Logged-in users trigger view.reset; logged-out users get showEmpty, the fallback the
        // login checks in this class use.
        if (UserSession.isLoggedIn()) {
            view.reset();
        } else {
            view.showEmpty();
        }
    }

    @Override
    public void onListNum(String num) {
        view.showText(num);
    }

    @Override
    public void onMessageReceived(String chater, String content) {
        L.error(TAG,"竖屏弹幕"+content);
        // Only the content reaches the view; the sender name is not used.
        view.setTitle(content);
    }

    @Override
    public void onRzanNum(String zan) {
        view.showMessage(zan);
    }

    @Override
    public void onNotice(String message) {

    }

    @Override
    public void onRoomMessage(String message) {
        // As in onUserMessage, the subtitle changes and the loading indicator is hidden, but the
        // incoming text is replaced by a fixed one.
        view.setSubtitle("你被踢出房间");
        view.hideLoading();
    }

    @Override
    public void onUserMessage(String message) {
        view.setSubtitle(message);
        view.hideLoading();
    }

    @Override
    public void onLiveEnded() {
        // When the live ends, control goes straight back to model.onStart with no status row,
        // unlike the chat presenter.
        model.onStart();
    }

    @Override
    public void onStartLive() {
        view.showEmpty();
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
        view.setSubtitle(content);
    }

    @Override
    public void onFollowed() {
        view.setVisible(true);
    }

    @Override
    public void onUnfollowed() {
        view.setVisible(false);
    }

    @Override
    public void onResult(String message) {
        view.setSubtitle(message);
    }
}
