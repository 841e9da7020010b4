package com.garnetro.mizhi.cache;

import com.garnetro.mizhi.model.javabean.OpusDetailsBean;
import com.garnetro.mizhi.view.common.widget.NewVideoPlayer;

import java.util.ArrayList;
import java.util.Map;

/**
 * Groups the contracts for one opus screen: what the detail view shows, what the list view shows,
 * what the presenter handles, and what the player view reacts to.
 */
public interface OpusContract {
    interface OpusView {
        void showDetails(OpusDetailsBean detailsBean);

        void showError(String imageUrl);

        void showPair(String tuid, String flag);

        void showCategories(Map<String, ArrayList<String>> map);

        void showWarning(String message);

        void showResultPair(String flag, String message);

        void showLikeCount(String flag);

        void showFollowState(String vid, String message);

        void showShareCount(String recordId);

        void showDownloadState(String imagePath, String message);

        void showReportState(String vid, String imagePath);

    }

    interface OpusListView {
        void showItems(String message);

        void showItemPair(String flag, String message);

        void showEmpty(String message);

        void showListPair(String flag, String message);

        void showMore(String message);
    }

    /**
     * onDetailsLoaded takes an already parsed OpusDetailsBean, which is the same type that
     * OpusView.showDetails accepts.
     */
    interface OpusPresenterApi {
        void loadDetails();

        void onDetailsLoaded(OpusDetailsBean bean);

        void loadById(String worksId);

        void loadWithKey(String worksId, String message);

        void loadCategories(Map<String, ArrayList<String>> childItems);

        void loadRelated();

        void onLike(String vid);

        void onLikeWith(String vid, String imagePath);

        void loadComments();

        void onFollow(String vid);

        void onFollowWith(String vid, String imagePath);

        void onShare(String userId);

        void onDownload(String vid, String imagePath);

        void onReport(String imagePath);

        void onReportWith(String imagePath, String categoryStr);

        void submitComment(String imagePath, String message);
    }

    interface OpusPlayerView {
        void onStart();

        /**
         * readTime is an int, and the call names the player instance it should drive.
         */
        void playVideo(String videoUrl, int readTime,NewVideoPlayer videoPlayer);

        void setVideoInfo(String summary, String title, String userId, String userName, String headImgUrl);

        void onPause();

        void onStop();

        void onError(String title);

        void onPlayUrl(String playUrl);

        void onSeek(String videoUrl, String type);

        void onVolume(String volume, String message);
    }
}
