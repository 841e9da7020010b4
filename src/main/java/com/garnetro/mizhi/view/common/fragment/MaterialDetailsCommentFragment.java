/*
 * Shows the comment list for the material whose id comes from the host activity's intent extra
 * "mid". The comments are loaded through a presenter that onCreate builds and the field holds as a
 * TimerContract.TimerListener. The presenter reports back through an anonymous view callback that
 * fills the adapter, sets the comment count and shows toasts. loadComments starts loading with
 * onStart, and scrolling to the end calls onStop to fetch more, with onRefresh ending the scroll
 * listener's loading state. Tapping a comment opens a ReplyDeleteDialog whose choices either open
 * the activity's comment dialog or pass the position to presenter.onTick, in both cases only for a
 * logged-in user.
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
import com.garnetro.mizhi.cache.TimerContract;
import com.garnetro.mizhi.cache.VideoCommentContract;
import com.garnetro.mizhi.model.javabean.VideoDetailsCommentBean;
import com.garnetro.mizhi.presenter.VideoCommentPresenterImpl;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.VideoDetailsIntroduceBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.activity.MaterialDetailsActivity;
import com.garnetro.mizhi.view.common.adapter.VideoDetailsCommentFragmentAdapter;
import com.garnetro.mizhi.view.common.dialog.ReplyDeleteDialog;
import com.garnetro.mizhi.view.dialog.LifecycleRegistry;
import com.garnetro.mizhi.view.dialog.RecyclerOnScrollListener;
import com.garnetro.mizhi.view.dialog.ViewStateCallbacks;

public class MaterialDetailsCommentFragment extends BaseFragment implements VideoDetailsCommentFragmentAdapter.OnCommentActionListener {

    /**
     * viewCreated becomes true once onCreateView has built the list, and loadComments resets
     * loading to false each time it runs.
     */
    private boolean viewCreated = false, loading = false;

    private String materialId;

    /**
     * Built in initData with the current materialId; loadComments builds it again if it is still
     * null.
     */
    private TimerContract.TimerListener presenter;

    private VideoDetailsCommentFragmentAdapter adapter;

    @BindView(R.id.recyclerView_comment)
    RecyclerView mRecyclerView;

    /**
     * Holds the open reply dialog so that onDestroyView can dismiss it; each dialog choice sets it
     * back to null.
     */
    private ReplyDeleteDialog dialog;

    private RecyclerOnScrollListener scrollListener;

    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id must be read before initData, because initData passes the current materialId to
        // the presenter constructor; in the other order the presenter would receive null.
        readMaterialId();
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_details_comment, container, false);
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
        viewCreated = true;
        // Loading starts only after initRecyclerView, because the presenter's callbacks write into
        // adapter, which is assigned only there.
        loadComments();
        return view;
    }

    private void initData() {
        // The list only shows what the presenter loads: the page fills the adapter, and an error
        // is a toast.
        presenter = new VideoCommentPresenterImpl(new VideoCommentContract.VideoCommentView() {
            @Override
            public void showCommentAction(String message, String flag) {
            }

            @Override
            public void showCommentsAt(int index, ArrayList<VideoDetailsCommentBean.content.CommentBean> list) {
                // The index goes to the adapter together with the list; showComments below makes
                // the same call with -1.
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
                // scrollListener is null until the view exists, so a refresh reported before that
                // is ignored.
                if (scrollListener != null) {
                    scrollListener.stopLoading();
                }
            }
        }, materialId);
    }

    public void loadComments() {
        loading = false;
        // Covers a call to loadComments made while no presenter has been built yet.
        if (presenter == null) {
            initData();
        }
        presenter.onStart();
    }

    private void readMaterialId() {
        try {
            // Any failure here, such as a null activity or intent, is only printed and leaves
            // materialId null, and that null then goes to the presenter.
            materialId = activity.getIntent().getStringExtra("mid");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new VideoDetailsCommentFragmentAdapter(activity);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnCommentActionListener(this);
        // Reaching the end of the list marks the listener as loading and asks the presenter for
        // more through onStop; the presenter's onRefresh callback clears the mark.
        scrollListener = new RecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                startLoading();
                presenter.onStop();
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onShareClick() {
    }

    @Override
    public void onLoveClick() {
    }

    @Override
    public void onDubClick(VideoDetailsIntroduceBean bean) {
    }

    @Override
    public void onCommentReply(int position, String text, String userId, String replyId) {
        // Every tap on a comment goes through the confirmation dialog before anything else
        // happens.
        showConfirmDialog(position, text, userId, replyId);
    }

    @Override
    public void onFollowClick(String userId, String name) {
    }

    private void showConfirmDialog(int position, String text, String userId, String replyId) {
        // Without an attached activity, no dialog is shown and the tap is dropped.
        if (activity != null) {
            dialog = new ReplyDeleteDialog(activity);
            dialog.show();
            dialog.setCancelable(true);
            dialog.setListener(new ViewStateCallbacks.FourStateCallback() {
                // The arguments are held as fields of the callback so they are available when a
                // choice is made later.
                String textContent=text;
                String user=userId;
                String reply=replyId;
                @Override
                public void onEnter() {
                    if (dialog != null) dialog.dismiss();
                    // Logged-in users get the host's comment dialog filled with the comment text,
                    // user id and reply id, and others trigger LifecycleRegistry.notifyListeners;
                    // the host must be a MaterialDetailsActivity for the cast to succeed.
                    if (UserSession.isLoggedIn()) {
                        if (getActivity() != null) {
                            ((MaterialDetailsActivity) getActivity()).openCommentDialog(textContent, user, reply);
                        }
                    } else {
                        LifecycleRegistry.notifyListeners();
                    }
                    dialog = null;
                }

                @Override
                public void onExit() {
                    if (dialog != null) dialog.dismiss();
                    if (UserSession.isLoggedIn()) {
                        // The comment's adapter position goes to presenter.onTick, but only for a
                        // logged-in user.
                        presenter.onTick(position);
                    } else {
                        LifecycleRegistry.notifyListeners();
                    }
                    dialog = null;
                }

                @Override
                public void onPause() {
                    // The remaining two choices only close the dialog and clear the field.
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
        // Dismissing here keeps the dialog from outliving the view, and clearing the field avoids
        // a second dismiss.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Unbinding clears mRecyclerView through the binding class, so nothing may touch the list
        // after this.
        unbinder.unbind();
    }
}
