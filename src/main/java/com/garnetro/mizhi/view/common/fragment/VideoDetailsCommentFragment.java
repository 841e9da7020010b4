/*
 * Drives the comment tab of a video detail screen. It binds a comment list, a tap-to-comment bar
 * and an input counter, hands loading and user actions to a comment presenter and a video
 * presenter, and applies their callbacks to the list adapter. The opus id comes from the host
 * activity's "opus_id" extra, and loadData queries the presenters only when that id is non-empty.
 * A comment flows from a bar tap or the reply dialog, through a login check, into
 * CommentInputDialog, then onSend to the comment presenter. showCommentAction then clears the
 * input, reloads all data and reports a stat event.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.VideoCommentContract;
import com.garnetro.mizhi.cache.VideoIntroContract;
import com.garnetro.mizhi.presenter.VideoCommentPresenterImpl;
import com.garnetro.mizhi.presenter.VideoDetailsPresenter;
import com.garnetro.mizhi.model.javabean.DoubleDubDialogBean;
import com.garnetro.mizhi.model.javabean.VideoDetailsCommentBean;
import com.garnetro.mizhi.model.javabean.VideoDetailsIntroduceBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.adapter.VideoDetailsCommentFragmentAdapter;
import com.garnetro.mizhi.view.common.analytics.PageStatParams;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.analytics.StatReporter;
import com.garnetro.mizhi.view.common.dialog.CommentInputDialog;
import com.garnetro.mizhi.view.common.dialog.DoubleDubDialog;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.dialog.ReplyDeleteDialog;
import com.garnetro.mizhi.view.common.widget.VideoPlayer;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.dialog.ViewStateCallbacks;
import com.garnetro.mizhi.view.dub.activity.RecordActivity;
import com.garnetro.util.L;

import java.util.ArrayList;

/**
 * Serves as the view for both presenter contracts, as the adapter's action listener and as the
 * input dialog's listener, so presenter results, list taps and dialog events all come back into
 * this one object and its fields.
 */
