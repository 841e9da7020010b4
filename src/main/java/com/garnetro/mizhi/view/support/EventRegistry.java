/*
 * Keeps a static list of ReselectListener objects and calls each one's onReselect when postRefresh
 * runs; register ignores null and listeners already present.
 */
package com.garnetro.mizhi.view.support;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab reselect registry of the home page; view.helper.EventRegistry.postRefresh reaches it.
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
        // Walks a copy, so a listener may unregister itself during onReselect without breaking the
        // loop.
        for (ReselectListener listener : new ArrayList<ReselectListener>(listeners)) {
            listener.onReselect();
        }
    }

    public interface ReselectListener {
        void onReselect();
    }
}
