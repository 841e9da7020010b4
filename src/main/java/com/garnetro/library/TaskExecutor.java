/*
 * Runs CancellableTask instances on a lazily built fixed thread pool and tracks each one by a
 * caller-chosen key. execute submits a task and stores its Future and the task under the key,
 * replacing any earlier entry with that key. cancel looks both up, marks the task cancelled and
 * tries to interrupt it. cancelAll cancels every key, drops both maps and shuts the pool down, so
 * the next execute builds fresh ones. All of this state is static and shared by every caller.
 */
package com.garnetro.library;

import com.garnetro.util.ScreenUtil;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 线程池
 * 
 */
public class TaskExecutor {
	// 线程池大小
	private static final int poolSize = ScreenUtil.getCpuCount() * 2;
	private static ExecutorService executor = null;
	private static ConcurrentHashMap<String, Future> futures;
	private static ConcurrentHashMap<String, CancellableTask> tasks;

	/**
	 * 初始化线程池
	 */
	private static void ensureInitialized() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(poolSize);
		}

		if (futures == null) {
			futures = new ConcurrentHashMap<String, Future>();
		}

		if (tasks == null) {
			tasks = new ConcurrentHashMap<String, CancellableTask>();
		}
	}

	/**
	 * 执行任务
	 * 
	 * @param task
	 *            任务
	 * @param key
	 *            任务的key
	 */
	public static void execute(CancellableTask task, String key) {
		ensureInitialized();
		Future future = executor.submit(task);
		futures.put(key, future);
		tasks.put(key, task);
	}

	/**
	 * 关闭任务
	 * 
	 * @param key
	 *            任务的key
	 * @return 返回1=成功关闭,2=关闭失败,0=cancelled or done,-1=不存任务
	 */
	public static int cancel(String key) {
		// Stays -1 when the key is unknown or no task has been executed since the last cancelAll.
		int result = -1;
		if ((futures != null) && futures.containsKey(key) && tasks != null && tasks.containsKey(key)) {
			// 取到对应任务的任务
			CancellableTask task = tasks.get(key);
			// 取到对应任务future，任务执行、中断、或取消返回结果(java.util.concurrent.Future)
			Future future = futures.get(key);
			// 设置任务已取消标签
			task.cancelled = true;
			// 任务已取消或已完成
			if (future.isCancelled() || future.isDone()) {
				// Finished or already cancelled entries stay in both maps, so cancelling the same
				// key again keeps returning 0.
				result = 0;
			} else if (future.cancel(true)) {
				// 取消任务
				futures.remove(key);
				tasks.remove(key);
				result = 1;
			} else {
				result = 2;
			}
		}
		return result;
	}

	/**
	 * 关闭所有任务
	 */
	public static void cancelAll() {
		// With no tracked futures nothing is reset and the pool keeps running.
		if (futures != null && futures.size() > 0) {
			Set<String> set = futures.keySet();
			if (set.size() > 0) {
				for (String key : set) {
					cancel(key);
				}
			}
			// Nulling the maps and the executor makes ensureInitialized create new ones on the
			// next execute; shutdown stops new submissions but lets queued tasks run.
			tasks = null;
			futures = null;
			if (executor != null) {
				executor.shutdown();
			}
			executor = null;
		}
	}
}
