/*
 * Declares four nested interfaces that share no supertype. PlayerViewCallback is the only one that
 * returns a value, an Android Context.
 */
package com.garnetro.mizhi.cache;

import android.content.Context;

public interface PlayerContract {

    interface PlayerViewCallback {
        Context getContext();
        void onProgressUpdate(String position, String duration);
        void onToggle(boolean playing);
        void onSave(String url, String title, String cover, String type);
    }

    interface PlayerStateListener {
        void onPrepared();
        void onCompleted();
    }

    interface PlayerActionListener {
        /**
         * Takes seven Strings in a fixed order, so swapped arguments are not caught by the
         * compiler.
         */
        void onPublish(String id, String title, String content, String tag, String category, String date, String source);
        void onSegmentChange(String id, String title);
        void onPlayStart();
    }

    interface SelectionListener {
        void onSelected(String id);
    }
}
