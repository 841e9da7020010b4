/*
 * Declares four nested interfaces. VideoIntroCallback and VideoIntroView share identical
 * showIntro, showPair and showTriple signatures, so one class can satisfy both with one body for
 * each. VideoIntroView alone returns a value, through getContext.
 */
package com.garnetro.mizhi.cache;

import android.content.Context;

import com.garnetro.mizhi.model.javabean.VideoDetailsIntroduceBean;

public interface VideoIntroContract {

    /**
     * Tags, users and shares each come in a one-argument form and wider forms, such as onTagClick,
     * onTagPair and onTagTriple, which Java resolves by name rather than by overloading.
     */
    interface VideoIntroCallback {
        void showTitle(String title);
        void showPair(String key, String value);
        void showTriple(String a, String b, String c);
        void onTagClick(String tag);
        void onTagPair(String tag, String source);
        void onTagTriple(String a, String b, String c);
        void onUserClick(String userId);
        void onUserPair(String userId, String name);
        void onShareClick(String platform);
        void onSharePair(String platform, String url);
        void onReportClick(String opusId, String error);
        void showIntro(VideoDetailsIntroduceBean bean);
    }

    interface VideoIntroNavigator {
        /**
         * onReport takes three Strings, while the five state members each take a single id String.
         */
        void onReport(String opusId, String url, String error);
        void onShareState(String id);
        void onFollowState(String id);
        void onCommentState(String id);
        void onLikeState(String id);
        void onDownloadState(String id);
    }

    interface VideoIntroPresenter {
        void loadIntro(String title);
        /**
         * Extends loadIntro's single title with a url and a share url, all of them Strings.
         */
        void loadIntroWith(String title, String url, String shareUrl);
        void follow(String userId);
        void unfollow(String userId);
        void share(String shareUrl);
    }

    interface VideoIntroView {
        Context getContext();
        void showIntro(VideoDetailsIntroduceBean bean);
        void showPair(String key, String value);
        void showTriple(String a, String b, String c);
        void setTag(String tag);
        void setTagPair(String tag, String desc);
        void setCount(String count);
        /**
         * Takes a String userId rather than the boolean that VideoDetailsView.setFollowed uses.
         */
        void setFollowed(String userId);
        void hideAll();
        void showPairTriple(String a, String b, String c);
        void showError(String error);
        void showToast(String error);
    }
}
