/*
 * Thin wrappers over android.util.Log: i always tags with "huaban", while d and e take the
 * caller's tag.
 */
package com.huaban.android.kit;

import android.util.Log;

public class HBLog {
	private static final String TAG = "huaban";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
