/*
 * Forwards info, warn and error messages to android.util.Log, each gated by comparing the constant
 * 5 with the matching level field.
 */
package cn.v6.garnetro.encode;

import android.util.Log;

/**
 *	日志输出管理类	
 */
public class Logger2 {

	public static int LEVEL_SILENT=5;//屏蔽
	public static int LEVEL_DEBUG=4;//输出debug、info、warn、error,不输出verbose
	public static int LEVEL_INFO=3;//输出info、warn、error
	public static int LEVEL_WARN=2;//输出warn、error
	public static int LEVEL_ERROR=1;//输出error

	public static void logInfo(String tag,String msg){
		// With the levels as initialised (3, 2 and 1), each comparison holds, so every call logs.
		if(5 > LEVEL_INFO){
			Log.i(tag, msg);
		}
	}
	public static void logWarn(String tag,String msg){
		if(5 > LEVEL_WARN){
			Log.w(tag, msg);
		}
	}
	public static void logError(String tag,String msg){
		if(5 > LEVEL_ERROR){
			Log.e(tag, msg);
		}
	}
}
