/*
 * Drives a live-room chat panel. The constructor binds itself to the view and creates a
 * SocketModel, held only through the DataCallback interface, plus a FollowModel that reports back
 * to this same object. Calls from the view are routed to those models, and several of them first
 * check UserSession and call view.scrollToEnd instead when logged out. Socket events come back
 * through the SocketListener methods, which turn messages and connection changes into LiveChatBean
 * rows for view.showChat. Follow results toggle the view's visibility flag.
 */
package com.garnetro.mizhi.presenter;

import com.garnetro.mizhi.model.DataCallback;
import com.garnetro.mizhi.model.download.ResultListener;
import com.garnetro.mizhi.model.javabean.LiveChatBean;
import com.garnetro.mizhi.model.remote.FollowModel;
import com.garnetro.mizhi.model.remote.SocketModel;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.cache.LiveChatContract;

/**
 * 弹幕
 */

public class LiveChatPresenter implements LiveChatContract.LiveChatPresenter, FollowModel.FollowCallback, SocketModel.SocketListener, ResultListener {
    private static final String TAG = LiveChatPresenter.class.getSimpleName();
    private LiveChatContract.LiveChatView view;

    private DataCallback model;
    private FollowModel socketModel;

    /**
     * setPresenter runs before either model exists, so a view that calls back into the presenter
     * from inside setPresenter would reach null models. Passing this twice makes the presenter
     * both the follow callback and the result listener.
     */
    public LiveChatPresenter(LiveChatContract.LiveChatView view) {
        this.view = view;
        this.view.setPresenter(this);
        model = new SocketModel();
        socketModel = new FollowModel(this, this);
    }

    @Override
    public void setFlag(String uid, boolean isFlag) {
        if (!UserSession.isLoggedIn()) {
            view.scrollToEnd();
            return;
        }
        if (isFlag) {
            socketModel.unfollow(uid);
        } else {
            socketModel.follow(uid);
        }
    }

    @Override
    public void onRelease() {
        // Two status rows are shown before the presenter is handed to the SocketModel under TAG.
        // onPause passes the same TAG to onFailure, so the two calls must stay matched if TAG
        // changes.
        LiveChatBean bean = new LiveChatBean();
        bean.setContent("视频连接中。。");
        view.showChat(bean);
        LiveChatBean bean2 = new LiveChatBean();
        bean2.setContent("弹幕连接中。。");
        view.showChat(bean2);

        model.onResult(TAG, this);
    }

    @Override
    public void onPause() {
        model.onFailure(TAG);
    }

    @Override
    public void onStart() {
        view.showLoading();
    }

    @Override
    public void onStartWith(String uid) {
        if (!UserSession.isLoggedIn()) {
            view.scrollToEnd();
            return;
        }
        model.onProgress(uid, "1");
    }

    @Override
    public void onStop() {
        // Logged-in users see the empty state; logged-out users get scrollToEnd, the same fallback
        // every login check in this class uses.
        if (UserSession.isLoggedIn()) {
            view.showEmpty();
        } else {
            view.scrollToEnd();
        }
    }

    @Override
    public void onRefresh() {
        view.clearInput();
    }

    @Override
    public void onResume() {
        if (!UserSession.isLoggedIn()) {
            view.scrollToEnd();
            return;
        }

        String msg = view.getInput();
        // Only non-empty text is sent; the input is not cleared here, because onRefresh does that
        // through clearInput.
        if (!"".equals(msg)) {
            model.onSuccess(msg);
        }
    }

    @Override
    public void onDestroy() {
        view.hideEmpty();
    }

    @Override
    public void onListNum(String num) {
        view.showText(num);
    }

    @Override
    public void onMessageReceived(String chater, String content) {
        // Rows from users get status 1 and the sender name; the system rows built elsewhere in
        // this class set only content and leave status at its default.
        LiveChatBean bean = new LiveChatBean();
        bean.setStatus(1);
        bean.setChater(chater);
        bean.setContent(content);
        view.showChat(bean);
    }

    @Override
    public void onRzanNum(String zan) {
        view.showMessage(zan);
    }

    @Override
    public void onNotice(String message) {
        LiveChatBean bean = new LiveChatBean();
        bean.setContent(message);
        view.showChat(bean);
    }

    @Override
    public void onRoomMessage(String message) {
        // The incoming message is ignored and a fixed title is shown in its place.
        view.setTitle("你被提出房间");
        view.showLoading();
    }

    @Override
    public void onUserMessage(String message) {
        view.setTitle(message);
        view.showLoading();
    }

    @Override
    public void onLiveEnded() {
        LiveChatBean bean = new LiveChatBean();
        bean.setContent("弹幕重新连接");
        view.showChat(bean);
        // After the reconnect row is shown, control goes back to the SocketModel through onStart.
        model.onStart();
    }

    @Override
    public void onStartLive() {
        view.scrollToEnd();
    }

    @Override
    public void onConnected() {
        LiveChatBean bean = new LiveChatBean();
        bean.setContent("弹幕连接成功");
        view.showChat(bean);
    }

    @Override
    public void onDisconnected() {
        LiveChatBean bean = new LiveChatBean();
        bean.setContent("弹幕连接失败");
        view.showChat(bean);
    }

    @Override
    public void onErrorCode(String error) {

    }

    @Override
    public void onContentMessage(String content) {
        view.setTitle(content);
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
        view.setTitle(message);
    }
}
