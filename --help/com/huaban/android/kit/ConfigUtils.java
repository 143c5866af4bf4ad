package com.huaban.android.kit;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Flags kept in the default SharedPreferences.
 */
public class ConfigUtils {

	public static boolean readBoolean(Context ctx, String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(key, defValue);
	}

	public static void writeBoolean(Context ctx, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(key, value).commit();
	}
}
