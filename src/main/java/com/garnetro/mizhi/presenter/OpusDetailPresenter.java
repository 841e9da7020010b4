/*
 * Backs the opus detail screen: it passes user actions to an OpusDetailModelImpl and relays the
 * model's results to the OpusPresenterApi view. The model is built with this presenter as its
 * listener, so model callbacks arrive here. The details from the last showOpus are kept in
 * opusDetails and read by the like and double-dub actions, so those need a finished load. The
 * share and comment dialogs also report back here, and closing the share dialog resumes playback
 * through the view.
 */
package com.garnetro.mizhi.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.cache.OpusContract;
import com.garnetro.mizhi.model.javabean.DoubleDubDialogBean;
import com.garnetro.mizhi.model.javabean.OpusDetailsBean;
import com.garnetro.mizhi.model.remote.OpusDetailModelImpl;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.dialog.CommentDialog;
import com.garnetro.mizhi.view.common.dialog.DoubleDubDialog;
import com.garnetro.mizhi.view.common.dialog.ShareDialog;
import com.garnetro.mizhi.view.common.widget.NewVideoPlayer;
import com.garnetro.mizhi.view.dub.activity.RecordActivity;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.Map;

public class OpusDetailPresenter implements OpusContract.OpusView, OpusContract.OpusPlayerView, CommentDialog.CommentDialogListener, ShareDialog.OnShareListener {

    private static final String TAG = OpusDetailPresenter.class.getSimpleName();
    private OpusDetailsBean opusDetails;
    private CommentDialog videoDialog;
    private DoubleDubDialog doubleDubDialog;
    private NewVideoPlayer videoPlayer;
    private OpusContract.OpusListView opusModel;
    private OpusContract.OpusPresenterApi view;
    private Context context;
    /**
     * Creation time, used as the tag that cancelRequests passes to cancelTag.
     */
    private long createTime = System.currentTimeMillis();
    private ShareDialog shareDialog;
    private boolean loaded = false;

    public OpusDetailPresenter(OpusContract.OpusPresenterApi view, Context context) {
        this.view = view;
        this.context = context;
        initDialogs();
    }

