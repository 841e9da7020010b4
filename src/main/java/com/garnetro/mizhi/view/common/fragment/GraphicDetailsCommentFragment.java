/*
 * Shows the comment list of a material whose id the host's intent carries under "mid". A
 * VideoCommentPresenterImpl is built in onCreate with a view callback that writes results into the
 * adapter. The adapter itself is created only when the view is inflated, and the first refresh
 * runs after that, so the callbacks find it in place. Scrolling to the end asks the presenter for
 * more. A comment's reply action opens a dialog whose choices either pass a reply to the host
 * activity or delete the comment, both only for a logged-in user.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.mvp.contract.CommentContract;
import com.garnetro.mizhi.cache.VideoCommentContract;
import com.garnetro.mizhi.model.javabean.VideoDetailsCommentBean;
import com.garnetro.mizhi.presenter.VideoCommentPresenterImpl;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.VideoDetailsIntroduceBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.activity.GraphicDetailsActivity;
import com.garnetro.mizhi.view.common.adapter.VideoDetailsCommentFragmentAdapter;
import com.garnetro.mizhi.view.common.dialog.ReplyDeleteDialog;
import com.garnetro.mizhi.view.dialog.LoginPrompt;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.dialog.ViewStateCallbacks;

public class GraphicDetailsCommentFragment extends BaseFragment implements VideoDetailsCommentFragmentAdapter.OnCommentActionListener {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    private ReplyDeleteDialog dialog;
    @BindView(R.id.recyclerView_comment)
    RecyclerView mRecyclerView;

    private VideoDetailsCommentFragmentAdapter adapter;

    private RecyclerOnScrollListener loadMoreListener;

    private String materialId;

    private boolean viewCreated = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initData, because the presenter is built with materialId; activity is
        // already set because onAttach precedes onCreate.
        readMaterialId();

        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_video_details_comment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Creates the adapter before refreshComments below, because the presenter callbacks write
        // into it.
        initRecycler();

        viewCreated = true;

        // Runs on every view creation, so each new view asks the presenter for a fresh list.
        refreshComments();

        return view;
    }

    private CommentContract.TimerListener timerListener;
    private boolean loading = false;

    private void initData() {
        // The list only shows what the presenter loads: the page fills the adapter, and an error
        // is a toast.
        timerListener = new VideoCommentPresenterImpl(new VideoCommentContract.VideoCommentView() {
            @Override
            public void showCommentAction(String message, String flag) {
            }

            @Override
            public void showCommentsAt(int index, ArrayList<VideoDetailsCommentBean.content.CommentBean> list) {
                // The index is forwarded as given, while showComments below always passes -1.
                adapter.updateCommentList(list, index);
            }

            @Override
            public void showComments(ArrayList<VideoDetailsCommentBean.content.CommentBean> list) {
                adapter.updateCommentList(list, -1);
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void showToast(String error) {
                ToastUtil.show(error);
            }

            @Override
            public void setCommentCount(int count) {
                adapter.setCommentNum(count);
            }

            @Override
            public void onRefresh() {
                // The scroll listener exists only once the view is created, hence the null check;
                // stopLoading ends the state that startLoading set in onLoadMore.
                if (loadMoreListener != null) {
                    loadMoreListener.stopLoading();
                }
            }
        }, materialId);
    }

    public void refreshComments() {

        loading = false;

        // Builds the presenter if it does not exist yet, so refresh is never called on null.
        if (timerListener == null) {
            initData();
        }

        timerListener.refresh();
    }

    private void readMaterialId() {

        try {
            // Any failure, such as a null activity, is only printed and leaves materialId null.
            materialId = activity.getIntent().getStringExtra("mid");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRecycler() {

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(manager);

        adapter = new VideoDetailsCommentFragmentAdapter(activity);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnCommentActionListener(this);

        // Marks the listener as loading before asking the presenter for the next page; the
        // presenter's onRefresh callback clears it again.
        loadMoreListener = new RecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                startLoading();

                timerListener.loadMore();
            }
        };

        mRecyclerView.addOnScrollListener(loadMoreListener);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCommentReply(int position, String commentId, String userId, String content) {

        showCommentDialog(position, commentId, userId, content);
    }

    @Override
    public void onShareClick() {

    }

    @Override
    public void onLoveClick() {

    }

    @Override
    public void onDubClick(VideoDetailsIntroduceBean introduceItem) {

    }

    @Override
    public void onFollowClick(String userId, String action) {

    }

    /**
     * Each call replaces the dialog field with a new ReplyDeleteDialog; the position and ids
     * captured here decide what the chosen action applies to.
     */
    private void showCommentDialog(final int position, final String commentId, final String userId, final String content) {

        if (activity != null) {
            dialog = new ReplyDeleteDialog(activity);

            dialog.show();
            dialog.setCancelable(true);
            dialog.setListener(new ViewStateCallbacks.FourStateCallback() {
                // Copies of the arguments kept by the callback for the reply path.
                String replyUserId = userId;
                String replyContent = content;
                String replyCommentId = commentId;

                @Override
                public void onEnter() {

                    if (dialog != null) dialog.dismiss();

                    // When logged in, the reply goes to the host, which must be a
                    // GraphicDetailsActivity or the cast throws; otherwise the login prompt is
                    // shown instead.
                    if (UserSession.isLoggedIn()) {
                        if (getActivity() != null)
                            ((GraphicDetailsActivity) getActivity()).onCommentAction(replyCommentId, replyUserId, replyContent);
                    } else {
                        LoginPrompt.show();
                    }

                    dialog = null;
                }

                @Override
                public void onExit() {
                    if (dialog != null) dialog.dismiss();

                    if (UserSession.isLoggedIn()) {
                        // The position refers to the list as it was when the dialog opened.
                        timerListener.deleteComment(position);
                    } else {
                        LoginPrompt.show();
                    }

                    dialog = null;
                }

                @Override
                public void onPause() {
                    // Both lifecycle callbacks only close the dialog and drop the reference.
                    if (dialog != null) dialog.dismiss();

                    dialog = null;
                }

                @Override
                public void onResume() {
                    if (dialog != null) dialog.dismiss();

                    dialog = null;
                }
            });
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Closes a dialog that is still open so it is not left showing after the view is gone;
        // unbind then clears mRecyclerView.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        unbinder.unbind();
    }
}
