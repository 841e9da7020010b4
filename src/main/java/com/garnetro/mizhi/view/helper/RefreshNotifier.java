/*
 * Holds listeners in one static list; notifyRefresh is package-private, so it is reached from this
 * package, as by EventRegistry.postRefresh, and it walks a copy so a listener may unregister
 * during refresh.
 */
package com.garnetro.mizhi.view.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Refresh registry of the team dub tab; EventRegistry.postRefresh notifies it.
 */
public class RefreshNotifier {

    static private List<Listener> listeners = new ArrayList<Listener>();

    static public void register(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    static public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    static void notifyRefresh() {
        for (Listener listener : new ArrayList<Listener>(listeners)) {
            listener.refresh();
        }
    }

    public interface Listener {
        void refresh();
    }
}
