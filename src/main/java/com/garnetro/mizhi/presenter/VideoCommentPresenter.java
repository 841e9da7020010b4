/*
 * Connects a video page view to a VideoDetailModel that it creates with itself as callback.
 * Requests from the view are checked for text, network, id and login, then passed to the model.
 * Lifecycle events and screen orientation become model or view calls. The model's results are
 * relayed back, with some error codes turned into toasts or hideAll.
 */
package com.garnetro.mizhi.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.garnetro.library.TaskExecutor;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.remote.VideoDetailModel;
import com.garnetro.mizhi.cache.BaseContract;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Map;

public class VideoCommentPresenter implements BaseContract.ViewCallback,
                                              BaseContract.LifecycleCallback {

    private BaseContract.PlaybackControl model;
    private BaseContract.ActivityView view;

    private boolean mIsMediaControllerFullScreen = false;

    public VideoCommentPresenter(BaseContract.ActivityView view) {
        this.view = view;
        model = new VideoDetailModel(this);
    }

    @Override
    public void onPageChanged(String name) {
        model.play(name);
    }

    @Override
    public void onSizeChanged(String seekingTimePosition, String name, int positionTime, int
            duration) {
        // Checks stop at the first failure: empty text, no network, empty name, then not logged
        // in, which calls hideAll instead of a toast. For example, text "abc" with name "" shows
        // the resource-error toast and the model is not called.
        if (TextUtils.isEmpty(seekingTimePosition)) {
            view.onToast("请输入评论内容");
        } else {
            if (!NetworkUtil.isNetworkAvailable(view.getContext())) {
                view.onToast("发送失败，请检查网络设置");
            } else {
                if (TextUtils.isEmpty(name)) {
                    view.onToast("资源错误，请稍后再试");
                } else {
                    if (!UserSession.isLoggedIn()) {
                        view.hideAll();
                    } else {
                        model.playAt(seekingTimePosition, name, positionTime);
                    }
                }
            }
        }

    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
        // Landscape hides and disables the view parts and sets index GONE. Portrait clears
        // selection, sets progress 2 and sets index VISIBLE. Any other orientation value changes
        // nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.setVisible(false);
            view.setEnabled(false);
            view.setIndex(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            view.setSelected(false);
            view.setProgress(2);
            view.setIndex(View.VISIBLE);
        }
    }

    @Override
    public void onResume(String name) {
        // An empty name is skipped, so the model only gets onStop with a non-empty name; onPause
        // below follows the same rule.
        if (!TextUtils.isEmpty(name)) {
            model.onStop(name);
        }
    }

    @Override
    public void onInit(Context context, String name, String id) {
        // Here network comes first, then login, and the name is checked last, so a logged-out user
        // with an empty name gets hideAll rather than the report-failed toast.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.show("请检查网络");
        } else {
            if (!UserSession.isLoggedIn()) {
                view.hideAll();
            } else {
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show("资源错误，举报失败");
                } else {
                    model.playWithKey(name, id);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        // The model first receives the view's watch time, then onStart and pause; only after that
        // are the named task and all other TaskExecutor tasks cancelled.
        model.seekTo(view.getWatchTime());
        model.onStart();
        model.pause();
        TaskExecutor.cancel("ReadDanMuTxtRunnable");
        TaskExecutor.cancelAll();
    }

    @Override
    public void onPause(String name) {
        if (!TextUtils.isEmpty(name)) {
            model.onBufferStart(name);
        }
    }

    @Override
    public void onDestroy(String name) {
        if (model != null) {
            model.onSwitch(name);
        }
    }

    @Override
    public void onPageChangedWithKey(String key, String id) {
        // The key is checked before the id, so with both empty only the video-resource message is
        // shown.
        if (TextUtils.isEmpty(key)) {
            view.onToast("视频资源错误");
        } else if (TextUtils.isEmpty(id)) {
            view.onToast("投票失败，请稍后重试");
        } else {
            model.onBufferEnd(key, id);
        }

    }

    @Override
    public void onFlagChanged(boolean flag) {
        mIsMediaControllerFullScreen = flag;
        view.setLoading(flag);
    }

    @Override
    public void onItemUpdated(String videoId, String id) {
        view.showPair(videoId, id);
    }

    @Override
    public void onItemRemoved(String errorMessage) {
        view.setVoteCount(errorMessage);
    }

    @Override
    public void onItemMoved(String errorCode, String errorMessage) {
        // 203 hides everything, 401 and 402 show the server's message, and any other code shows a
        // generic vote-failed toast. In every case the view also receives the code and message
        // afterwards.
        if ("203".equals(errorCode)) {
            view.hideAll();
        } else if ("401".equals(errorCode) || "402".equals(errorCode)) {
            view.onToast(errorMessage);
        } else {
            view.onToast("投票失败，请稍后重试");
        }
        view.showMessageWithKey(errorCode,errorMessage);
    }

    @Override
    public void onItemAdded(String strList) {
        view.showMessage(strList);
    }

    @Override
    public void onItemChanged(String errorCode, String errorMessage, String
            errorType) {
        // The codes are matched against errorMessage, not errorCode: "-1" and "-2" give fixed
        // toasts, "203" calls hideAll, and anything else passes all three values to showTriple.
        if ("-1".equals(errorMessage)) {
            view.onToast("你已进入异次元");
        } else if ("-2".equals(errorMessage)) {
            view.onToast("电波解析失败");
        } else if ("203".equals(errorMessage)) {
            view.hideAll();
        } else {
            view.showTriple(errorCode, errorMessage, errorType);
        }
    }

    @Override
    public void onMapLoaded(Map<String, ArrayList<String>> strList2) {
        view.showMap(strList2);

    }
}
