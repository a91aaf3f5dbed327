/*
 * Filters info logging by a threshold that can be set, using android.util.Log levels.
 */
package com.albetia.hhbaseutils;

import android.util.Log;

/**
 * 日志工具类，只输出不低于日志级别的日志
 */
public class HHLog {
	private static int logLevel = Log.VERBOSE;

	/**
	 * 设置日志级别（android.util.Log的级别，0为全部输出）
	 */
	public static void setLogLevel(int level) {
		logLevel = level;
	}

	public static void i(String tag, String msg) {
		// Lower levels are more verbose. At the default VERBOSE (2) info is printed; after
		// setLogLevel(Log.WARN) it is dropped.
		if (logLevel <= Log.INFO) {
			Log.i(tag, msg);
		}
	}
}