    /**
     * Called from the constructor, so the model and all three dialogs exist before any action
     * method runs; the model gets this presenter as its callback target.
     */
    private void initDialogs() {
        opusModel = new OpusDetailModelImpl(this);
        doubleDubDialog = new DoubleDubDialog(context);
        videoDialog = new CommentDialog(context);
        shareDialog = new ShareDialog(context);
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                view.resumePlayback();
            }
        });
    }

    @Override
    public void loadOpusDetail(String vid, String type) {
        opusModel.loadOpus(vid, type);
    }

    @Override
    public void cancelRequests() {
        OkHttpManager.getInstance().cancelTag(createTime);
    }

    @Override
    public void showShareDialog(String title, String desc, String imgUrl, String opusId, String id) {
        // An empty or null opusId only shows a toast. Otherwise the dialog gets this presenter as
        // its listener, so onShared receives the outcome, and it also gets the previous page and
        // "video_play" as extra data.
        if (TextUtils.isEmpty(opusId)) {
            ToastUtil.showToast("分享地址有误，请稍后再试");
        } else {
            if (null != shareDialog) {
                shareDialog.setShareListener(this);
                shareDialog.setShareDetails(title, desc, opusId, imgUrl, id, "");
                shareDialog.setShareExtra(PageTracker.getInstance().previousPage, "video_play", id);
                shareDialog.show();
            }
        }
    }

    @Override
    public void showVideoShareDialog(String vid, int playPostion, NewVideoPlayer videoPlayer) {
        // A null player leaves the one stored earlier in place, and onKeyboardShown reads that
        // stored player.
        if (videoPlayer != null){
            this.videoPlayer = videoPlayer;
        }
        // When videoDialog is null it is created but not shown on this call; otherwise it is bound
        // to vid and to the player argument as passed, which may be null, and then shown.
        if (videoDialog == null) {
            videoDialog = new CommentDialog(context);
        } else {
            videoDialog.setVideoId(vid);
            videoDialog.setVideoPlayer(videoPlayer);

            videoDialog.setListener(this);
            videoDialog.show();
        }
    }

    @Override
    public void toggleLike() {
        // A logged-out user gets the guide dialog, and no request is sent.
        if (!UserSession.isLoggedIn()) {
            view.showGuideDialog();
            return;
        }
        if (null != opusDetails) {
            // An is_love of "1" means liked and sends removeLike; "0", empty or null send addLike.
            // The stored flag changes only when onLikeAdded or onLikeRemoved arrives.
            if (TextUtils.isEmpty(opusDetails.getContent().getIs_love()) ||
                    !opusDetails.getContent().getIs_love().equals("1")) {
                opusModel.addLike(opusDetails.getContent().getId());
            } else {
                opusModel.removeLike(opusDetails.getContent().getId());
            }
        }
    }

    @Override
    public void showDoubleDub() {
        // Does nothing until showOpus has stored the details.
        if (null != opusDetails) {
            startDoubleDub();
        }
    }

    @Override
    public void followUser(String userId) {
        opusModel.follow(userId);
    }

    @Override
    public void openUserHome(String userId) {
        if (TextUtils.isEmpty(userId)) {
            ToastUtil.showToast("用户不存在");
        } else {
            Intent userIntent = new Intent(context, UserHomePagerActivity.class);
            userIntent.putExtra("user_id", userId);
            context.startActivity(userIntent);
        }
    }

    @Override
    public void voteOpus(String vid, String eventId) {
        opusModel.voteOpus(vid, eventId);
    }

    /**
     * Builds the dialog data from the stored details. With no role A nothing happens. With roles A
     * and B both present, the dialog shows both dubbers. With role A only and a non-empty opus id,
     * RecordActivity is opened with the material id, subtitle id and dub_type "1" instead of the
     * dialog. With role A only and an empty id, the dialog is shown with the role A fields alone.
     */
    private void startDoubleDub() {
        DoubleDubDialogBean bean = new DoubleDubDialogBean();
        bean.setMaterialID(opusDetails.getContent().getM_vid());//原生视频ID
        bean.setSrtId(opusDetails.getContent().getSrtid());//srt字幕ID
        bean.setOpusId(opusDetails.getContent().getId());
        OpusDetailsBean.ContentEntity.RoleinfoEntity.RoleAEntity roleA = opusDetails.getContent().getRoleinfo().getRoleA();
        OpusDetailsBean.ContentEntity.RoleinfoEntity.RoleBEntity roleB = opusDetails.getContent().getRoleinfo().getRoleB();
        if (null != roleA) {
            bean.setCvAicon(roleA.getSpic());
            bean.setCvAname(roleA.getAlias());
            bean.setCvARoleName(roleA.getRolename());
            bean.setCvARoleSex(roleA.getRolesex());
            bean.setCvADubcount(roleA.getCoopnum());
            bean.setCvAaac(roleA.getAac());
            if (null != roleB) {
                bean.setCvBicon(roleB.getSpic());
                bean.setCvBname(roleB.getAlias());
                bean.setCvBRoleName(roleB.getRolename());
                bean.setCvBRoleSex(roleB.getRolesex());
                bean.setCvBDubcount(roleB.getCoopnum());
                bean.setCvBaac(roleB.getAac());
            } else {
                if (!TextUtils.isEmpty(opusDetails.getContent().getId())) {
                    Intent intent1 = new Intent(context, RecordActivity.class);
                    intent1.putExtra("mid", opusDetails.getContent().getM_vid());
                    intent1.putExtra("srtid", opusDetails.getContent().getSrtid());
                    intent1.putExtra("dub_type", "1");
                    context.startActivity(intent1);
                    return;
                }
            }
            // doubleDubDialog is already set in initDialogs, so this creation covers only a null
            // field.
            if (doubleDubDialog == null) {
                doubleDubDialog = new DoubleDubDialog(context);
            }
            doubleDubDialog.setData(bean);
            doubleDubDialog.show();
        }
    }

    @Override
    public void onCommentSent(String vid, String id) {
        view.onCommentAdded(vid, id);
    }

    /**
     * Comment dialog callbacks map onto view methods with other names; this one becomes
     * onCommentDeleted.
     */
    @Override
    public void onCommentsLoaded() {
        view.onCommentDeleted();
    }

    @Override
    public void showOpus(OpusDetailsBean content) {
        // The details are stored before the view is told, so actions started from onDetailsLoaded already
        // find them.
        opusDetails = content;
        view.onDetailsLoaded(content);
    }

    @Override
    public void onLoadError(String flag, String content) {
        view.onReportResult(flag, content);
    }

    @Override
    public void showDanMu(Map<String, ArrayList<String>> map) {
        view.onDanmuLoaded(map);
    }

    @Override
    public void onFollowed(String msg, String tuid) {
        view.onFollowResult(msg, tuid);
    }

    @Override
    public void onVoteError(String content) {
        view.onCommentFailed(content);
    }

    @Override
    public void onLikeRemoved(String id) {
        // Keeps the stored flag in step with the server, so the next toggleLike sends addLike.
        opusDetails.getContent().setIs_love("0");
        view.onUnloveSuccess(id);
    }

    @Override
    public void onAddLikeError(String flag, String content) {
        view.onAlreadyLoved(flag, content);
    }

    @Override
    public void onLikeAdded(String id) {
        // After this, toggleLike sees "1" and sends removeLike next.
        opusDetails.getContent().setIs_love("1");
        view.onLoveSuccess(id);
    }

    @Override
    public void onRemoveLikeError(String flag, String content) {
        view.onLoveFailed(flag, content);
    }

    @Override
    public void onVoteSuccess(String vote, String msg) {
        view.onVoteSuccess(vote, msg);
    }

    @Override
    public void showFollowError(String content) {
        view.onShowToast(content);
    }

    @Override
    public void onShared(String url) {
        L.error(TAG, "----------分享成功回调---111--------");

        view.onShareSuccess(url);
    }

    @Override
    public void onKeyboardShown() {
        // The comment dialog receives the current playback position only while the stored player
        // is playing.
        if (videoPlayer != null && videoPlayer.isPlayingNow()) {
            if (null != videoDialog) {
                videoDialog.setPosition(videoPlayer.getCurrentPosition());
            }
        }
    }

    @Override
    public void onKeyboardHidden() {

    }
}
