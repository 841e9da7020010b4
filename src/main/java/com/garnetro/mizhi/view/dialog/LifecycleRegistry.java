/*
 * Static registry whose notifyListeners calls hideAll on every registered listener, in
 * registration order. Duplicate registrations are ignored.
 */
package com.garnetro.mizhi.view.dialog;

import java.util.ArrayList;
import java.util.List;

public class LifecycleRegistry {

    /**
     * Static strong references: a listener stays in the list until removeListener is called.
     */
    static private List<LifecycleListener> listeners = new ArrayList<LifecycleListener>();
    static public void addListener(LifecycleListener listener){
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }
    static public void removeListener(LifecycleListener listener) {
        if(listeners.contains(listener)){
            listeners.remove(listener);
        }
    }
    static public void notifyListeners(){
        for(LifecycleListener listener : listeners){
            listener.hideAll();
        }
    }

    public interface LifecycleListener {
        void hideAll();
    }
}
