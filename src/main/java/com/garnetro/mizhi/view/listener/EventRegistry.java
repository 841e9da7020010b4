/*
 * Keeps a process-wide static list of reselect listeners that postRefresh calls one by one, in
 * registration order.
 */
package com.garnetro.mizhi.view.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab reselect registry of the material and mix tabs; view.helper.EventRegistry.postRefresh
 * reaches it, together with RefreshNotifier's listeners.
 */
public class EventRegistry {

    static private List<ReselectListener> listeners = new ArrayList<ReselectListener>();

    static public void register(ReselectListener listener) {
        // Null and already-registered listeners are ignored, so each listener is called at most
        // once per post.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    static public void unregister(ReselectListener listener) {
        listeners.remove(listener);
    }

    static public void postRefresh() {
        // Iterates a copy, so a listener that registers or unregisters inside onRefresh does not
        // disturb the loop.
        for (ReselectListener listener : new ArrayList<ReselectListener>(listeners)) {
            listener.onRefresh();
        }
    }

    public interface ReselectListener {
        void onRefresh();
    }
}
