/*
 * Each Listener is wrapped in a MessageDispatcher.MessageListener, and the map keeps that wrapper
 * so unregister can hand the same object back to MessageDispatcher.
 */
package com.garnetro.mizhi.view.helper;

import com.garnetro.mizhi.model.javabean.NewMessageBean;
import com.garnetro.mizhi.view.dialog.MessageDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * Message badge bus of the main screen: MainPresenter hands each new-message count to the
 * registered listeners through MessageDispatcher. dismiss closes the shared loading dialog.
 */
public class LoadingDialog {

    static private Map<Listener, MessageDispatcher.MessageListener> listeners = new HashMap<Listener, MessageDispatcher.MessageListener>();

    static public void register(final Listener listener) {
        // Null and an already-registered listener are ignored, so no listener gets two wrappers
        // and two badge updates per message.
        if (listener == null || listeners.containsKey(listener)) {
            return;
        }
        MessageDispatcher.MessageListener messageListener = new MessageDispatcher.MessageListener() {
            @Override
            public void onMessage(NewMessageBean.content data) {
                listener.updateMessageBadge(data);
            }
        };
        listeners.put(listener, messageListener);
        MessageDispatcher.addMessageListener(messageListener);
    }

    static public void unregister(Listener listener) {
        // remove returns the wrapper, or null for a listener that was never registered.
        MessageDispatcher.removeMessageListener(listeners.remove(listener));
    }

    /**
     * Goes to every listener of MessageDispatcher, not only those registered through this class.
     */
    static public void setMessage(NewMessageBean.content data) {
        MessageDispatcher.dispatchMessage(data);
    }

    static public void dismiss() {
        com.garnetro.mizhi.view.common.dialog.LoadingDialog.dismissCurrent();
    }

    public interface Listener {
        void updateMessageBadge(NewMessageBean.content data);
    }
}
