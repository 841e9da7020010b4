/*
 * Keeps one static listener list shared by the whole process; the four notify methods walk a copy
 * of it and call the same callback on each listener with the video id. Because of the copy, a
 * listener may remove itself, or add another, during a callback without breaking the loop; such
 * changes take effect on the next notification.
 */
package com.garnetro.mizhi.view.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Static broadcaster of the opus download service: start, progress in percent, success and
 * failure of one video id, run on the caller's thread in the order listeners were added.
 */
public class DownloadEventDispatcher {

    static private List<DownloadListener> listeners = new ArrayList<DownloadListener>();

    static public void addListener(DownloadListener listener) {
        // Null and an already-added listener are ignored, so each listener hears each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    static public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    static public void notifyStart(String id) {
        for (DownloadListener l : new ArrayList<DownloadListener>(listeners)) {
            l.onStart(id);
        }
    }

    static public void notifyProgress(int percent, String id) {
        for (DownloadListener l : new ArrayList<DownloadListener>(listeners)) {
            l.onProgress(percent, id);
        }
    }

    static public void notifySuccess(String id) {
        for (DownloadListener l : new ArrayList<DownloadListener>(listeners)) {
            l.onSuccess(id);
        }
    }

    static public void notifyFailure(String id) {
        for (DownloadListener l : new ArrayList<DownloadListener>(listeners)) {
            l.onFailure(id);
        }
    }

    public interface DownloadListener {
        void onStart(String id);

        void onProgress(int percent, String id);

        void onSuccess(String id);

        void onFailure(String id);
    }
}
