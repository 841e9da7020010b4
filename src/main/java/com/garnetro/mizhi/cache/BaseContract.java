/*
 * Declares four nested callback interfaces that share no supertype. Interfaces nested in an
 * interface are implicitly public and static, so implementers refer to them as
 * BaseContract.LifecycleCallback and so on, and a class can implement any subset of them. Most
 * members pass their values as Strings, so any conversion to numbers or objects falls to the
 * implementer.
 */
package com.garnetro.mizhi.cache;

import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.Map;

public interface BaseContract {

    interface LifecycleCallback {
        void onCreate();
        void onResume(String data);
        void onPause(String data);
        void onDestroy(String data);
        /**
         * onInit is the only lifecycle member that receives an Android Context, together with a
         * data String and a tag.
         */
        void onInit(Context context, String data, String tag);
        void onConfigChanged(Configuration newConfig);
        /**
         * The size and night mode arrive as Strings, while width and height arrive as ints.
         */
        void onSizeChanged(String newSize, String nightMode, int w, int h);
        void onPageChanged(String lang);
        void onPageChangedWithKey(String lang, String region);
    }

    interface PlaybackControl {
        void onStart();
        void onStop(String data);
        void onBufferStart(String data);
        void onBufferEnd(String data, String position);
        void onSwitch(String data);
        void play(String data);
        void playWithKey(String data, String url);
        void playAt(String data, String url, int index);
        void pause();
        /**
         * seekTo is the only member here that takes a long; onStart and pause take no arguments at
         * all.
         */
        void seekTo(long position);
    }

    interface ActivityView {
        void showMessage(String msg);
        void showMessageWithKey(String key, String value);
        void setLoading(boolean loading);
        void hideAll();
        void setSelected(boolean selected);
        void showTriple(String a, String b, String c);
        void showPair(String key, String value);
        /**
         * Takes the same Map of String to ArrayList of String that ViewCallback.onMapLoaded
         * receives, so one map can be relayed from that callback to this view unchanged.
         */
        void showMap(Map<String, ArrayList<String>> data);
        void onToast(String text);
        /**
         * getContext and getWatchTime are the only members of this view that return a value.
         */
        Context getContext();
        void setProgress(int progress);
        void setIndex(int index);
        void setEnabled(boolean enabled);
        void setVisible(boolean visible);
        void setVoteCount(String title);
        /**
         * getWatchTime returns a long, unlike the int progress and index setters above.
         */
        long getWatchTime();
    }

    interface ViewCallback {
        void onItemAdded(String id);
        void onMapLoaded(Map<String, ArrayList<String>> data);
        void onItemMoved(String id, String targetId);
        void onItemUpdated(String id, String title);
        void onFlagChanged(boolean flag);
        void onItemChanged(String id, String title, String key);
        void onItemRemoved(String id);
    }
}
