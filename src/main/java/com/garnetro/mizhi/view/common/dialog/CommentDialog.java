/*
 * Shows a bottom-anchored comment sheet for one video: it lists comments in a RecyclerView, lets
 * the user type a comment, and sends it, optionally as a reply, through a CommentListPresenter
 * built in the public constructor. The presenter answers through the CommentCallback methods,
 * which refresh the list, the count label and the input. setVideoId must run after construction
 * and starts the first load. setListener should run before the dialog is shown, because keyboard,
 * load and send events call the listener without a null check. A reply target picked in a
 * ReplyDeleteDialog is held in replyUserId and replyCommentId until a send succeeds.
 */
package com.garnetro.mizhi.view.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.CommentContract2;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.VideoDetailsCommentBean;
import com.garnetro.mizhi.model.javabean.VideoDetailsIntroduceBean;
import com.garnetro.mizhi.presenter.CommentListPresenter;
import com.garnetro.mizhi.util.ActivityUtils;
import com.garnetro.util.ScreenUtil;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.adapter.VideoDetailsCommentFragmentAdapter;
import com.garnetro.mizhi.view.common.widget.NewVideoPlayer;
import com.garnetro.mizhi.view.common.widget.SizeChangeRelativeLayout;
import com.garnetro.mizhi.view.dialog.LifecycleRegistry;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.dialog.ViewStateCallbacks;

import java.util.ArrayList;

/**
 * <p>
 * Description: 评论对话框
 * </p>
 */
public class CommentDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, CommentContract2.CommentCallback, VideoDetailsCommentFragmentAdapter.OnCommentActionListener {
    /**
     * The what-code for the delayed message that opens the keyboard; messageHandler ignores
     * msg.what, so any message it receives shows the keyboard.
     */
    private static final int MSG_CONTENT_TOUCH_DELAY = 1;

    private TextView topTextView;
    private TextView cancelTextView;
    private TextView sendTextView;
    private EditText commentEditText;
    private TextView countTextView;
    private RecyclerView recyclerView;
    private RecyclerOnScrollListener scrollListener;
    /**
     * Holds the ReplyDeleteDialog currently opened by showActionDialog; each of its four callbacks
     * dismisses it and resets this field to null.
     */
    private ReplyDeleteDialog loadingDialog;

    private RelativeLayout containerLayout;
    private SizeChangeRelativeLayout rootView;
    private ImageView closeImageView;

    private int position = 0;
    private String videoId;
    /**
     * Both reply fields stay null until setReplyTarget fills them and are reset to empty strings
     * in showCommentAction, so a top-level comment is submitted with null or empty reply ids.
     */
    private String replyCommentId;      //要去回复的评论id
    private String replyUserId;         //要去回复的评论者的id

    private NewVideoPlayer videoPlayer;

    private Activity activity;
    private VideoDetailsCommentFragmentAdapter adapter;

    private CommentDialogListener listener;

