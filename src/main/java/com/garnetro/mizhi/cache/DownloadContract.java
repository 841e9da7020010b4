/*
 * Declares three nested interfaces, and none of them extends another. Every DownloadView and
 * DownloadPresenter member returns void. Only DownloadCallback returns values, through
 * getTimestamp and getContext.
 */
package com.garnetro.mizhi.cache;

import android.content.Context;

public interface DownloadContract {

    interface DownloadView {
        void setVisible(boolean visible);
        void showLoading();
        void showEmpty();
        void hideLoading();
        /**
         * setTitle, setSubtitle, showPair and showMessage all take two Strings, so a call with the
         * wrong method name still compiles.
         */
        void setTitle(String key, String value);
        void setSubtitle(String key, String value);
        void showPair(String key, String value);
        void showMessage(String key, String value);
    }

    interface DownloadPresenter {
        void loadItem(String id);
        void pauseItem(String id);
        void cancelItem(String id);
        void deleteItem(String taskId);
        void onDownloadPair(String url, String localPath);
        void onDownloadDetail(String taskId, String url, String localPath, String status);
        /**
         * Takes the same String taskId parameter as deleteItem and onDownloadDetail, paired with a
         * long position.
         */
        void updateProgress(String taskId, long position);
        void onStart();
    }

    interface DownloadCallback {
        void hideAll();
        void setTabIndex(int index);
        void setEnabled(boolean enabled);
        void onToast(String msg);
        /**
         * getTimestamp returns a long, and getContext returns an Android Context.
         */
        long getTimestamp();
        void restoreSendButton();
        void showPair(String title, String id);
        void setCommentDialogVisible(boolean visible);
        void onCommentSent();
        Context getContext();
    }
}
