package com.cyrelio.tools.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志
 */
public final class LogUtils {

	/**
	 * Both levels log under this one tag, so filtering on it shows all of the app's lines.
	 */
	private static final String TAG = "AppLock";

	public static void log(String msg) {
		Log.i(TAG, msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	/** Now, formatted with a SimpleDateFormat pattern such as "dd". */
	public static String getDate(String pattern) {
		// Default locale and time zone apply. A new formatter is made on each call because
		// SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
