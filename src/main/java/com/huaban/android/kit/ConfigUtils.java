/*
 * Each call fetches the default SharedPreferences afresh, so reads and writes through any Context
 * of the app use one file; writes use commit, which blocks until the value is stored.
 */
package com.huaban.android.kit;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Flags, numbers and texts kept in the default SharedPreferences.
 */
public class ConfigUtils {

	public static boolean readBoolean(Context ctx, String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(key, defValue);
	}

	public static void writeBoolean(Context ctx, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(key, value).commit();
	}

	/** -1 when nothing was written under the key. */
	public static long readLong(Context ctx, String key) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getLong(key, -1);
	}

	public static void writeLong(Context ctx, String key, long value) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putLong(key, value).commit();
	}

	public static String readString(Context ctx, String key, String defValue) {
		// defValue comes back when the key is absent; a key stored with another type makes the
		// getter throw ClassCastException.
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, defValue);
	}

	public static void writeString(Context ctx, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).commit();
	}
}
