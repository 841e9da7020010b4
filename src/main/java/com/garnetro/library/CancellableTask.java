/*
 * Runnable base whose cancelled flag TaskExecutor sets when cancelling it.
 */
package com.garnetro.library;

/**
 * 可取消的线程
 * 
 */
public class CancellableTask implements Runnable {
	// 是否已取消
	protected boolean cancelled = false;

	@Override
	public void run() {
		
	}

}
