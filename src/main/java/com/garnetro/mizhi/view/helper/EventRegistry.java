package com.garnetro.mizhi.view.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab reselect bus: MainActivity posts a refresh when the selected tab is tapped again. The
 * listeners of the other two registries (view.support, view.listener) are reached as well.
 */
public class EventRegistry {

    static private List<ReselectListener> listeners = new ArrayList<ReselectListener>();

    static public void register(ReselectListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    static public void unregister(ReselectListener listener) {
        listeners.remove(listener);
    }

    static public void postRefresh() {
        for (ReselectListener listener : new ArrayList<ReselectListener>(listeners)) {
            listener.refreshCurrentPage();
        }
        com.garnetro.mizhi.view.support.EventRegistry.postRefresh();
        com.garnetro.mizhi.view.listener.EventRegistry.postRefresh();
        RefreshNotifier.notifyRefresh();
    }

    public interface ReselectListener {
        void refreshCurrentPage();
    }
}