    private CommentContract2.CommentActionListener presenter;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the dialog; it turns the 200 ms message from setReplyTarget into a showKeyboard call.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showKeyboard();
        }
    };

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException; the
     * activity is later used for the presenter, the adapter, keyboard calls and the login dialog.
     */
    private CommentDialog(Context context, int themeResId) {
        super(context, themeResId);
        activity = (Activity) context;
    }

    /**
     * Applies the inputDialogStyle theme and builds the presenter at once, so setVideoId can issue
     * presenter calls before the dialog is ever shown.
     */
    public CommentDialog(Context context) {
        this(context, R.style.inputDialogStyle);
        activity = (Activity) context;
        initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_comment);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens; that resize is what the
        // size listener on rootView measures.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        bindViews();
        initRecyclerView();
        bindListeners();

        // Sizes the container to the visible display frame. For example, a frame with top 72 and
        // bottom 1920 gives a height of 1848 px. The cast requires containerLayout's parent to be
        // a LinearLayout, and the height is written into the existing params object, so it takes
        // effect on the next layout pass.
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
        params1.height = rect.bottom - rect.top;
    }

    private void initPresenter() {
        presenter = new CommentListPresenter(this, activity);
    }

    /**
     * 设置结果监听器
     */
    public void setListener(CommentDialogListener listener) {
        this.listener = listener;
    }

    /**
     * 显示对话框的方式
     */
    @Override
    public void show() {
        // The window attributes are changed after super.show(): BOTTOM gravity, full width,
        // content height, and zero decor padding, so the sheet spans the bottom edge.
        super.show();
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM;

        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(wlp);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
        // Order matters: loadByKey hands the video key to the presenter before loadComments
        // requests that video's comments.
        presenter.loadByKey(videoId);
        presenter.loadComments();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVideoPlayer(NewVideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    private void bindViews() {
        topTextView = (TextView) findViewById(R.id.tv_dialog_comment_top);
        cancelTextView = (TextView) findViewById(R.id.tv_cancel);
        sendTextView = (TextView) findViewById(R.id.tv_send);
        commentEditText = (EditText) findViewById(R.id.et_comment);
        rootView = (SizeChangeRelativeLayout) findViewById(R.id.root_view);
        countTextView = (TextView) findViewById(R.id.tv_comment_dialog_count);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_comment_dialog_content);
        closeImageView = (ImageView) findViewById(R.id.iv_comment_dialog_close);
        containerLayout = (RelativeLayout) findViewById(R.id.view_container);
    }

    private void initRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoDetailsCommentFragmentAdapter(activity);
        recyclerView.setAdapter(adapter);
        adapter.setOnCommentActionListener(this);
        // When scrolling reaches the end, this listener enters its loading state and calls
        // presenter.cancelLoad; the presenter's onLoadMore callback below later calls stopLoading
        // to leave that state.
        scrollListener = new RecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                startLoading();
                presenter.cancelLoad();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }


    private void bindListeners() {
        cancelTextView.setOnClickListener(this);
        sendTextView.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
        topTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event on the top area, starting with ACTION_DOWN, hides the keyboard
                // and closes the dialog; returning false leaves the event unconsumed.
                dismissDialog();
                return false;
            }
        });

        commentEditText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // temp holds the whole current text, so the toast appears once the length reaches
                // 300. At 300 chars leftCount is 0 and the toast shows; at 299 it is 1 and nothing
                // shows. Nothing here truncates the text.
                int leftCount = 300 - temp.length();
                if (leftCount <= 0) {
                    ToastUtil.show("输入已达上线");
                }
            }
        });

        // 根布局高度变化超过屏幕高度的三分之一时视为软键盘弹出或收起
        final int threshold = ScreenUtil.getScreenHeight() / 3;
        rootView.setSizeChangeListener(new SizeChangeRelativeLayout.SizeChangeListener() {
            @Override
            public void onSizeChange(int w, int h, int oldw, int oldh) {
                // Example: on a 1920 px screen the threshold is 640. A shrink from 1800 to 1000 (a
                // change of 800) reports the keyboard as shown, and the matching growth reports it
                // as hidden. Smaller changes report nothing.
                if (oldh - h > threshold) {
                    listener.onKeyboardShown();
                } else if (h - oldh > threshold) {
                    listener.onKeyboardHidden();
                }
            }
        });

        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_comment_dialog_close:
                dismissDialog();
                break;
            case R.id.tv_send:
                // Without a player the comment is stamped at position 0, which also happens after
                // onDismiss clears the player.
                int currentPosition = videoPlayer == null ? 0 : videoPlayer.getCurrentPosition();
                presenter.submitComment(commentEditText.getText().toString().trim(), videoId, replyUserId, replyCommentId,currentPosition, "2");
                break;
            case R.id.tv_cancel:
                dismissDialog();
                break;
            default:
                break;
        }
    }

    public void hideKeyboard() {
        if (activity != null && commentEditText != null) {
            ActivityUtils.hideSoftInput(activity, commentEditText);
        }
    }

    public void showKeyboard() {
        if (activity != null && commentEditText != null) {
            ActivityUtils.showSoftInput((Context) activity, commentEditText);
        }
    }

    @Override
    public void showCommentAction(String id, String currentTime) {
        replyUserId = "";
        replyCommentId = "";
        commentEditText.setText("");
        hideKeyboard();
        presenter.loadComments();
        listener.onCommentSent(id, currentTime);
    }


    @Override
    public void onRetry() {
    }

    private void dismissDialog() {
        // The keyboard is hidden before dismissing, while the EditText is still attached; the
        // isShowing check makes repeated close taps harmless.
        hideKeyboard();
        if (isShowing()) {
            dismiss();
        }
    }

    /*Callback实现*/
    @Override
    public void onRefresh() {
        //未登录,弹出登录界面
        UserSession.logout();
        // The login dialog opens only after the session has been cleared, so the user signs in
        // from a logged-out state.
        new LoginDialog(activity).show();
    }

    @Override
    public void showError(String error) {
        ToastUtil.show(error);
    }

    @Override
    public void onLoadMore() {
        // The null check covers a callback that arrives before onCreate has built the scroll
        // listener.
        if (scrollListener != null) {
            scrollListener.stopLoading();
        }
    }

    @Override
    public void showComments(ArrayList<VideoDetailsCommentBean.content.CommentBean> comments) {
        // A position of -1 marks a full list refresh; showCommentsAt passes a real position and
        // also tells the listener that loading finished.
        adapter.updateCommentList(comments, -1);
    }

    @Override
    public void showCommentsAt(int position, ArrayList<VideoDetailsCommentBean.content.CommentBean> comments) {
        adapter.updateCommentList(comments, position);
        listener.onCommentsLoaded();
    }

    @Override
    public void setCommentCount(int commentCount) {
        // For example, 12 shows 评论（12）, while zero or a negative count shows the bare label.
        if (commentCount > 0) {
            countTextView.setText("评论（" + commentCount + "）");
        } else {
            countTextView.setText("评论");
        }
    }

    @Override
    public void onCommentReply(int position, String userName, String replyUserId, String replyCommentId) {
        // 弹出评论操作对话框
        showActionDialog(position, userName, replyUserId, replyCommentId);
    }

    @Override
    public void onShareClick() {

    }

    @Override
    public void onLoveClick() {

    }

    @Override
    public void onDubClick(VideoDetailsIntroduceBean introduceBean) {

    }

    @Override
    public void onFollowClick(String txRelation, String userId) {

    }

    /**
     * Opens a fresh ReplyDeleteDialog for each tapped comment; the callback keeps its own copies
     * of the name and ids. When the user is logged in, onEnter sets the reply target and onExit
     * asks the presenter to load by position. When logged out, both notify LifecycleRegistry
     * listeners instead. Every path dismisses the dialog and nulls loadingDialog.
     */
    private void showActionDialog(final int position, final String name, final String replyUserId, final String replyCommentId) {
        if (activity != null) {
            loadingDialog = new ReplyDeleteDialog(activity);
            loadingDialog.show();
            loadingDialog.setCancelable(true);
            loadingDialog.setListener(new ViewStateCallbacks.FourStateCallback() {
                String replyName = name;
                String targetUserId = replyUserId;
                String targetCommentId = replyCommentId;

                @Override
                public void onEnter() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (UserSession.isLoggedIn()) {
                        if (activity != null) {
                            setReplyTarget(replyName, targetUserId, targetCommentId);
                        }
                    } else {
                        //未登录
                        LifecycleRegistry.notifyListeners();
                    }
                    loadingDialog = null;
                }

                @Override
                public void onExit() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (UserSession.isLoggedIn()) {
                        if (presenter != null) {
                            presenter.loadPage(position);
                        }
                    } else {
                        //未登录
                        LifecycleRegistry.notifyListeners();
                    }
                    loadingDialog = null;
                }

                @Override
                public void onPause() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = null;
                }

                @Override
                public void onResume() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = null;
                }
            });
        }
    }

    // 设置要去回复的评论目标
    private void setReplyTarget(String replyName, String replyUserId, String replyCommentId) {
        this.replyUserId = replyUserId;
        this.replyCommentId = replyCommentId;
        // The keyboard opens 200 ms later through messageHandler, after onEnter has already
        // dismissed the action dialog.
        messageHandler.sendEmptyMessageDelayed(MSG_CONTENT_TOUCH_DELAY, 200L);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Once the player reference is dropped, a reused dialog stamps sends with 0 until
        // setVideoPlayer is called again.
        videoPlayer = null;
    }

    /**
     * Implemented by the host. None of these calls is null-guarded, so a listener must be set
     * before any keyboard, list or send event fires.
     */
    public interface CommentDialogListener {
        void onKeyboardShown();

        void onKeyboardHidden();

        void onCommentsLoaded();

        void onCommentSent(String id, String currentTime);
    }

}