public class VideoDetailsCommentFragment extends BaseFragment implements DialogInterface.OnDismissListener, View.OnClickListener, VideoCommentContract.VideoCommentView, VideoIntroContract.VideoIntroView, VideoDetailsCommentFragmentAdapter.OnCommentActionListener, CommentInputDialog.CommentInputListener {
    @BindView(R.id.recyclerView_comment)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_video_comment_send)
    TextView mSendTextView;
    @BindView(R.id.et_video_comment)
    AppCompatEditText mEdittext;
    @BindView(R.id.rl_video_comment_send)
    RelativeLayout mCommentRelativeLayout;
    /**
     * Id of the opus shown. It is passed to the comment presenter's constructor and submit call,
     * and to the video presenter's opus calls.
     */
    private String opusId;
    private VideoCommentContract.VideoCommentPresenter commentPresenter;
    private VideoIntroContract.VideoIntroNavigator videoPresenter;
    private VideoDetailsCommentFragmentAdapter adapter;
    private RecyclerOnScrollListener scrollListener;
    /**
     * commentType and commentPage are fixed values sent with opusId to onReport, both in loadData
     * and in the login refresh.
     */
    private String commentType = "2";
    private String commentPage = "0";
    /**
     * Set to "1" by setTag, to "0" by setCount, or to the second value of showTriple.
     */
    private String loveStatus;
    /**
     * The reply/delete dialog currently open, or null. Each of its four callbacks dismisses it and
     * resets this field to null, and onDestroyView does the same.
     */
    private ReplyDeleteDialog loadingDialog;
    /**
     * targetUid and targetName form the reply target sent with a new comment. onCommentReply fills
     * them, and a tap on the comment bar clears both to null.
     */
    private String targetUid;
    private String targetName;
    /**
     * Created on the first showCommentDialog and reused afterwards, keeping its listeners.
     */
    private CommentInputDialog commentDialog;
    private VideoPlayer videoPlayer;
    private BroadcastReceiver loginReceiver;
    private DoubleDubDialog doubleDubDialog;
    Unbinder unbinder;
    private CommentCountListener commentCountListener;
    private PageStatParams trackEvent;
    /**
     * Role passed to the last onFollowClick. showError reads it to choose which role states to
     * set.
     */
    private String dubRole;
    // Reloads the video data once a login has succeeded
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only what == 1 is handled, and the login receiver sends it. The no-argument
                // Handler uses the looper of the thread that builds the fragment, so handleMessage
                // runs there.
                case 1:
                    if (videoPresenter != null) {
                        videoPresenter.onReport(opusId, commentType, commentPage);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE makes the window resize to the area above the soft keyboard instead of
        // being covered by it.
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The intent extra is read only later, in onCreateView, so at this point the field holds
        // whatever setOpusId stored before, or null. onCreateView builds the presenters again
        // once opusId is read.
        initPresenters();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_details_comment, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Order matters. The views must be bound before initViews touches them, and opusId must be
        // read before initPresenters hands it to the comment presenter and before loadData checks
        // it.
        initViews();
        initOpusId();
        initPresenters();
        registerLoginReceiver();
        loadData();
        return v;
    }

    /**
     * The extra always replaces any id given through setOpusId, even with null. An empty id only
     * shows a toast, and loadData then skips every request.
     */
    private void initOpusId() {
        opusId = activity.getIntent().getStringExtra("opus_id");
        if (TextUtils.isEmpty(opusId)) {
            ToastUtil.show("资源有误，加载数据失败");
        }
    }

    private void registerLoginReceiver() {
        // The previous receiver is unregistered first because onCreateView can run again for the
        // same fragment, and onDestroy unregisters only the one held in the field.
        if (loginReceiver != null) {
            BroadcastUtil.unregisterReceiver(loginReceiver);
        }
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("LoginSuccess")) {
                    // Posts message 1 rather than reloading here, so the reload runs on
                    // refreshHandler's thread.
                    refreshHandler.sendEmptyMessage(1);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("LoginSuccess");
        BroadcastUtil.registerReceiver(loginReceiver, filter);
    }

    /**
     * Stores the id without reloading. onCreateView later overwrites it with the intent extra.
     */
    public void setOpusId(String opusId) {
        this.opusId = opusId;
    }

    /**
     * Builds fresh presenters on each call. The comment presenter captures the opusId current at
     * that moment, so a later change of opusId needs another call.
     */
    private void initPresenters() {
        commentPresenter = new VideoCommentPresenterImpl(this, this.opusId);
        videoPresenter = new VideoDetailsPresenter(this);
    }

    /**
     * Also runs after a comment is posted. It rebuilds the presenters if either is missing, and
     * with a non-empty opusId it loads comments, calls onReport with the fixed type and page, and
     * requests the download state.
     */
    public void loadData() {
        if (commentPresenter == null || videoPresenter == null) {
            initPresenters();
        }
        if (!TextUtils.isEmpty(opusId)) {
            commentPresenter.loadComments();
            videoPresenter.onReport(opusId, commentType, commentPage);
            videoPresenter.onDownloadState(opusId);
        }
    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new VideoDetailsCommentFragmentAdapter(activity);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnCommentActionListener(this);
        // Only the bar layout gets the click listener. onClick opens the comment dialog from it.
        mCommentRelativeLayout.setOnClickListener(this);


        // onLoadMore starts the listener's loading state and calls cancelLoad on the comment
        // presenter. The presenter's onRefresh callback later calls stopLoading.
        scrollListener = new RecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                startLoading();
                commentPresenter.cancelLoad();
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);

        mEdittext.addTextChangedListener(new TextWatcher() {
            // Holds the latest text from onTextChanged, which the framework calls before
            // afterTextChanged for each edit.
            private CharSequence charSequence;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                this.charSequence = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Remaining characters out of 300. For example, 305 characters gives -5, so the
                // toast shows after every edit once the text reaches 300.
                int num = 300 - charSequence.length();
                if (num <= 0) {
                    ToastUtil.show("输入已达上线");
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void showToast(String error) {
        ToastUtil.show(error);
    }

    @Override
    public void showComments(ArrayList<VideoDetailsCommentBean.content.CommentBean> comments) {
        // Passes -1 as the position, while showCommentsAt passes the item index it receives.
        adapter.updateCommentList(comments, -1);
    }

    @Override
    public void onRefresh() {
        if (scrollListener != null) {
            scrollListener.stopLoading();
        }
    }

    @Override
    public void showCommentsAt(int where, ArrayList<VideoDetailsCommentBean.content.CommentBean> comments) {
        adapter.updateCommentList(comments, where);
    }

    @Override
    public void onCommentReply(int where, String commentId, String loveStatus, String targetName) {
        targetUid = loveStatus;
        this.targetName = targetName;
        showActionDialog(where, commentId, loveStatus, targetName);
    }

    /**
     * A logged-out user gets the login dialog instead. The send button is re-enabled on every
     * show, and MyApplication.devMode is set true here; dismissCommentDialog sets it back to
     * false.
     */
    private void showCommentDialog() {
        if (UserSession.isLoggedIn()) {
            if (commentDialog == null) {
                commentDialog = new CommentInputDialog(activity);
                commentDialog.setListener(this);
                commentDialog.setOnDismissListener(this);
            }
            commentDialog.setSendEnabled(true);
            commentDialog.setCancelable(true);
            MyApplication.devMode = true;
            commentDialog.show();
        } else {
            showLoginDialog();
        }
    }

    /**
     * Optional. onSend sends its current position with the comment, or 0 when no player was set.
     */
    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }


    @Override
    public void onShareClick() {
        videoPresenter.onShareState(opusId);
    }

    @Override
    public void onLoveClick() {
        if (!UserSession.isLoggedIn()) {
            showLoginDialog();
        } else if ("1".equals(loveStatus)) {
            videoPresenter.onLikeState(opusId);
        } else {
            videoPresenter.onCommentState(opusId);
        }
    }

    private void showLoginDialog() {
        LoginDialog dialog = new LoginDialog(activity);
        dialog.show();
    }

    /**
     * Audio type "3" opens DoubleDubDialog with both roles' data. Any other type starts
     * RecordActivity with the material id, srtid and dub_type "1", or shows a toast when the
     * material id is empty. A missing bean, content or audiotype returns at once.
     */
    @Override
    public void onDubClick(VideoDetailsIntroduceBean loadOnceListBean) {
        if (loadOnceListBean == null || loadOnceListBean.content == null || loadOnceListBean.content.audiotype == null) {
            return;
        }
        if ("3".equals(loadOnceListBean.content.audiotype)) {
            DoubleDubDialogBean dataEntity = new DoubleDubDialogBean();
            dataEntity.setMaterialID(loadOnceListBean.content.material_video_id);
            dataEntity.setSrtId(loadOnceListBean.content.srtid);
            dataEntity.setOpusId(loadOnceListBean.content.id);
            VideoDetailsIntroduceBean.content.doRole roleA = loadOnceListBean.content.doRole;
            VideoDetailsIntroduceBean.content.todoRole roleB = loadOnceListBean.content.todoRole;

            // Without role A no dialog is shown at all. Role B is copied only when present.
            if (roleA != null) {
                dataEntity.setCvAicon(roleA.spic);  //头像
                dataEntity.setCvAname(roleA.alias);  //昵称
                dataEntity.setCvARoleName(roleA.role); //角色名
                dataEntity.setCvARoleSex(roleA.sex);
                dataEntity.setCvADubcount(roleA.coopnum); //参配
                dataEntity.setCvAUid(roleA.uid);
                dataEntity.setCvAaac(roleA.aac);
                if (roleB != null) {
                    dataEntity.setCvBicon(roleB.spic);
                    dataEntity.setCvBname(roleB.alias);
                    dataEntity.setCvBRoleName(roleB.role);
                    dataEntity.setCvBRoleSex(roleB.sex);
                    dataEntity.setCvBDubcount(roleB.coopnum);
                    dataEntity.setCvBUid(roleB.uid);
                    dataEntity.setCvBaac(roleB.aac);
                }

                // Built once and reused with new data each time. Its dismiss listener does
                // nothing.
                if (doubleDubDialog == null) {
                    doubleDubDialog = new DoubleDubDialog(activity);
                    doubleDubDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                        }
                    });
                }
                doubleDubDialog.setData(dataEntity);
                doubleDubDialog.show();
            }
        } else {
            if (!TextUtils.isEmpty(loadOnceListBean.content.material_video_id)) {
                Intent longPressIntent = new Intent(activity, RecordActivity.class);
                longPressIntent.putExtra("mid", loadOnceListBean.content.material_video_id);
                longPressIntent.putExtra("srtid", loadOnceListBean.content.srtid);
                longPressIntent.putExtra("dub_type", "1");
                activity.startActivity(longPressIntent);
            } else {
                showToast("资源不存在");
            }
        }


    }


    /**
     * Remembers the role so showError can update the matching role state once the follow request
     * answers.
     */
    @Override
    public void onFollowClick(String opuid, String role) {
        L.info("视频", "----关注人的uid-------'" + opuid);
        this.dubRole = role;
        videoPresenter.onFollowState(opuid);
    }

    /**
     * Opens a new ReplyDeleteDialog on each call. onEnter switches to the comment input to reply,
     * onExit runs handleDialogAction for the comment at where, and onPause and onResume only close
     * the dialog.
     */
    private void showActionDialog(final int where, final String commentId, final String loveStatus, String targetName) {
        if (activity != null) {
            loadingDialog = new ReplyDeleteDialog(activity);
            loadingDialog.show();
            loadingDialog.setCancelable(true);
            loadingDialog.setListener(new ViewStateCallbacks.FourStateCallback() {
                @Override
                public void onEnter() {
                    // The action dialog is dismissed before the comment input opens, and the field
                    // is cleared afterwards.
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    showCommentDialog();
                    loadingDialog = null;
                }

                @Override
                public void onExit() {
                    handleDialogAction(where);
                }

                @Override
                public void onPause() {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    loadingDialog = null;
                }

                @Override
                public void onResume() {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    loadingDialog = null;
                }
            });
        }
    }

    /**
     * Requires login. It calls loadPage(where) on the comment presenter, or otherwise shows the
     * login dialog. The action dialog is closed and cleared in either case.
     */
    private void handleDialogAction(final int where) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        if (UserSession.isLoggedIn()) {
            if (commentPresenter != null) {
                commentPresenter.loadPage(where);
            }
        } else {
            showLoginDialog();
        }
        loadingDialog = null;
    }

    @Override
    public void onDestroyView() {
        // Closes any open action dialog along with the view, then unbind sets the bound view
        // fields to null.
        super.onDestroyView();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        unbinder.unbind();
    }

    @Override
    public void showIntro(VideoDetailsIntroduceBean introduce) {
        // A null introduction is ignored, so the adapter keeps its previous data.
        if (introduce != null) {
            adapter.setIntroduceBean(introduce);
        }
    }


    @Override
    public void showError(String err) {
        // Reports a follow stat event. It then sets role A, role B or both to state "1" according
        // to dubRole; any other dubRole only reports.
        sendFollowEvent();
        if ("A".equals(dubRole)) {
            adapter.updateRoleAState("1", "", "");
        } else if ("B".equals(dubRole)) {
            adapter.updateRoleBState("1", "", "");
        } else if ("AB".equals(dubRole)) {
            adapter.updateAllRoleStates("1");
        }
    }


    @Override
    public void showPair(String first, String second) {
        // Only the second value is shown, as a toast.
        showToast(second);
    }

    @Override
    public void setTag(String s) {
        // Marks the opus as loved with "1", updates the adapter and reports a love event. setCount
        // resets the state to "0" without any event.
        loveStatus = "1";
        adapter.setLoveState(loveStatus);
        sendLoveEvent();
    }


    @Override
    public void setCount(String s) {
        loveStatus = "0";
        adapter.setLoveState(loveStatus);
    }

    @Override
    public void hideAll() {
        adapter.incrementShareNum();
    }

    @Override
    public void setCommentCount(int count) {
        adapter.setCommentNum(count);
    }


    @Override
    public void setTagPair(String first, String second) {

    }


    @Override
    public void setFollowed(String is) {

    }

    @Override
    public void showPairTriple(String first, String second, String third) {
        adapter.updateRoleBState(first, second, third);
    }


    @Override
    public void showTriple(String first, String second, String third) {
        // The second value also becomes loveStatus, which decides the next request made by
        // onLoveClick.
        loveStatus = second;
        adapter.updateRoleAState(first, second, third);
    }

    @Override
    public void onSend(String content) {
        // The reply target is null for a comment started from the bar. The last argument is a
        // fixed type "2".
        commentPresenter.submitComment(content, opusId, targetUid, targetName, videoPlayer == null ? 0 : videoPlayer.getCurrentPosition(), "2");
    }

    @Override
    public void onInputDismissed() {
        commentDialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    /**
     * Closes the input dialog and re-enables its send button for the next show.
     */
    @Override
    public void onLoadMore() {
        dismissCommentDialog();
        if (commentDialog != null) {
            commentDialog.setSendEnabled(true);
        }
    }

    @Override
    public void showCommentAction(String action, String toast) {
        if (commentCountListener != null) {
            commentCountListener.onCommentCountChanged(action);
        }
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(1);
        }
        commentDialog.clearInput();
        dismissCommentDialog();
        loadData();
        sendCommentEvent();
    }

    private void dismissCommentDialog() {
        // Hides the keyboard before dismissing. devMode is reset to false even when no dialog is
        // showing.
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.hideKeyboard();
            commentDialog.dismiss();
        }
        MyApplication.devMode = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_video_comment_send:
                // Clears the reply target, so a comment from the bar is sent without the target
                // chosen last.
                targetUid = null;
                targetName = null;
                showCommentDialog();
                break;
        }
    }

    /**
     * Lets the host learn about a posted comment. It receives the action string from
     * showCommentAction.
     */
    public interface CommentCountListener {
        void onCommentCountChanged(String action);
    }

    public void setCommentCountListener(CommentCountListener commentCountListener) {
        this.commentCountListener = commentCountListener;
    }

    private void sendFollowEvent() {
        prepareEvent();
        trackEvent.setEvent("follow");
        StatReporter.getInstance().report(trackEvent);
    }

    private void sendLoveEvent() {
        prepareEvent();
        trackEvent.setEvent("love");
        StatReporter.getInstance().report(trackEvent);
    }

    private void sendCommentEvent() {
        prepareEvent();
        trackEvent.setEvent("comment");
        StatReporter.getInstance().report(trackEvent);
    }

    /**
     * Builds a new PageStatParams before each report, with page "video_play", the tracker's
     * previous page, this opusId, rectype "2" and the inherited pageId as module.
     */
    private void prepareEvent() {
        trackEvent = new PageStatParams("video_play");
        trackEvent.setFromPage(PageTracker.getInstance().getPreviousPage());
        trackEvent.setCurrentId(opusId);
        trackEvent.setCurrentRectype("2");
        trackEvent.setModule(pageId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver last registered in onCreateView. It stays registered until
        // here, not just until onDestroyView.
        BroadcastUtil.unregisterReceiver(loginReceiver);
    }
}
