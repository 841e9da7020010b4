/*
 * Checks and forwards comment, collect, report and detail requests from a DownloadCallback view to
 * a VideoDetailModel2, then turns the model's callbacks into view updates and toasts. The
 * presenter passes itself to the model as its DownloadView, so replies come back through the
 * overridden methods. isCollected is the shared state: setVisible, hideLoading and showEmpty write
 * it, and toggleCollect reads it to choose between adding and removing. The error callbacks map
 * flag "-1" and flag "-2" to fixed toasts and flag "203" to hideAll, and show the server text in
 * every other case. destroy sends opusId, so setOpusId has to run first for a non-null id to be
 * sent.
 */
package com.garnetro.mizhi.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.garnetro.mizhi.cache.DownloadContract.DownloadCallback;
import com.garnetro.mizhi.cache.DownloadContract.DownloadPresenter;
import com.garnetro.mizhi.cache.DownloadContract.DownloadView;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.remote.VideoDetailModel2;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.util.NetworkUtil;

/**
 * <p>功能描述:素材详情-评论</p>
 */

public class MaterialCommentPresenter implements DownloadView {

    private DownloadCallback view;

    private DownloadPresenter model;

    /**
     * Written only by setOpusId and read only by destroy; it stays null if setOpusId is never
     * called.
     */
    private String opusId;
    /**
     * Starts false, so a toggle made before any state reply arrives sends an add request.
     */
    private boolean isCollected = false;

    public MaterialCommentPresenter(DownloadCallback view) {

        this.view = view;
        this.model = new VideoDetailModel2(this);
    }

    /**
     * 发送评论
     *
     * @param ycontent        评论内容
     */
    public void submitComment(String ycontent, String atuid, String rolesid, String associationType) {

        // Checks run in this order: content, network, atuid, login. Every early exit calls
        // restoreSendButton; a logged-out user gets hideAll instead of a toast. rolesid and
        // associationType are not checked.
        if (TextUtils.isEmpty(ycontent)) {
            // 评论内容不能为空
            view.onToast("请输入评论内容");
            view.restoreSendButton();
            return;
        }

        if (!NetworkUtil.isConnected(view.getContext())) {
            // 网络连接错误,请检查网络设置
            view.onToast("请检查网络设置");
            view.restoreSendButton();
            return;
        }

        if (TextUtils.isEmpty(atuid)) {
            // 素材资源有误，请稍后再试
            view.onToast("素材资源有误，请稍后再试");
            view.restoreSendButton();
            return;
        }

        if (!UserSession.isLoggedIn()) {
            view.hideAll();
            view.restoreSendButton();
            return;
        }

        // On this path the send button is not restored here. Among the callbacks in this class,
        // only showPair calls restoreSendButton.
        model.onDownloadDetail(ycontent, atuid, rolesid, associationType);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides the comment dialog and selects tab index 8. Portrait selects tab 0 and
        // leaves the dialog as it is. Any other orientation value changes nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏方式
            view.setCommentDialogVisible(false);
            view.setTabIndex(8);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏方式
            view.setTabIndex(0);
        }
    }

    /**
     * 加入或取消收藏
     */
    public void toggleCollect(String opusId) {

        // Unlike submitComment, these early exits do not call restoreSendButton.
        if (!NetworkUtil.isConnected(view.getContext())) {
            // 网络连接错误,请检查网络设置
            view.onToast("请检查网络");
            return;
        }
        if (TextUtils.isEmpty(opusId)) {
            // 资源有误，请稍后再试
            view.onToast("资源有误，请稍后再试");
            return;
        }
        if (!UserSession.isLoggedIn()) {
            view.hideAll();
            return;
        }
        // When isCollected is false, pauseItem sends the add request. When it is true, cancelItem
        // sends the remove request. The flag itself changes only when a model callback arrives.
        if (!isCollected) {
            // 添加收藏
            model.pauseItem(opusId);

        } else {
            // 删除收藏
            model.cancelItem(opusId);
        }

    }

    @Override
    public void showLoading() {
        view.onCommentSent();
    }

    @Override
    public void showPair(String flag, String info) {

        view.restoreSendButton();

        // Whatever the flag, the send button has already been restored before this mapping runs.
        if ("-1".equals(flag)) {
            view.onToast("你已进入异次元");
        } else if ("-2".equals(flag)) {
            view.onToast("电波解析失败");
        } else if ("203".equals(flag)) {
            view.hideAll();
        } else {
            view.onToast(info);
        }

    }

    @Override
    public void setVisible(boolean visible) {
        // Keeps the collected flag and the view's enabled state in step, using the value the model
        // reports.
        isCollected = visible;
        view.setEnabled(visible);
    }

    @Override
    public void hideLoading() {
        // A successful add sets both the flag and the view to collected. showEmpty does the
        // reverse for a successful removal.
        isCollected = true;
        view.setEnabled(true);

        view.onToast("收藏成功");
    }

    @Override
    public void showMessage(String flag, String info) {
        if ("-1".equals(flag)) {
            view.onToast("你已进入异次元");
        } else if ("-2".equals(flag)) {
            view.onToast("电波解析失败");
        } else if ("203".equals(flag)) {
            view.hideAll();
        } else {
            view.onToast(info);
        }
    }

    @Override
    public void showEmpty() {
        isCollected = false;
        view.setEnabled(false);

        view.onToast("删除收藏成功");
    }

    @Override
    public void setTitle(String flag, String title) {
        if ("-1".equals(flag)) {
            view.onToast("你已进入异次元");
        } else if ("-2".equals(flag)) {
            view.onToast("电波解析失败");
        } else if ("203".equals(flag)) {
            view.hideAll();
        } else {
            view.onToast(title);
        }
    }

    @Override
    public void setSubtitle(String flag, String subtitle) {
        // Forwards the flag and subtitle unchanged to the view's showPair, with no flag mapping in
        // this class.
        view.showPair(flag, subtitle);
    }

    public void loadCollectState(String opusId) {

        // With a null or empty id, no request is sent and no toast is shown.
        if (!TextUtils.isEmpty(opusId)) {
            model.loadItem(opusId);
        }
    }
    /**
     * 举报接口
     */
    public void report(Context context, String opusId, String typeId) {

        // Unlike the other actions, this one checks the network with the given Context and shows
        // toasts through ToastUtil instead of the view. typeId is passed on without any check.
        if (!NetworkUtil.isConnected(context)) {
            // 网络连接错误,请检查网络设置
            ToastUtil.show("请检查网络");
            return;
        }
        if (TextUtils.isEmpty(opusId)) {
            // 资源错误，举报失败
            ToastUtil.show("资源错误，举报失败");
            return;
        }

        if (!UserSession.isLoggedIn()) {
            view.hideAll();
            return;
        }
        model.onDownloadPair(opusId, typeId);
    }

    public void loadMaterialDetails(String resid) {

        if (!TextUtils.isEmpty(resid)) {
            model.deleteItem(resid);
        }
    }

    public void destroy() {
        // Sends opusId together with the view's timestamp before calling model.onStart.
        model.updateProgress(opusId, view.getTimestamp());
        model.onStart();
    }

    public void setOpusId(String opusId) {
        this.opusId = opusId;
    }
}
