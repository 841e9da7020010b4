/*
 * Declares a presenter interface and a view interface. The presenter matches four of
 * CommentContract2.CommentPresenter's signatures, lacking loadByKey. The view repeats that file's
 * comment display members but uses showToast in place of showError.
 */
package com.garnetro.mizhi.cache;

import com.garnetro.mizhi.model.javabean.VideoDetailsCommentBean;

import java.util.ArrayList;

public interface VideoCommentContract {

    interface VideoCommentPresenter {
        /**
         * flag is the only int among the six parameters; the others are Strings in a fixed order.
         */
        void submitComment(String opusId, String content, String commentType, String commentId, int flag, String pic1);

        void loadComments();

        void loadPage(int page);

        void cancelLoad();
    }

    interface VideoCommentView {
        void showCommentAction(String message, String flag);

        /**
         * Pairs an int index with the same ArrayList of CommentBean that showComments takes.
         */
        void showCommentsAt(int index, ArrayList<VideoDetailsCommentBean.content.CommentBean> list);

        void showComments(ArrayList<VideoDetailsCommentBean.content.CommentBean> list);

        void onLoadMore();

        void showToast(String error);

        void setCommentCount(int count);

        void onRefresh();
    }
}
