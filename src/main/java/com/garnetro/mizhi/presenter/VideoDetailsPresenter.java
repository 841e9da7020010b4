/*
 * Backs the video details screen. A VideoDetailActionModel, created with this object as callback,
 * does the network actions, and its results come back through the callback methods. showIntro
 * caches the loaded video's title, alias, picture, uid and description and broadcasts parts of it
 * through EventDispatcher. onShareClick caches the share link, and onShareState combines both into
 * a ShareDialog. Follow, share and report errors become toasts, with code 203 treated as an
 * expired login.
 */
package com.garnetro.mizhi.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.garnetro.mizhi.model.db.LookHistoryDataBase;
import com.garnetro.mizhi.model.javabean.VideoDetailsIntroduceBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.remote.VideoDetailActionModel;
import com.garnetro.mizhi.cache.VideoIntroContract;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.dialog.ShareDialog;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.dialog.EventDispatcher;
import com.garnetro.mizhi.view.dialog.LifecycleRegistry;
import com.garnetro.util.L;
import com.garnetro.util.NetworkUtil;

public class VideoDetailsPresenter implements
        DialogInterface.OnDismissListener,
        VideoIntroContract.VideoIntroCallback,
        VideoIntroContract.VideoIntroNavigator,
        ShareDialog.OnShareListener {

    private VideoIntroContract.VideoIntroPresenter model;
    private VideoIntroContract.VideoIntroView view;

    /**
     * These stay null until showIntro (title, alias, pic, uid, describes) and onShareClick
     * (shareLink) have run, and onShareState reads them.
     */
    private String shareLink;
    private String title;
    private String alias;
    private String pic;
    private String uid;
    private String describes;
    private VideoDetailsIntroduceBean videoDetails;
    /**
     * Created on the first onShareState that has both a video id and a share link, and reused
     * after that.
     */
    private ShareDialog shareDialog;

    public VideoDetailsPresenter(VideoIntroContract.VideoIntroView view) {
        this.view = view;
        model = new VideoDetailActionModel(this);
    }

    @Override
    public void onReport(String type, String name, String criticize) {
        model.loadIntroWith(type, name, criticize);
    }

    @Override
    public void onFollowState(String videoId) {
        // Checks run in order: network, then login, then a non-empty video id. A logged-out user
        // triggers LifecycleRegistry.notifyListeners instead of a toast, and only after all three
        // pass is the model asked.
        if (!NetworkUtil.isNetworkAvailable(view.getContext())) {
            view.showToast("关注失败，请检查网络设置");
        } else {
            if (!UserSession.isLoggedIn()) {
                LifecycleRegistry.notifyListeners();
            } else {
                if (TextUtils.isEmpty(videoId)) {
                    view.showToast("资源有误，关注失败");
                } else {
                    model.loadIntro(videoId);
                }
            }
        }

    }

    @Override
    public void onShareState(String videoId) {
        // Falls back to "听见" when no alias is cached; for example, alias "" and title "A" give "分享
        // 听见 A".
        String shareTitle = "分享 " + (TextUtils.isEmpty(alias) ? "听见" : alias) + " " + title;

        String sharePic = TextUtils.isEmpty(pic) ? "" : pic;
        String shareContent = "";
        if (TextUtils.isEmpty(describes)) {
            shareContent = "";
        } else {
            shareContent = describes;
        }
        // A missing video id is reported before a missing share link, so with both empty only the
        // video message appears.
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(shareLink)) {
            if (TextUtils.isEmpty(videoId)) {
                ToastUtil.show("视频资源有误，请稍后再试");
            } else {
                ToastUtil.show("分享地址有误，请稍后再试");
            }
        } else {
            if (shareDialog == null) {
                shareDialog = new ShareDialog(view.getContext());
                shareDialog.setShareListener(this);
                shareDialog.setOnDismissListener(this);
            }
            // Details are set on every call, so a reused dialog shows the current title, link and
            // picture; the last argument is the fixed type "2".
            shareDialog.setShareDetails(shareTitle, shareContent, shareLink, sharePic, videoId, "2");
            shareDialog.setShareExtra(PageTracker.getInstance().getPreviousPage(), PageTracker
                    .getInstance().getCurrentPage(), videoId);
            shareDialog.show();
        }

    }

    @Override
    public void onCommentState(String id) {
        model.follow(id);
    }

    @Override
    public void onLikeState(String id) {
        model.unfollow(id);
    }

    @Override
    public void onDownloadState(String id) {
        model.share(id);
    }

    @Override
    public void showIntro(VideoDetailsIntroduceBean bean) {
        //对Bean进行判空
        videoDetails = bean;
        // A null bean or null content does nothing: no events, no view update and no history row.
        if (videoDetails != null && videoDetails.content != null) {

            if (!TextUtils.isEmpty(videoDetails.content.scopeurl)) {
                EventDispatcher.notifyStart(videoDetails.content.scopeurl);
            } else {
                EventDispatcher.notifyStart("");
            }
            // Share fields are refreshed only when uid is non-empty; otherwise values from an
            // earlier showIntro stay in place.
            if (!isEmpty(videoDetails.content.uid)) {
                pic = isEmpty(videoDetails.content.pic) ? "" : videoDetails.content.pic;
                alias = isEmpty(videoDetails.content.pic) ? "" : videoDetails.content.alias;
                title = isEmpty(videoDetails.content.title) ? "" : videoDetails.content.title;
                uid = videoDetails.content.uid;
                describes = videoDetails.content.describes;
            }
            // An empty barrage url is only logged and nothing is dispatched.
            if (!TextUtils.isEmpty(videoDetails.content.barrageurl)) {
                EventDispatcher.notifyStop(videoDetails.content.barrageurl);
            } else {
                L.error("VideoDetails", "弹幕地址为空");
            }
            view.showIntro(bean);
            view.setFollowed(videoDetails.content.srtid);
            //加入到足迹表
            new LookHistoryDataBase().insertData(videoDetails.content.id, videoDetails.content.pic, videoDetails.content.title, "-1", "", "-1", videoDetails.content.alias, "2");

            // notifyComplete fires only when id, uid, title, pic and alias are all non-empty;
            // describes is not checked.
            if (!isEmpty(videoDetails.content.id) && !isEmpty(videoDetails
                    .content.uid) && !isEmpty(videoDetails.content.title)
                    && !isEmpty(videoDetails.content.pic) && !isEmpty(videoDetails.content.alias)) {
                EventDispatcher.notifyComplete(videoDetails.content.title, videoDetails
                        .content.alias, videoDetails.content.pic, videoDetails.content.uid,
                        videoDetails.content.describes);
            }
            // A material id of "0" counts as none, so only a non-empty id other than "0" is
            // dispatched.
            if (!isEmpty(videoDetails.content.material_video_id) && !"0".equals(videoDetails
                    .content.material_video_id)) {
                EventDispatcher.notifyFailure(videoDetails.content.material_video_id);
            }
            // Vote state is dispatched only when the content carries an event.
            if (videoDetails.content.event != null) {
                EventDispatcher.notifyProgress(videoDetails.content.event.isvote, videoDetails
                        .content.event.vote_num, videoDetails.content.event.event_id);
            }

        }
    }

    @Override
    public void showPair(String state, String recall) {
        // "-1" and "-2" give fixed toasts, 203 notifies lifecycle listeners as a logged-out follow
        // does, and anything else shows recall. In every case notifyStart("") follows.
        if ("-1".equals(state)) {
            view.showToast("你已进入异次元");
        } else if ("-2".equals(state)) {
            view.showToast("电波解析失败");
        } else if ("203".equals(state)) {
            LifecycleRegistry.notifyListeners();
        } else {
            view.showToast(recall);
        }
        EventDispatcher.notifyStart("");
    }

    @Override
    public void showTitle(String type) {
        view.showError(type);
    }

    @Override
    public void showTriple(String state, String recall, String type) {
        view.showTriple(state, recall, type);
    }

    @Override
    public void onTagClick(String type) {
        view.setTag(type);
    }

    @Override
    public void onTagPair(String state, String recall) {
        view.showPair(state, recall);
    }

    @Override
    public void onTagTriple(String state, String recall, String type) {
        view.showPairTriple(state, recall, type);
    }

    @Override
    public void onUserClick(String recall) {
        view.setCount(recall);
    }

    @Override
    public void onUserPair(String errorCode, String errorMsg) {
        showError(errorCode, errorMsg);
    }

    @Override
    public void onShareClick(String share) {
        shareLink = share;
    }

    @Override
    public void onSharePair(String errorCode, String errorMsg) {
        showError(errorCode, errorMsg);
    }

    @Override
    public void onReportClick(String reportState, String errorMsg) {
        view.setTagPair(reportState, errorMsg);
    }

    /**
     * Shared by the user and share error callbacks: 203 becomes the expired-ticket toast, other
     * codes show the server message, and an empty message shows nothing.
     */
    private void showError(String errorCode, String errorMsg) {
        if ("203".equals(errorCode)) {
            view.showToast("票已过期，请重新登录");
        } else {
            if (!TextUtils.isEmpty(errorMsg)) {
                view.showToast(errorMsg);
            }
        }
    }

    @Override
    public void onShared(String uploaderId) {
        view.hideAll();
    }

    /**
     * Gives the same result as TextUtils.isEmpty: true for null or "".
     */
    private boolean isEmpty(String string) {
        if (TextUtils.isEmpty(string)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hides the status bar when the share dialog closes; the cast requires the view's context
        // to be an Activity.
        ActivityUtils.setStatusBarVisible((Activity) view.getContext(), false);
    }
}
