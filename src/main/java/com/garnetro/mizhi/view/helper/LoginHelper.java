/*
 * Keeps two static registries: LoginListener objects, each given its own BroadcastReceiver
 * registered through BroadcastUtil for the "LoginSuccess" action, and plain Listener objects held
 * in a list. The receivers map ties each listener to its receiver, so unregister removes exactly
 * the receiver that register made. startLogin and toLogin both go straight to LoginLauncher.
 */
package com.garnetro.mizhi.view.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.view.dialog.LoginLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Login events of the main screen and the attention tab. A registered LoginListener hears the
 * "LoginSuccess" broadcast that a finished login sends; startLogin and toLogin open the login
 * screen.
 */
public class LoginHelper {

    static private Map<LoginListener, BroadcastReceiver> receivers = new HashMap<LoginListener, BroadcastReceiver>();
    static private List<Listener> listeners = new ArrayList<Listener>();

    static public void register(final LoginListener listener) {
        // Null and an already-registered listener are ignored, so one broadcast never calls the
        // same listener twice.
        if (listener == null || receivers.containsKey(listener)) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onLoginSuccess();
            }
        };
        receivers.put(listener, receiver);
        BroadcastUtil.register(receiver, new IntentFilter("LoginSuccess"));
    }

    static public void unregister(LoginListener listener) {
        BroadcastReceiver receiver = receivers.remove(listener);
        // A listener that was never registered yields null, and then nothing is unregistered.
        if (receiver != null) {
            BroadcastUtil.unregister(receiver);
        }
    }

    static public void register(Listener listener) {
        // Same rule as for LoginListener: null and duplicates are skipped.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    static public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    static public void startLogin() {
        LoginLauncher.launch();
    }

    static public void toLogin() {
        LoginLauncher.launch();
    }

    public interface LoginListener {
        void onLoginSuccess();
    }

    public interface Listener {
        void onNeedLogin();
    }
}
