/*
 * Logging wrapper that forwards to Log only in debug builds; String.valueOf turns a null msg into
 * the text "null" instead of passing null.
 */
package com.zendevo.kaijiang;

import android.util.Log;

import com.zendevo.p5kj.BuildConfig;

/**
 * 日志工具：只在调试版本输出
 */
public class AppLog {

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.e(tag, String.valueOf(msg));
	}
}
