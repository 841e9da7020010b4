/*
 * Sits between a comment screen and a comment model. The constructor builds a
 * VideoCommentPresenterImpl that reports back to this object. Screen requests (load by key, load,
 * cancel, page, submit) are passed down to that model, and the model's results are passed up to
 * the view callback. Submitting runs local checks first and reaches the model only when they all
 * pass. The view and context are fixed at construction.
 */
package com.garnetro.mizhi.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.garnetro.mizhi.model.javabean.VideoDetailsCommentBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.remote.VideoCommentPresenterImpl;
import com.garnetro.mizhi.cache.CommentContract2;
import com.garnetro.util.NetworkUtil;

import java.util.ArrayList;

/**
 * 评论页面Presenter
 */
public class CommentListPresenter implements
        CommentContract2.CommentActionListener,
        CommentContract2.CommentDetailView {

    private CommentContract2.CommentPresenter model;
    private CommentContract2.CommentCallback view;
    private Context context;
    private String content;

    public CommentListPresenter(CommentContract2.CommentCallback view, Context context) {
        this.view = view;
        this.context = context;
        // Passing this makes this object the receiver of the model's callbacks, so the display
        // methods below run when the model answers.
        model = new VideoCommentPresenterImpl(this);
    }

    @Override
    public void loadByKey(String scroll) {
        content = scroll;
        model.loadByKey(scroll);
    }

    @Override
    public void loadComments() {
        model.loadComments();
    }

    @Override
    public void cancelLoad() {
        model.cancelLoad();
    }

    @Override
    public void loadPage(int page) {
        model.loadPage(page);
    }

    @Override
    public void submitComment(String comment, String id, String cid, String nickName, int
            commentId, String opusId) {
        sendComment(comment, id, cid, nickName, commentId, opusId);

    }

    /**
     * Checks run in order and stop at the first failure: empty comment, no network, empty id, then
     * not logged in. The first three call onRetry and show a message. The login case calls
     * onRefresh then onRetry with no message. For example, comment "hi" with id "" stops at the id
     * check and never calls the model.
     */
    private void sendComment(String comment, String id, String cid, String nickName, int
            commentId, String opusId) {
        if (TextUtils.isEmpty(comment)) {
            view.onRetry();
            view.showError("请输入评论内容");
        } else {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                view.onRetry();
                view.showError("发送失败，请检查网络设置");
            } else {
                if (TextUtils.isEmpty(id)) {
                    view.onRetry();
                    view.showError("作品资源有误，请稍后再试");
                } else {

                    if (!UserSession.isLoggedIn()) {
                        view.onRefresh();
                        view.onRetry();
                    } else {
                        model.submitComment(comment, id, cid, nickName, commentId, opusId);
                    }
                }
            }

        }

    }

    @Override
    public void showCommentAction(String errorMessage, String errorCode) {
        view.showCommentAction(errorMessage, errorCode);
    }

    /**
     * Both ids are ignored; the view only gets onRetry.
     */
    @Override
    public void showPair(String videoId, String
            imageId) {
        view.onRetry();
    }

    @Override
    public void showError(String message) {
        view.showError(message);
    }

    /**
     * The model's hide-loading signal becomes the view's onLoadMore.
     */
    @Override
    public void hideLoading() {
        view.onLoadMore();
    }

    @Override
    public void setCommentCount(int count) {
        view.setCommentCount(count);
    }

    @Override
    public void showComments(ArrayList<VideoDetailsCommentBean.content.CommentBean> commentList) {
        view.showComments(commentList);
    }

    @Override
    public void showCommentsAt(int num, ArrayList<VideoDetailsCommentBean.content.CommentBean>
            commentList) {
        view.showCommentsAt(num, commentList);
    }

}
