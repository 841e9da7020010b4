package com.garnetro.mizhi.view.dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the "my" tab for an expired login ticket.
 */
public class LoadingDialog {

    static private List<Callback> callbacks = new ArrayList<Callback>();

    static public void register(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    static public void unregister(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * Tells each registered callback that the login ticket expired (the main screen's needLogin).
     */
    static public void onTicketExpired() {
        for (Callback callback : new ArrayList<Callback>(callbacks)) {
            callback.onTicketExpired();
        }
    }

    public interface Callback {
        void onTicketExpired();
    }
}
