/*
 * Static logging front end. Every call is dropped unless enabled is true; otherwise it goes to
 * logcat. ERROR messages from the process named com.garnetro.mizhi are also appended through
 * java.util.logging to rotating files under logDir, but only while external storage is mounted.
 * init must supply a Context: it registers the receivers that track the mount state and the
 * shutdown broadcast. Without init, sdCardReady stays false and no line reaches a file.
 */
package com.garnetro.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class L {

	public static String processName;
	public static boolean enabled = false;

	public Context context;

	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.US);
	/**
	 * Resolved once, when the class loads.
	 */
	public static File logDir = new File(Environment.getExternalStorageDirectory() + "/mizhi/logs/");

	private static L instance = null;
	private LogReceiver logReceiver;
	private ShutdownReceiver shutdownReceiver;

	private L() {
	}

	/**
	 * Created lazily, checking null both before and inside the class lock.
	 */
	private static L getInstance() {
		if (instance == null) {
			synchronized (L.class) {
				if (instance == null) {
					instance = new L();
				}
			}
		}
		return instance;

	}

	/**
	 * Each receiver is created once; if context is still null at that point, the receivers exist
	 * but are never registered, and a later attachContext skips them because they are no longer
	 * null.
	 */
	private void registerReceivers() {
		if (logReceiver == null) {
			logReceiver = new LogReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter.addDataScheme("package");
			if (context != null)
				context.registerReceiver(logReceiver, filter);
			filter = new IntentFilter();
			filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_REMOVED);
			filter.addDataScheme("file");
			if (context != null)
				context.registerReceiver(logReceiver, filter);
			// Reads the current state once, so sdCardReady is correct before any mount broadcast
			// arrives.
			updateMountState();
		}

		if (shutdownReceiver == null) {
			shutdownReceiver = new ShutdownReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SHUTDOWN);
			if (context != null)
				context.registerReceiver(shutdownReceiver, filter);
		}
	}

	/**
	 * Volatile so that a change made by the receiver is seen by any thread that logs.
	 */
	volatile boolean sdCardReady = false;

	FileHandler fileHandler = null;
	Logger logger = null;

	public static void info(String info) {
		if (enabled) {
			log(Log.INFO, "sixlibrary", info);
		}
	}

	public static void error(String error) {
		if (enabled) {
			log(Log.ERROR, "sixlibrary", error);
		}
	}

	public static void info(String tag, String info) {
		if (enabled) {
			log(Log.INFO, tag, info);
		}
	}

	public static void error(String tag, String error) {
		if (enabled) {
			log(Log.ERROR, tag, error);
		}
	}

	public static void debug(String tag, String msg) {
		if (enabled) {
			log(Log.DEBUG, tag, msg);
		}
	}

	/**
	 * d, b, log and print are aliases for debug, and e is an alias for error; all of them still
	 * check enabled.
	 */
	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void b(String tag, String msg) {
		debug(tag, msg);
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void print(String tag, String msg) {
		debug(tag, msg);
	}

	public static void e(String tag, String msg) {
		error(tag, msg);
	}

	private static void log(int priority, String tag, String msg) {
		if (enabled) {
			Log.println(priority, tag, msg);
			// Only ERROR messages from the process "com.garnetro.mizhi" go to the file. If
			// processName is unset, messages go to logcat only.
			if (priority == Log.ERROR && !TextUtils.isEmpty(processName) && processName.equals("com.garnetro.mizhi")) {
				// Lines are written as "[tag]/ message" before the formatter adds the timestamp.
				getInstance().writeToFile(String.format("[%s]/ %s", tag, msg));
			}
		}
	}

	public static void init(Context context) {
		getInstance().attachContext(context);
	}

	/**
	 * A failed initFileLogger throws IllegalStateException, which is caught here; logger stays
	 * null, so the next error message tries the setup again.
	 */
	private void writeToFile(String content) {
		if (sdCardReady) {
			try {
				initFileLogger();
				if (logger == null) {
					return;
				}
				// Keeps records away from the parent handlers, so file lines are not echoed to the
				// console as well.
				logger.setUseParentHandlers(false);
				logger.info(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private synchronized void initFileLogger() {
		try {
			if (!logDir.exists()) {
				if (logDir.mkdirs()) {
					System.err.println("MIZHI LOG");
				}
			}
			if (logger == null) {
				LogFormatter fmt = new LogFormatter();
				// FileHandler(pattern, limit, count, append)
				// pattern 指定文件的路径
				// limit 记录消息到一个文件之前的最大字节数量（非严格）
				// count 循环文件数量
				// append 如果为 true，每条消息将追加到已存在的，如果false，新日志文件将创建每个 FileHandler对象。
				fileHandler = new FileHandler(logDir.getAbsolutePath() + "/log%g.xlog", 512000, 3, true);
				fileHandler.setLevel(Level.ALL);
				fileHandler.setFormatter(fmt);
				// getLogger returns the same named logger each time; the null check above means
				// the handler is added only when logger was cleared.
				logger = Logger.getLogger("com.garnetro.mizhi");
				logger.addHandler(fileHandler);

			}
		} catch (Exception e) {
			e.printStackTrace();
			logger = null;
			fileHandler = null;
			throw new IllegalStateException("logger init faild! -- ");
		}
	}

	public static class LogFormatter extends SimpleFormatter {
		@Override
		public synchronized String format(LogRecord record) {
			// Each line reads "yyyy-MM-dd HH:mm:ss : message", using the shared US-locale format.
			return String.format("%s : %s\n",
					dateFormat.format(record.getMillis()), record.getMessage());
		}
	}

	public class ShutdownReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
				if (logger != null) {
					Handler[] handlers = logger.getHandlers();
					for (Handler handler : handlers) {
						// Each handler on the named logger is cast to FileHandler, so a handler of
						// any other type would throw here.
						FileHandler fh = (FileHandler) handler;
						fh.close();
					}
					// The next file write calls initFileLogger again and attaches a new
					// FileHandler.
					logger = null;
				}
			}
		}
	}

	public class LogReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_MEDIA_MOUNTED.equals(action) || Intent.ACTION_MEDIA_REMOVED.equals(action)) {
				updateMountState();
			}
		}
	}

	public void attachContext(Context pContext) {
		context = pContext;
		registerReceivers();
	}

	void updateMountState() {
		String state = Environment.getExternalStorageState();
		// Only full MEDIA_MOUNTED counts; a read-only mount leaves file logging off.
		sdCardReady = Environment.MEDIA_MOUNTED.equals(state);
	}
}
