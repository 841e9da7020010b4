/*
 * Keeps two independent static listener lists. Message listeners receive each
 * NewMessageBean.content passed to dispatchMessage, and refresh listeners are called by
 * notifyRefresh. Null and duplicate registrations are ignored on both lists.
 */
package com.garnetro.mizhi.view.dialog;

import com.garnetro.mizhi.model.javabean.NewMessageBean;

import java.util.ArrayList;
import java.util.List;

public class MessageDispatcher {

    static private List<MessageListener> messageListeners = new ArrayList<MessageListener>();
    static private List<RefreshListener> refreshListeners = new ArrayList<RefreshListener>();

    /**
     * 添加消息监听对象
     * @param listener 消息回调
     */
    static public void addMessageListener(MessageListener listener){
        if(listener != null && !messageListeners.contains(listener)){
            messageListeners.add(listener);
        }
    }
    static public void removeMessageListener(MessageListener listener){
        if(listener != null && messageListeners.contains(listener)){
            messageListeners.remove(listener);
        }
    }
    /**
     * Runs on the caller's thread. A listener that removes itself during the loop may cause
     * ConcurrentModificationException.
     */
    static public void dispatchMessage(NewMessageBean.content data){
        for(MessageListener listener : messageListeners){
            listener.onMessage(data);
        }
    }

    /**
     * Refresh listeners have no remove method, so once added they stay in the static list for the
     * life of the process.
     */
    static public void addRefreshListener(RefreshListener listener){
        if(listener != null && !refreshListeners.contains(listener)){
            refreshListeners.add(listener);
        }
    }
    static public void notifyRefresh(){
        for(RefreshListener listener : refreshListeners){
            listener.onRefresh();
        }
    }

    public interface MessageListener{
        void onMessage(NewMessageBean.content data);
    }

    public interface RefreshListener{
        void onRefresh();
    }

}
