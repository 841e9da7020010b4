/*
 * Static fan-out of log messages. addListener creates the listener list lazily. The four log
 * methods pass their arguments to the matching callback of each listener, in registration order,
 * on the caller's thread.
 */
package com.garnetro.mizhi.view.dialog;

import java.util.ArrayList;

public class LogDispatcher {

    private static ArrayList<LogListener> listeners;
    /**
     * Only addListener creates the list. removeListener and every log method therefore check for
     * null and do nothing until a listener has been added.
     */
    private static void ensureListeners(){
        if(listeners == null){
            listeners = new ArrayList<LogListener>();
        }
    }
    static public void addListener(LogListener listener){
        ensureListeners();
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }
    static public void removeListener(LogListener listener){
        if(listeners != null && listeners.size() > 0){
            if(listeners.contains(listener)){
                listeners.remove(listener);
            }
        }
    }
    /**
     * name is delivered as the listener's key parameter, and type and time pass through unchanged.
     */
    static public void logEvent(int type, String name, String text, String time){
        if(listeners != null && listeners.size() > 0){
            // A listener that adds or removes listeners during this loop may cause
            // ConcurrentModificationException.
            for(LogListener listener:listeners){
                listener.onLog(type, name, text, time);
            }
        }
    }
    static public void logWarning(String data){
        if(listeners != null && listeners.size() > 0){
            for(LogListener listener:listeners){
                listener.onWarn(data);
            }
        }
    }
    static public void logError(String data){
        if(listeners != null && listeners.size() > 0){
            for(LogListener listener:listeners){
                listener.onError(data);
            }
        }
    }
    static public void logInfo(String data){
        if(listeners != null && listeners.size() > 0){
            for(LogListener listener:listeners){
                listener.onInfo(data);
            }
        }
    }

    public interface LogListener{
        void onLog(int type, String key, String text, String time);
        void onWarn(String data);
        void onError(String data);
        void onInfo(String data);
    }

}
