/*
 * Declares four nested interfaces whose members overlap. CommentPresenter and
 * CommentActionListener declare the same five methods with identical signatures. CommentCallback
 * repeats five of CommentDetailView's display methods: showComments, showCommentsAt,
 * showCommentAction, setCommentCount and showError. A class implementing both interfaces of such a
 * pair therefore writes one body for each shared method.
 */
package com.garnetro.mizhi.cache;

import com.garnetro.mizhi.model.javabean.VideoDetailsCommentBean;

import java.util.ArrayList;

public interface CommentContract2 {

    interface CommentPresenter {
        void loadComments();

        void loadPage(int page);

        void loadByKey(String opusId);

        /**
         * status is the only int among the six parameters, and the rest are Strings in this fixed
         * order. The compiler cannot catch two swapped Strings.
         */
        void submitComment(String opusId, String content, String type, String replyId, int status, String batch);

        void cancelLoad();
    }

    interface CommentDetailView {
        void showComments(ArrayList<VideoDetailsCommentBean.content.CommentBean> list);

        /**
         * Pairs an int position with an ArrayList of the nested CommentBean type. This is the same
         * list type that showComments takes.
         */
        void showCommentsAt(int pos, ArrayList<VideoDetailsCommentBean.content.CommentBean> list);

        void showCommentAction(String action, String msg);

        void setCommentCount(int count);

        void showPair(String text, String opusId);

        void showError(String error);

        void hideLoading();
    }

    interface CommentCallback {
        void onLoadMore();

        void onRetry();

        void onRefresh();

        void setCommentCount(int count);

        void showCommentsAt(int pos, ArrayList<VideoDetailsCommentBean.content.CommentBean> list);

        void showCommentAction(String action, String msg);

        void showComments(ArrayList<VideoDetailsCommentBean.content.CommentBean> list);

        void showError(String error);
    }

    interface CommentActionListener {
        void submitComment(String opusId, String content, String type, String replyId, int status, String batch);

        void loadComments();

        void loadPage(int page);

        void loadByKey(String opusId);

        void cancelLoad();
    }
}
