package com.garnetro.mizhi.mvp.contract;

/**
 * The comment list of a details page: a fresh first page, the next page, and deleting the comment
 * at a list position.
 */
public interface CommentContract {

    interface TimerListener {
        void refresh();

        void loadMore();

        void deleteComment(int position);
    }
}
