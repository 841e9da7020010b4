/*
 * Declares the callback interfaces for a single opus screen and holds no behaviour of its own.
 * OpusView receives the loaded details, the danmu text and the results of follow, like and vote
 * actions. OpusListView and OpusPlayerView expose the requests, keyed by vid, tuid or user id.
 * OpusPresenterApi lists result callbacks for comments, love, report, share and follow. Some error
 * callbacks carry a flag string beside the message, and others carry only the message.
 */
package com.garnetro.mizhi.cache;

import com.garnetro.mizhi.model.javabean.OpusDetailsBean;
import com.garnetro.mizhi.view.common.widget.NewVideoPlayer;

import java.util.ArrayList;
import java.util.Map;

public interface OpusContract {
    interface OpusView {
        void showOpus(OpusDetailsBean detailsBean);

        void showFollowError(String content);

        void onLoadError(String flag, String content);

        void showDanMu(Map<String, ArrayList<String>> map);

        void onVoteError(String content);

        void onRemoveLikeError(String flag, String content);

        void onLikeRemoved(String msg);

        void onFollowed(String msg, String tuid);

        void onLikeAdded(String msg);

        void onAddLikeError(String flag, String content);

        void onVoteSuccess(String vote, String msg);

    }

    interface OpusListView {
        void removeLike(String vid);

        void loadOpus(String vid, String type);

        void addLike(String vid);

        void voteOpus(String vid, String eventId);

        void follow(String tuid);
    }

    /**
     * onDetailsLoaded takes an already parsed OpusDetailsBean, which is the same type that
     * OpusView.showOpus accepts.
     */
    interface OpusPresenterApi {
        void onCommentDeleted();

        void onDetailsLoaded(OpusDetailsBean bean);

        void onUnloveSuccess(String msg);

        void onReportResult(String msg, String deleteTip);

        /**
         * Takes the same map shape as OpusView.showDanMu.
         */
        void onDanmuLoaded(Map<String, ArrayList<String>> shuffleLog);

        void showGuideDialog();

        void onLoveSuccess(String msg);

        void onAlreadyLoved(String status, String tip);

        void resumePlayback();

        void onShowToast(String msg);

        void onFollowResult(String msg, String uid);

        void onShareSuccess(String msg);

        void onLoveFailed(String msg, String tip);

        void onCommentFailed(String tip);

        /**
         * Has the same name as OpusView.onVoteSuccess, but its second argument is named id, not
         * msg.
         */
        void onVoteSuccess(String votes, String id);

        void onCommentAdded(String text, String avatarUrl);
    }

    interface OpusPlayerView {
        void cancelRequests();

        /**
         * playPosition is an int, and the call names the player instance it should drive.
         */
        void showVideoShareDialog(String vid, int playPosition, NewVideoPlayer videoPlayer);

        void showShareDialog(String title, String desc, String imgUrl, String opusId, String id);

        void toggleLike();

        void showDoubleDub();

        void followUser(String userId);

        void openUserHome(String userId);

        /**
         * Takes the same vid and type parameters as OpusListView.loadOpus, and voteOpus below
         * matches OpusListView.voteOpus.
         */
        void loadOpusDetail(String vid, String type);

        void voteOpus(String vid, String eventId);
    }
}
