package com.garnetro.mizhi.view.listener;

import java.util.HashMap;
import java.util.Map;

/**
 * Refresh registry of the mix task tab: a reselect of the tab (EventRegistry.postRefresh) reaches
 * its listeners' lazyLoad.
 */
public class RefreshNotifier {

    static private Map<Listener, EventRegistry.ReselectListener> registered = new HashMap<>();

    static public void register(final Listener listener) {
        EventRegistry.ReselectListener reselect = new EventRegistry.ReselectListener() {
            @Override
            public void onRefresh() {
                listener.lazyLoad();
            }
        };
        registered.put(listener, reselect);
        EventRegistry.register(reselect);
    }

    static public void unregister(Listener listener) {
        EventRegistry.unregister(registered.remove(listener));
    }

    public interface Listener {
        void lazyLoad();
    }
}
