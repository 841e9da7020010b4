/*
 * Static observer hub for events keyed by a string id. addListener ignores duplicates, using
 * equals. Each notify method calls the matching callback on every registered listener, in
 * registration order, on the caller's thread.
 */
package com.garnetro.mizhi.view.dialog;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {

	/**
	 * Holds strong static references, so a listener stays reachable until removeListener is
	 * called.
	 */
	static private List<EventListener> listeners = new ArrayList<EventListener>();

	static public void addListener(EventListener listener) {
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
	}
	static public void removeListener(EventListener listener) {
        if(listeners.contains(listener)){
            listeners.remove(listener);
        }
	}

	/**
	 * Listeners must not add or remove themselves inside a callback: the for-each over the
	 * ArrayList may then throw ConcurrentModificationException.
	 */
	static public void notifyStart(String id){
		for(EventListener l : listeners ) {
			l.onStart(id);
		}
	}
	/**
	 * Stop events are delivered to onBarrageUrl.
	 */
	static public void notifyStop(String id){
		for(EventListener l : listeners){
			l.onBarrageUrl(id);
		}

	}
	static public void notifyProgress(String id, String duration, String progress){
		for(EventListener l : listeners){
			l.onProgress(id,duration, progress);
		}
	}
	static public void notifyComplete(String id, String video, String cover, String bitmap, String time){
		for(EventListener l : listeners){
			l.onComplete(id, video, cover, bitmap, time);
		}
	}
	static public void notifyFailure(String id){
		for(EventListener l : listeners){
			l.onFailure(id);
		}
	}
	public interface EventListener {
		void onStart(String id);
		void onFailure(String id);
		void onBarrageUrl(String id);
		void onProgress(String id, String duration, String progress);
		void onComplete(String id, String video, String cover, String bitmap, String time);
	}
}
