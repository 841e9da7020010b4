/*
 * Groups three nested listener interfaces that have no common supertype.
 */
package com.garnetro.mizhi.cache;

public interface CommentContract {

    interface CommentLoadListener {
        void onCommentsLoaded(String comment);
        void onCommentsLoadedWithKey(String key, String comment);
    }

    interface CommentSubmitListener {
        void onCommentSubmitted(String comment);
        void onReplySubmitted(String comment, String reply);
    }

    interface CommentUploadListener {
        /**
         * Four Strings arrive together here, and onRefresh below carries no data.
         */
        void onUploadResult(String code, String id, String comment, String message);
        void onRefresh();
    }
}
