/*
 * Connects a dialog view to VideoDetailModel2 for collecting, uncollecting, commenting on and
 * reporting an item. Each public entry point checks the network, the id and the login state before
 * it calls the model. The model answers through the DownloadContract.DownloadView overrides in
 * this class. The collected flag is the shared state: hideLoading and showEmpty set it, setVisible
 * copies its argument into it, and checkAndCollect reads it to choose between adding and removing.
 * Codes "-1" and "-2" get fixed toasts, and "203" calls view.hideAll, the same call made when no
 * user is logged in; any other code shows the server message.
 */
package com.garnetro.mizhi.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.remote.VideoDetailModel2;
import com.garnetro.mizhi.cache.DialogContract;
import com.garnetro.mizhi.cache.DownloadContract;
import com.garnetro.util.NetworkUtil;

public class CollectPresenter implements DownloadContract.DownloadView {

    private DialogContract.DialogView view;
    private VideoDetailModel2 model;
    private boolean collected = false;

    public CollectPresenter(DialogContract.DialogView view) {
        this.view = view;
        // The model gets this presenter as its listener, so its replies come back through the
        // overrides below and are turned into DialogView calls.
        model = new VideoDetailModel2(this);
    }

    @Override
    public void showLoading() {
        view.onCommentSent();
    }

    @Override
    public void showPair(String code, String msg) {
        // The send button is restored before the code is mapped, so the view leaves its submitting
        // state on every branch of this callback.
        view.restoreSendButton();
        if ("-1".equals(code)) {
            view.onToast("你已进入异次元");
        } else if ("-2".equals(code)) {
            view.onToast("电波解析失败");
        } else if ("203".equals(code)) {
            view.hideAll();
        } else {
            view.onToast(msg);
        }
    }

    @Override
    public void hideLoading() {
        // Marks the item collected, so the next checkAndCollect removes it instead of adding it;
        // view visibility follows the flag.
        collected = true;
        view.setVisible(true);
        view.onToast("收藏成功");
    }

    @Override
    public void showMessage(String code, String msg) {
        if ("-1".equals(code)) {
            view.onToast("你已进入异次元");
        } else if ("-2".equals(code)) {
            view.onToast("电波解析失败");
        } else if ("203".equals(code)) {
            view.hideAll();
        } else {
            view.onToast(msg);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Keeps the flag matched to what the view shows, so the toggle in checkAndCollect picks
        // the right request.
        collected = visible;
        view.setVisible(visible);
    }

    @Override
    public void showEmpty() {
        // Clears the flag, so the next checkAndCollect adds again.
        collected = false;
        view.setVisible(false);
        view.onToast("删除收藏成功");
    }

    @Override
    public void setTitle(String code, String msg) {
        if ("-1".equals(code)) {
            view.onToast("你已进入异次元");
        } else if ("-2".equals(code)) {
            view.onToast("电波解析失败");
        } else if ("203".equals(code)) {
            view.hideAll();
        } else {
            view.onToast(msg);
        }
    }

    @Override
    public void setSubtitle(String code, String msg) {
        // Passes the code through unmapped; unlike the other result callbacks, the view handles
        // the mapping.
        view.showPair(code, msg);
    }

    public void collectMaterial(String id) {
        // A null or empty id is dropped without a toast; uncollectMaterial below does the same.
        if (!TextUtils.isEmpty(id)) {
            model.collectMaterial(id);
        }
    }

    public void uncollectMaterial(String id) {
        if (!TextUtils.isEmpty(id)) {
            model.uncollectMaterial(id);
        }
    }

    public void checkAndCollect(String opusId) {
        // Checks run in the order network, id, login; the first one that fails shows a toast or
        // hides the view and returns, so no request is sent.
        if (!NetworkUtil.isNetworkAvailable(view.getContext())) {
            view.onToast("请检查网络");
            return;
        }

        if (TextUtils.isEmpty(opusId)) {
            view.onToast("资源有误，请稍后再试");
            return;
        }

        if (UserSession.isLoggedIn()) {
            // The flag changes only when the model calls back, so repeated calls before a reply
            // all take the same branch.
            if (!collected) {
                model.addCollect(opusId);
            } else {
                model.removeCollect(opusId);
            }
        } else {
            view.hideAll();
        }
    }

    /**
     * Every rejected check calls restoreSendButton, so the view leaves its submitting state even though no
     * request is sent.
     */
    public void submitComment(String content, String opusId, String userId, String userName) {
        if (TextUtils.isEmpty(content)) {
            view.onToast("请输入评论内容");
            view.restoreSendButton();
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(view.getContext())) {
            view.onToast("请检查网络设置");
            view.restoreSendButton();
            return;
        }
        if (TextUtils.isEmpty(opusId)) {
            view.onToast("素材资源有误，请稍后再试");
            view.restoreSendButton();
            return;
        }
        if (!UserSession.isLoggedIn()) {
            view.hideAll();
            view.restoreSendButton();
            return;
        }
        model.submitComment(content, opusId, userId, userName);
    }

    public void release() {
    }

    public void report(Context context, String oid, String reason) {
        // Uses the caller's Context rather than view.getContext, and reason is passed to the model
        // without a check, so it may be empty.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            view.onToast("请检查网络");
            return;
        }

        if (TextUtils.isEmpty(oid)) {
            view.onToast("资源错误，举报失败");
            return;
        }

        if (!UserSession.isLoggedIn()) {
            view.hideAll();
            return;
        }
        model.report(oid, reason);
    }
}
